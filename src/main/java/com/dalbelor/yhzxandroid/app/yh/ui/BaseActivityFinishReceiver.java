/*
 * Finishes the BaseActivity it was built with each time a broadcast it is registered for arrives,
 * whatever the broadcast carries.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BaseActivityFinishReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    BaseActivityFinishReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
