/*
 * Click handler that opens VideoCenterActivity from the video fragment's activity.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.view.View;

import com.dalbelor.yhzxandroid.app.yh.ui.VideoCenterActivity;

class VideoCenterClickListener implements View.OnClickListener {
	final FragmentVideo fragment;

	VideoCenterClickListener( FragmentVideo fragmentVideo) {
		fragment = fragmentVideo;
	}

	@Override
	public void onClick(View v) {
		VideoCenterActivity.start(fragment.activity );
	}
}
