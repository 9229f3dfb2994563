/*
 * Whenever the refreshable list reports a refresh request, calls the activity's loadScores again.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import com.dalbelor.yhzxandroid.app.yh.view.RefreshListView;

class ScoreTeacherRefreshListener implements RefreshListView.OnRefreshListener {
    final ScoreTeacherActivity activity;

    ScoreTeacherRefreshListener(ScoreTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadScores();
    }
}
