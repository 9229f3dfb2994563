/*
 * Switches the score screen to the personal view. It marks myScoreButton as checked and
 * classScoreButton as unchecked, loads the user's own scores and installs a new ScoreClassAdapter.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.ScoreClassAdapter;

class ScoreClassMagMyHomeworkListener implements View.OnClickListener {

    final ScoreClassMagActivity activity;

    ScoreClassMagMyHomeworkListener(ScoreClassMagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.myScoreButton.setBackgroundResource(R.drawable.myhomework_check);
        activity.myScoreButton.setTextColor(activity.getResources().getColor(R.color.top_bar));
        activity.classScoreButton.setBackgroundResource(R.drawable.classhomework_uncheck);
        activity.classScoreButton.setTextColor(activity.getResources().getColor(R.color.white));
        activity.loadMyScores();
        // Any adapter other than ScoreSubjectAdapter makes a later refresh reload the user's own
        // scores.
        activity.adapter = new ScoreClassAdapter(activity);
        activity.listView.setAdapter(activity.adapter);
    }
}
