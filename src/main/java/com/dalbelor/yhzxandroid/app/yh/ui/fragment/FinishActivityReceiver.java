/*
 * Finishes the center fragment's host activity when its broadcast arrives, whatever the intent
 * carries.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishActivityReceiver extends BroadcastReceiver {

    final FragmentCenter center;

    FinishActivityReceiver(FragmentCenter center) {
        this.center = center;
    }

	@Override
	public void onReceive(Context context, Intent intent) {
        center.activity.finish();
	}
}
