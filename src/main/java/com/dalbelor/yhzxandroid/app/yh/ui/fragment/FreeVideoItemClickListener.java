package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dalbelor.yhzxandroid.app.yh.model.CourseDetail;
import com.dalbelor.yhzxandroid.app.yh.ui.PlayActivity;

class FreeVideoItemClickListener implements AdapterView.OnItemClickListener {
	final FragmentFreeVideo fragment;

	FreeVideoItemClickListener( FragmentFreeVideo fragmentFreeVideo) {
		fragment = fragmentFreeVideo;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CourseDetail item = (CourseDetail) parent.getAdapter().getItem(position);
		String url=item.getImageUrl();
		
		// The 4 is passed to PlayActivity with the item's id and cover image URL; the charge list
		// passes 3 instead.
		PlayActivity.launch(fragment.activity, item.getTitle3(), url,
				4);
		fragment.loadVideos(item.getTitle3());

	}
}
