/*
 * On refresh, reloads whichever scores the screen shows, judged by the type of the activity's
 * current adapter.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import com.dalbelor.yhzxandroid.app.yh.ui.adapter.ScoreSubjectAdapter;
import com.dalbelor.yhzxandroid.app.yh.view.RefreshListView;

class ScoreClassMagRefreshListener implements RefreshListView.OnRefreshListener {
    final ScoreClassMagActivity activity;

    ScoreClassMagRefreshListener(ScoreClassMagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // For example, after the class button installs ScoreSubjectAdapter, a refresh reloads
        // class scores.
        if (activity.adapter instanceof ScoreSubjectAdapter) {
            activity.loadClassScores();
        } else {
            activity.loadMyScores();
        }
    }
}
