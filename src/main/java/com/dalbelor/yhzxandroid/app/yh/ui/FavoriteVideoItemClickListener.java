/*
 * Starts playback for a tapped favorite video by passing its getTitle3 value, its image URL and
 * the list screen's type to PlayActivity.launch.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dalbelor.yhzxandroid.app.yh.model.CourseDetail;

class FavoriteVideoItemClickListener implements AdapterView.OnItemClickListener {
    final ShowMyFavoriteMicroVideoActivity activity;

    FavoriteVideoItemClickListener(ShowMyFavoriteMicroVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
        // The adapter must hold CourseDetail items, or this cast throws.
        CourseDetail item = (CourseDetail) adapterView.getAdapter().getItem(position);
        String imgUrl = item.getImageUrl();
        PlayActivity.launch(activity, item.getTitle3(), imgUrl, activity.type);
    }
}
