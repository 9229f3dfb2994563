/*
 * Keeps GalleryActivity's currentIndex in step with the visible page and rewrites its counter text
 * from the new position and the size of the shared selection.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.dynamic;

import android.support.v4.view.ViewPager;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.photo.util.PhotoSelection;

class GalleryPageListener implements ViewPager.OnPageChangeListener {
    final GalleryActivity galleryActivity;

    GalleryPageListener(GalleryActivity activity) {
        this.galleryActivity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        this.galleryActivity.currentIndex = position;
        // Adds 1 to the position so the first page reads as 1. For example, position 2 with five
        // photos selected passes 3 and 5.
        CharSequence text = this.galleryActivity.getString(R.string.viewpager_indicator, new Object[]{
        		Integer.valueOf(this.galleryActivity.currentIndex + 1), 
        		Integer.valueOf(PhotoSelection.selectedPhotos.size())
        });
        this.galleryActivity.countText.setText(text);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
