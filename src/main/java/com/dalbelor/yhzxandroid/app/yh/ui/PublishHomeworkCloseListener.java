/*
 * Finishes the owning activity when its view is clicked, without checking input or saving
 * anything.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;

class PublishHomeworkCloseListener implements View.OnClickListener {
    final PublishHomeworkActivity activity;

    PublishHomeworkCloseListener(PublishHomeworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
