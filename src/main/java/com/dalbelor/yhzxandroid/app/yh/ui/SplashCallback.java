/*
 * Login guard used by the splash handler: the splash activity serves as its context, and its
 * checkLogin step calls goToMain on that activity.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.content.Context;

import com.dalbelor.yhzxandroid.app.common.guard.LoginGuard;

class SplashCallback extends LoginGuard {
    final SplashHandler handler;
    SplashCallback(SplashHandler handler) {
        this.handler = handler;
    }

    @Override
    public Context getContext() {
        return handler.activity;
    }

    @Override
    public void checkLogin() {
        handler.activity.goToMain();
    }
}
