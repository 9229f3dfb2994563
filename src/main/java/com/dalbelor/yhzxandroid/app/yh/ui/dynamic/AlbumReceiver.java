/*
 * Refreshes the album grid whenever a broadcast arrives by handing the shared
 * PhotoSelection.selectedPhotos list to the grid adapter of the AlbumActivity given at
 * construction.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.dynamic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalbelor.yhzxandroid.app.yh.photo.util.PhotoSelection;

class AlbumReceiver extends BroadcastReceiver {
    final AlbumActivity albumActivity;

    AlbumReceiver(AlbumActivity activity) {
        super();
        this.albumActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.albumActivity.gridAdapter.setSelectedItems(PhotoSelection.selectedPhotos);
    }
}
