/*
 * Advances the Discover banner pager by one page per message, then re-posts the same message, so
 * the carousel keeps stepping every AUTO_SCROLL_DELAY on the looper it was built with.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AutoScrollHandler extends Handler {

    final FragmentDiscover fragment;

    AutoScrollHandler(FragmentDiscover fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case FragmentDiscover.AUTO_SCROLL_WHAT:
			int current = fragment.viewPager.getCurrentItem();
			// wrap around to the first page after the last one
			if (current == fragment.bannerImages.length - 1) {
				// With three banners, current item 2 becomes -1 here, so the pager moves to item 0
				// next.
				current = -1;
			}
            fragment.viewPager.setCurrentItem(current + 1);
            fragment.autoScrollHandler.sendEmptyMessageDelayed(FragmentDiscover.AUTO_SCROLL_WHAT, FragmentDiscover.AUTO_SCROLL_DELAY);
            break;
		default:
			break;
		}
	};
}
