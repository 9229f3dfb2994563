/*
 * Flips the news detail screen's collected state through toggleCollect on every broadcast
 * received; the intent's contents are never read.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NewsDetailReceiver extends BroadcastReceiver {
    final NewsDetailActivity activity;

    NewsDetailReceiver(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.toggleCollect();
    }
}
