package com.dalbelor.yhzxandroid.app.yh.view.photoview;

import android.view.View;

public class PhotoViewListeners {

	/** A single tap on the view, at view coordinates x, y. */
	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}
}
