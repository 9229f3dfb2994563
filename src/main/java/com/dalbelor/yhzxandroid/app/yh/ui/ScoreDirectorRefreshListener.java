/*
 * Reloads the activity's scores whenever the refreshable list reports a refresh request.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import com.dalbelor.yhzxandroid.app.yh.view.RefreshListView;

class ScoreDirectorRefreshListener implements RefreshListView.OnRefreshListener {
    final ScoreDirectorActivity activity;

    ScoreDirectorRefreshListener(ScoreDirectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadScores();
    }
}
