/*
 * Updates DybnamicPhotoPagerActivity's indicator text whenever a page is selected, taking the
 * total from the pager's adapter. Scroll callbacks do nothing.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.dynamic;

import android.support.v4.view.ViewPager;

import com.dalbelor.yhzxandroid.app.R;

class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
    final DybnamicPhotoPagerActivity pagerActivity;

    PhotoPageChangeListener(DybnamicPhotoPagerActivity activity) {
        this.pagerActivity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Passes position + 1 and the adapter count, for example 1 and 4 when the first of four
        // pages is selected.
        CharSequence text = this.pagerActivity.getString(R.string.viewpager_indicator, new Object[]{
        		Integer.valueOf(position + 1), 
        		Integer.valueOf(this.pagerActivity.pager.getAdapter().getCount())
        });
        this.pagerActivity.indicator.setText(text);
    }
}
