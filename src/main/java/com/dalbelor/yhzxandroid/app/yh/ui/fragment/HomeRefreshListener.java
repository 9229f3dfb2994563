/*
 * Connects the home pull-to-refresh layout to FragmentHome. A pull reloads the news page, while
 * load-more does nothing, so the home list is never extended from here.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import com.dalbelor.yhzxandroid.app.yh.view.pulltorefresh.PullToRefreshLayout;
import com.dalbelor.yhzxandroid.app.yh.view.pulltorefresh.PullToRefreshLayout.OnRefreshListener;

class HomeRefreshListener implements OnRefreshListener {
	final FragmentHome fragmentHome;

	HomeRefreshListener(FragmentHome fragmentHome) {
		this.fragmentHome = fragmentHome;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		fragmentHome.loadNewsPage();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
	}
}
