/*
 * Opens the notification list screen from the Discover fragment's host activity on each click,
 * whatever view was tapped.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.view.View;

import com.dalbelor.yhzxandroid.app.yh.ui.NotificationActivity;

class NotificationClickListener implements View.OnClickListener {
    final FragmentDiscover fragment;

    NotificationClickListener(FragmentDiscover fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NotificationActivity.start(fragment.activity);
    }
}
