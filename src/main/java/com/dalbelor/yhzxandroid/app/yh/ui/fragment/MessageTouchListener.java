/*
 * Hides the keyboard on any touch; returning false leaves the event to the view's normal handling.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

class MessageTouchListener implements View.OnTouchListener {


	  final FragemntMessage fragment;
	  MessageTouchListener(FragemntMessage fragemntMessage) {
				fragment = fragemntMessage;
			}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		fragment.hideKeyboard();
		return false;
	}

}
