/*
 * Moves FragmentHome's image pager forward one page for each message, then schedules the next
 * message, so the banner keeps cycling every AUTO_SCROLL_DELAY.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;


	 class HomeHandler extends Handler {

		 final FragmentHome fragmentHome;

		HomeHandler(FragmentHome fragmentHome, Looper mainLooper) {
			super(mainLooper);
			this.fragmentHome = fragmentHome;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case FragmentHome.AUTO_SCROLL_WHAT:
				// viewpager下一页
				int currentItem = fragmentHome.viewPager.getCurrentItem();
				// On the last image currentItem becomes -1, so the next step wraps to 0. With
				// three images, item 2 goes to item 0.
				if (currentItem == fragmentHome.imageUrls.length-1) {
					currentItem = -1;
				}
				fragmentHome.viewPager.setCurrentItem(currentItem + 1);
				fragmentHome.handler.sendEmptyMessageDelayed(FragmentHome.AUTO_SCROLL_WHAT, FragmentHome.AUTO_SCROLL_DELAY);
				break;

			default:
				break;
			}
		}
	}
