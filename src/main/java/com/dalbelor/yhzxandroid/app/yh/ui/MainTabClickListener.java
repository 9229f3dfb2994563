/*
 * Switches the main screen's content when one of four tab views is tapped, keeping the tab indexes
 * in MainActivity's shared fields. Each tap builds a fresh fragment, replaces what sits in the
 * fl_activity container and commits.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.os.Bundle;
import android.view.View;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.ui.fragment.FragmentCenter;
import com.dalbelor.yhzxandroid.app.yh.ui.fragment.FragmentDiscover;
import com.dalbelor.yhzxandroid.app.yh.ui.fragment.FragmentHome;
import com.dalbelor.yhzxandroid.app.yh.ui.fragment.FragmentMicroVideo;

class MainTabClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainTabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View tab) {
        // A new transaction is opened on every tap and stored on the activity. An id that matches
        // no case still commits it empty and leaves currentTab unchanged.
        activity.transaction = activity.fragmentManager.beginTransaction();

        switch (tab.getId()) {
            case R.id.rl_tabhome:
                activity.currentTab = 0;
                activity.homeFragment = new FragmentHome();
                Bundle homeArgs = new Bundle();
                homeArgs.putBoolean("isAuto", false);
                activity.homeFragment.setArguments(homeArgs);
                activity.transaction.replace(R.id.fl_activity, activity.homeFragment);
                break;
            case R.id.rl_discover:
                activity.currentTab = 1;
                activity.discoverFragment = new FragmentDiscover();
                int msgCount = activity.getMessageCount();
                Bundle discoverArgs = new Bundle();
                discoverArgs.putInt("msgCount", msgCount);
                activity.discoverFragment.setArguments(discoverArgs);
                activity.transaction.replace(R.id.fl_activity, activity.discoverFragment);
                break;
            case R.id.rl_tabcart:
                activity.currentTab = 2;
                activity.microVideoFragment = new FragmentMicroVideo();
                Bundle videoArgs = new Bundle();
                videoArgs.putBoolean("isShow", false);
                activity.microVideoFragment.setArguments(videoArgs);
                activity.transaction.replace(R.id.fl_activity, activity.microVideoFragment);
                break;
            case R.id.rl_tabusercenter:
                activity.currentTab = 3;
                activity.centerFragment = new FragmentCenter();
                activity.transaction.replace(R.id.fl_activity, activity.centerFragment);
                break;

        }
        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved, though that change may then be lost on restore.
        activity.transaction.commitAllowingStateLoss();
        // onTabChanged must run before lastTab is updated: going from home to discover with
        // lastTab 0 calls onTabChanged(0, 1), and only then does lastTab become 1.
        activity.onTabChanged(activity.lastTab, activity.currentTab);
        activity.lastTab = activity.currentTab;
    }
}
