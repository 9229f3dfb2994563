/*
 * Closes the photo viewer on a tap by finishing the activity that hosts the tapped view. That
 * view's context must be an Activity for the cast to work.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.dynamic;

import android.view.View;

import com.dalbelor.yhzxandroid.app.yh.view.photoview.PhotoViewListeners;

class PhotoTapListener implements PhotoViewListeners.OnViewTapListener {
    final DybnamicPhotoPagerActivity.ImagePagerAdapter owner;

    PhotoTapListener(DybnamicPhotoPagerActivity.ImagePagerAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        ((android.app.Activity) view.getContext()).finish();
    }
}
