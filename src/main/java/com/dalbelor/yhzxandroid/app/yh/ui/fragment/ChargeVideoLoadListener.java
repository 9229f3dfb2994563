/*
 * Load-more hook for the charge-video list: it asks the fragment for the page after pageIndex, so
 * after page 2 it requests page 3.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.util.Log;

import com.dalbelor.yhzxandroid.app.yh.view.LoadListView;

class ChargeVideoLoadListener implements LoadListView.LoadMoreListener {
	
	  final FragmentChargeVideo fragment;

		ChargeVideoLoadListener(FragmentChargeVideo fragmentChargeVideo) {
			fragment = fragmentChargeVideo;
		}

	@Override
	public void onLoadMore() {
		Log.i("microVideo", "加载更多");
		fragment.loadPage(fragment.pageIndex+1);
	}
}
