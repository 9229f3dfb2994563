/*
 * Item-click handler for the photo grid. The cell just past the last selected photo opens the
 * picture dialog, and any other cell opens GalleryActivity on that photo's index.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.dynamic;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.dalbelor.yhzxandroid.app.yh.photo.util.PhotoSelection;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {
	private final PublishDynamicActivity activity;

	PhotoItemClickListener(PublishDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With 3 selected photos, positions 0 to 2 are photos and position 3 is the extra add
		// cell, so only 3 shows the dialog.
		if (position == PhotoSelection.selectedPhotos.size()) {
			Log.i("ddddddd", "----------");
			activity.pictureDialog.show();
		} else {
			Intent intent = new Intent(activity, GalleryActivity.class);
			intent.putExtra("position", "1");
			intent.putExtra("ID", position);
			activity.startActivity(intent);
		}
	}
}
