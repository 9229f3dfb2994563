/*
 * Broadcast receiver that makes the owning purchase screen refresh its balance on any broadcast it
 * receives; the intent's action and extras are not read.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BuyVideoReceiver extends BroadcastReceiver {
    final BuyMicroVideoActivity activity;

    BuyVideoReceiver(BuyMicroVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshBalance();
    }
}
