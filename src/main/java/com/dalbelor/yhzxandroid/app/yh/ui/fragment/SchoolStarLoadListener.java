/*
 * Load-more hook for the school star list: it asks the fragment to load the page after
 * currentPage.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import com.dalbelor.yhzxandroid.app.yh.view.LoadListView;

class SchoolStarLoadListener implements LoadListView.LoadMoreListener {

	final FragmentSchoolStar fragment;

	SchoolStarLoadListener(FragmentSchoolStar fragmentSchoolStar) {
		fragment = fragmentSchoolStar;
	}

	@Override
	public void onLoadMore() {
		fragment.loadPage(fragment.currentPage+1);
	}
}
