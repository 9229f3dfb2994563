package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.view.View;

/**
 * Tap handler for adapter rows; it currently does nothing.
 */
class AdapterClickListener implements View.OnClickListener {

	final FragmentDiscover.MyAdapter adapter;

	AdapterClickListener(FragmentDiscover.MyAdapter myAdapter) {
		this.adapter = myAdapter;
	}

	@Override
	public void onClick(View arg0) {

	}
}
