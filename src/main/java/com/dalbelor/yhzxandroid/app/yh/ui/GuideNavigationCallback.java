/*
 * Login guard for the guide screen: the guide activity serves as its context, and its checkLogin
 * step starts MainActivity with the argument 1.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.content.Context;

import com.dalbelor.yhzxandroid.app.common.guard.LoginGuard;

class GuideNavigationCallback extends LoginGuard {
    final GuideActivity activity;

    GuideNavigationCallback(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void checkLogin() {
        MainActivity.start(activity, 1);
    }
}
