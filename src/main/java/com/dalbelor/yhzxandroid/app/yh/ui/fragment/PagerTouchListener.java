/*
 * Blocks swiping on the Discover banner pager when it holds zero or one image, and leaves touches
 * to the pager otherwise.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

class PagerTouchListener implements View.OnTouchListener {

    final FragmentDiscover fragment;

    PagerTouchListener(FragmentDiscover fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (fragment.bannerImages.length == 0 || fragment.bannerImages.length == 1) {
            // Returning true consumes the event, so the pager never sees it.
            return true;
        }
        return false;
    }
}
