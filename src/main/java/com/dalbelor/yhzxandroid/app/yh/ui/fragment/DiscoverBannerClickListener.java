/*
 * Click listener bound to one Discover banner adapter; its click handler runs no statements.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.view.View;

class DiscoverBannerClickListener implements View.OnClickListener {

	final FragmentDiscover.BannerAdapter adapter;

	DiscoverBannerClickListener(FragmentDiscover.BannerAdapter myAdapter) {
		this.adapter = myAdapter;
	}

	@Override
	public void onClick(View v) {

	}
}
