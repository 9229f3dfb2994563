/*
 * Switches the score screen to the class view. It swaps the two tab buttons' backgrounds and text
 * colours, starts loading class scores and installs a fresh ScoreSubjectAdapter.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.ScoreSubjectAdapter;

class ScoreClassMagClassHomeworkListener implements View.OnClickListener {

    final ScoreClassMagActivity activity;

    ScoreClassMagClassHomeworkListener(ScoreClassMagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.myScoreButton.setBackgroundResource(R.drawable.myhomework_uncheck);
        activity.myScoreButton.setTextColor(activity.getResources().getColor(R.color.white));
        activity.classScoreButton.setBackgroundResource(R.drawable.classhomework_check);
        activity.classScoreButton.setTextColor(activity.getResources().getColor(R.color.top_bar));
        activity.loadClassScores();
        // The adapter's type records which view is active, and the refresh listener checks for
        // ScoreSubjectAdapter to reload class scores.
        activity.adapter = new ScoreSubjectAdapter(activity);
        activity.listView.setAdapter(activity.adapter);
    }
}
