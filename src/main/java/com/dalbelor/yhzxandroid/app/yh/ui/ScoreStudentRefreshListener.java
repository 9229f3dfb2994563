/*
 * Calls the activity's loadScores each time the refreshable list signals a refresh, which reloads
 * the score list.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import com.dalbelor.yhzxandroid.app.yh.view.RefreshListView;

class ScoreStudentRefreshListener implements RefreshListView.OnRefreshListener {
    final ScoreStudentActivity activity;

    ScoreStudentRefreshListener(ScoreStudentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadScores();
    }
}
