/*
 * Removes a chosen photo when its delete icon is clicked. The icon's tag gives the index into the
 * shared PhotoSelection.selectedPhotos list; the grid is then refreshed and the callback notified.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.view.View;

import com.dalbelor.yhzxandroid.app.yh.photo.util.PhotoSelection;

class PhotoDeleteListener implements View.OnClickListener {
    final PublishedPhotoAdapter adapter;

    PhotoDeleteListener(PublishedPhotoAdapter photoAdapter) {
        adapter = photoAdapter;
    }

    public void onClick(View v) {
        int position = (Integer) v.getTag();
        // The Integer is unboxed to int first, so remove(int) removes by index and not by value.
        PhotoSelection.selectedPhotos.remove(position);
        adapter.notifyDataSetChanged();
        adapter.callback.onAddPhoto();
    }
}
