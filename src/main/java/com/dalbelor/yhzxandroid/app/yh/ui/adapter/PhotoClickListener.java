/*
 * Opens the photo pager for a post's image list, starting at index 0, with the adapter's context
 * as the Activity to start from. The list is the one given when the row was bound.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.app.Activity;
import android.view.View;

import com.dalbelor.yhzxandroid.app.yh.ui.dynamic.DybnamicPhotoPagerActivity;

import java.util.List;

class PhotoClickListener implements View.OnClickListener {
	private final List photos;
	final DynamicAdapter adapter;

	PhotoClickListener(DynamicAdapter dynamicAdapter, List photos) {
		adapter = dynamicAdapter;
		this.photos = photos;
	}

	@Override
	public void onClick(View view) {
		DybnamicPhotoPagerActivity.start((Activity)adapter.context, 0, photos);
	}
}
