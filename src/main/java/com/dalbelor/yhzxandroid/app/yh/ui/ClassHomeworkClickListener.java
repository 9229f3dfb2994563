package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.HomeworkItemAdapter;

/**
 * Shows the "class homework" tab: every subject's homework for the class, from page 1.
 */
class ClassHomeworkClickListener implements View.OnClickListener {
    final HomeWorkClassMagActivity activity;

    ClassHomeworkClickListener(HomeWorkClassMagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Swaps both buttons' backgrounds and text colours so the class homework tab looks
        // selected.
        activity.myHomeworkButton.setBackgroundResource(R.drawable.myhomework_uncheck);
        activity.myHomeworkButton.setTextColor(activity.getResources().getColor(R.color.white));
        activity.classHomeworkButton.setBackgroundResource(R.drawable.classhomework_check);
        activity.classHomeworkButton.setTextColor(activity.getResources().getColor(R.color.top_bar));
        // The adapter's type records which tab is active; load-more and the publish result read it.
        activity.adapter = new HomeworkItemAdapter(activity);
        activity.listView.setAdapter(activity.adapter);
        // The adapter is new, so loading starts again from page 1.
        activity.loadClassHomework(1);
    }
}
