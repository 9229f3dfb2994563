/*
 * On every broadcast it receives, reloads FragmentHome's news page, then its banners, then updates
 * the quick-add visibility, in that order.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

	class HomeReceiver extends BroadcastReceiver {
		final FragmentHome fragmentHome;

		HomeReceiver(FragmentHome fragmentHome) {
			this.fragmentHome = fragmentHome;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			fragmentHome.loadNewsPage();
			fragmentHome.loadBanners();
			fragmentHome.updateQuickAddVisibility();
		}
	}
