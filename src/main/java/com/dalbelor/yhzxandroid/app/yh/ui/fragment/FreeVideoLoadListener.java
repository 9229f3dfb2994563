/*
 * Load-more hook for the free-video list: it requests the page after pageIndex, so page 4 follows
 * page 3.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import com.dalbelor.yhzxandroid.app.yh.view.LoadListView;

class FreeVideoLoadListener implements LoadListView.LoadMoreListener {

	 final FragmentFreeVideo fragment;

	FreeVideoLoadListener(FragmentFreeVideo fragmentFreeVideo) {
		fragment = fragmentFreeVideo;
	}

	@Override
	public void onLoadMore() {
		fragment.loadPage(fragment.pageIndex+1);
	}
}
