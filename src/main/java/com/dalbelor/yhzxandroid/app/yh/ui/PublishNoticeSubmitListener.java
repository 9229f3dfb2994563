/*
 * Click handler that runs the activity's submit only when isInputValid returns true.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;

class PublishNoticeSubmitListener implements View.OnClickListener {
    final PublishNoticeActivity activity;

    PublishNoticeSubmitListener(PublishNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.isInputValid()) {
            activity.submit();
        }
    }
}
