/*
 * Closes the owning activity on click by finishing it; nothing entered is checked or kept.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;

class PublishNoticeCloseListener implements View.OnClickListener {
    final PublishNoticeActivity activity;

    PublishNoticeCloseListener(PublishNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
