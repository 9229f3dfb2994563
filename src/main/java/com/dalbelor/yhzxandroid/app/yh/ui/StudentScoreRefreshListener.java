/*
 * When the score list fires its refresh event, reloads the scores by calling the activity's
 * loadScores.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import com.dalbelor.yhzxandroid.app.yh.view.RefreshListView;

class StudentScoreRefreshListener implements RefreshListView.OnRefreshListener {
    final StudentScoreManagerActivity activity;

    StudentScoreRefreshListener(StudentScoreManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadScores();
    }
}
