/*
 * Reloads the logged-in user into the center fragment and redraws its user info when the broadcast
 * arrives.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalbelor.yhzxandroid.app.common.LoginManager;

class LoginUserInfoReceiver extends BroadcastReceiver {

    final FragmentCenter center;

    LoginUserInfoReceiver(FragmentCenter center) {
        this.center = center;
    }

	@Override
	public void onReceive(Context context, Intent intent) {
        // Stored on the fragment first, because the sign and points listeners later update
        // currentUser directly.
        center.currentUser = LoginManager.getInstance(center.activity)
                .getUser();
        center.updateUserInfo(center.currentUser);
	}
}
