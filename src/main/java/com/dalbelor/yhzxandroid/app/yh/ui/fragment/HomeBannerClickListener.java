package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.view.View;

/**
 * Click handler for a FragmentHome.BannerAdapter; a click has no effect.
 */
class HomeBannerClickListener implements View.OnClickListener {
		final FragmentHome.BannerAdapter adapter;

		 HomeBannerClickListener(FragmentHome.BannerAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onClick(View v) {
		}
	}
