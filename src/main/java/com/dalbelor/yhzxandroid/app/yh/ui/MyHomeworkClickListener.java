package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.ClassHomeworkAdapter;

/**
 * Shows the "my homework" tab: own homework, with delete buttons, from page 1.
 */
class MyHomeworkClickListener implements View.OnClickListener {
    final HomeWorkClassMagActivity activity;

    MyHomeworkClickListener(HomeWorkClassMagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Marks this tab's button as checked and the class tab's button as unchecked.
        activity.myHomeworkButton.setBackgroundResource(R.drawable.myhomework_check);
        activity.myHomeworkButton.setTextColor(activity.getResources().getColor(R.color.top_bar));
        activity.classHomeworkButton.setBackgroundResource(R.drawable.classhomework_uncheck);
        activity.classHomeworkButton.setTextColor(activity.getResources().getColor(R.color.white));
        // The adapter's type records which tab is active; load-more and the publish result read it.
        activity.adapter = new ClassHomeworkAdapter(activity);
        // The new adapter starts empty, so page 1 loads with no old rows to clear.
        activity.listView.setAdapter(activity.adapter);
        activity.loadMyHomework(1);
    }
}
