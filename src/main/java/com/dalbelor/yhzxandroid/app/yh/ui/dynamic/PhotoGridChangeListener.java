/*
 * Photo-adapter callback that shows or hides the activity's select-picture placeholder based on
 * the shared PhotoSelection list. Only the add-photo event acts; the change event does nothing.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.dynamic;

import android.view.View;

import com.dalbelor.yhzxandroid.app.yh.photo.util.PhotoSelection;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.PublishedPhotoAdapter;

class PhotoGridChangeListener implements PublishedPhotoAdapter.PhotoActionCallback {
	private final PublishDynamicActivity activity;

	PhotoGridChangeListener(PublishDynamicActivity activity) {
		this.activity = activity;
	}

	/**
	 * Photo changes need no response here, because placeholder visibility is recomputed only in
	 * onAddPhoto.
	 */
	@Override
	public void onPhotosChanged() {
	}

	@Override
	public void onAddPhoto() {
		// 有已选图片时隐藏占位视图
		if (PhotoSelection.selectedPhotos.size() > 0) {
			activity.selectPicLayout.setVisibility(View.GONE);
		} else {
			activity.selectPicLayout.setVisibility(View.VISIBLE);
		}

	}

}
