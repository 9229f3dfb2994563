/*
 * Submits the activity's form on click, but only after isInputValid returns true; otherwise the
 * click does nothing.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;

class PublishHomeworkSubmitListener implements View.OnClickListener {
    final PublishHomeworkActivity activity;

    PublishHomeworkSubmitListener(PublishHomeworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.isInputValid()) {
            activity.submit();
        }
    }
}
