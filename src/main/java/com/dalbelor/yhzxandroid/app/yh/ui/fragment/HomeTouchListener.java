/*
 * Consumes touches on the banner when there are zero or one images, so it cannot be swiped. With
 * two or more images it returns false and the view handles the touch.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

class HomeTouchListener implements View.OnTouchListener {

		final FragmentHome fragmentHome;

		HomeTouchListener(FragmentHome fragmentHome) {
			this.fragmentHome = fragmentHome;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return fragmentHome.imageUrls.length == 0 || fragmentHome.imageUrls.length == 1;
		}
	}
