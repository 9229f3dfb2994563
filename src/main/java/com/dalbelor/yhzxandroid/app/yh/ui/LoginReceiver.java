/*
 * Forwards any broadcast it receives to the base activity's onUserLoginEvent, without reading the
 * intent's action or extras.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    LoginReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onUserLoginEvent();
    }
}
