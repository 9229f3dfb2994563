package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.view.View;

/**
 * Click handler for a FragmentHome.MyAdapter; a click has no effect.
 */
class MyAdapterClickListener implements View.OnClickListener {
		final FragmentHome.MyAdapter adapter;

		 MyAdapterClickListener(FragmentHome.MyAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onClick(View v) {
		}
	}
