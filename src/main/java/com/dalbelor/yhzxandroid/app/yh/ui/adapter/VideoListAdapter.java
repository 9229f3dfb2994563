/*
 * Binds each VideoLesson to a one-text row, storing the TextView itself as the tag rather than a
 * holder object.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.model.VideoLesson;

/**
 * The lessons of one micro-course on the play screen, one title per row.
 */
public class VideoListAdapter extends BaseItemAdapter<VideoLesson> {

	public VideoListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView titleView;
		// Only a new row inflates and looks up the title view; a recycled row takes the TextView
		// from its tag, which works because every row uses the same layout.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.video_lesson_item, null);
			titleView = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(titleView);
		} else {
			titleView = (TextView) convertView.getTag();
		}
		titleView.setText(getItem(position).getTitle2());
		return convertView;
	}
}
