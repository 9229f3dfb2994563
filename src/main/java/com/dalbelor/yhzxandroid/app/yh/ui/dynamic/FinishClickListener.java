/*
 * Click listener that closes the given publish activity by calling finish on it whenever its view
 * is clicked.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.dynamic;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	private final PublishDynamicActivity activity;

	FinishClickListener(PublishDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
