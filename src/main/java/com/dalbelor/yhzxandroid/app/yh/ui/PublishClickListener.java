package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;

/**
 * Opens the publish homework screen from the class teacher's homework screen.
 */
class PublishClickListener implements View.OnClickListener {
    final HomeWorkClassMagActivity activity;

    PublishClickListener(HomeWorkClassMagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only opens the publish screen, using the class teacher screen as the starting activity.
        PublishHomeworkActivity.start(activity);
    }
}
