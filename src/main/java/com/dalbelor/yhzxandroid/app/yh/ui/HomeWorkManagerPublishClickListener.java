/*
 * Opens the homework publishing screen through PublishHomeworkActivity.start, from the stored
 * HomeWorkManagerActivity, each time the bound view is tapped.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;

class HomeWorkManagerPublishClickListener implements View.OnClickListener {
    final HomeWorkManagerActivity activity;

    HomeWorkManagerPublishClickListener(HomeWorkManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PublishHomeworkActivity.start(activity);
    }
}
