package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dalbelor.yhzxandroid.app.yh.model.CourseDetail;
import com.dalbelor.yhzxandroid.app.yh.ui.PlayActivity;

class ChargeVideoItemClickListener implements AdapterView.OnItemClickListener {
	final FragmentChargeVideo fragment;

	ChargeVideoItemClickListener( FragmentChargeVideo fragmentChargeVideo) {
		fragment = fragmentChargeVideo;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CourseDetail item = (CourseDetail) parent.getAdapter().getItem(position);
		String videoUrl=item.getImageUrl();
		
		// The 3 is passed to PlayActivity with the item's id and cover image URL; the free list
		// passes 4 instead.
		PlayActivity.launch(fragment.activity, item.getTitle3(), videoUrl,
				3);
		fragment.loadVideos(item.getTitle3());

	}
}
