/*
 * Load-more hook for the school news list: it calls the static FragmentSchoolNews.requestPage with
 * the page after currentPage.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import com.dalbelor.yhzxandroid.app.yh.view.LoadListView;

class SchoolNewsLoadListener implements LoadListView.LoadMoreListener {

	final FragmentSchoolNews fragment;

	SchoolNewsLoadListener(FragmentSchoolNews fragmentSchoolNews) {
		fragment = fragmentSchoolNews;
	}

	@Override
	public void onLoadMore() {
		FragmentSchoolNews.requestPage(fragment, fragment.currentPage+1);
	}
}
