/*
 * Plays the tapped micro-video: the row's CourseDetail supplies its image URL as the video address
 * and its title3 as the title for PlayActivity.launch.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.dalbelor.yhzxandroid.app.yh.model.CourseDetail;

class MyMicroVideoItemClickListener implements AdapterView.OnItemClickListener {
    final MyMicroVideoActivity activity;

    MyMicroVideoItemClickListener(MyMicroVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is taken from the parent, so the position still maps to the right item when
        // header views are present.
        Adapter adapter = parent.getAdapter();
        CourseDetail item = (CourseDetail) adapter.getItem(position);
        String video = item.getImageUrl();
        String title = item.getTitle3();
        PlayActivity.launch(activity, title, video, 3);
    }
}
