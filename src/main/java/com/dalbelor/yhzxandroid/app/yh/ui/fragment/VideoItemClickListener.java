/*
 * Item-click handler for the FragmentVideo list: it reads the clicked CourseDetail from the
 * adapter and asks the fragment for the video list of that item's getTitle3 value.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dalbelor.yhzxandroid.app.yh.model.CourseDetail;

class VideoItemClickListener implements AdapterView.OnItemClickListener {
	final FragmentVideo fragment;

	VideoItemClickListener( FragmentVideo fragmentVideo) {
		fragment = fragmentVideo;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CourseDetail item = (CourseDetail) parent.getAdapter().getItem(position);
		item.getImageUrl();
		fragment.requestVideoList(item.getTitle3());

	}
}
