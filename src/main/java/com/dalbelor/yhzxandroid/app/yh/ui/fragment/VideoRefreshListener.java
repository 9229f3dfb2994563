/*
 * Pull-to-refresh hook that asks FragmentVideo to request its videos again.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import com.dalbelor.yhzxandroid.app.yh.view.RefreshListView;

class VideoRefreshListener implements RefreshListView.OnRefreshListener {
	final FragmentVideo fragment;

	VideoRefreshListener( FragmentVideo fragmentVideo) {
		fragment = fragmentVideo;
	}

	@Override
	public void onRefresh() {
		fragment.requestVideos();

	}
}
