/*
 * Forwards any broadcast it receives to the base activity's onUserLogoutEvent; the filter used
 * when registering it decides which broadcasts trigger that.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LogoutReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    LogoutReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onUserLogoutEvent();
    }
}
