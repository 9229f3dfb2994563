/*
 * Forwards each click on the view it is attached to into FragmentMicroVideo.onTabClick, passing
 * the clicked view unchanged.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.view.View;

class MicroVideoClickListener implements View.OnClickListener{

	final FragmentMicroVideo fragmentMicroVideo;
	MicroVideoClickListener(FragmentMicroVideo fragmentMicroVideo) {
		this.fragmentMicroVideo = fragmentMicroVideo;
	}

	@Override
	public void onClick(View v) {
		 this.fragmentMicroVideo.onTabClick(v);
	}
}
