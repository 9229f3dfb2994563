/*
 * On each broadcast it receives, asks the Discover fragment to recount its notifications; the
 * intent's action and extras are not inspected.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DiscoverRefreshReceiver extends BroadcastReceiver {

    final FragmentDiscover fragment;

    DiscoverRefreshReceiver(FragmentDiscover fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onReceive(Context context, Intent intent) {
        fragment.updateNotiCount();
	}
}
