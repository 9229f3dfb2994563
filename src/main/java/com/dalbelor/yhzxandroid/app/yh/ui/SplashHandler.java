/*
 * Routes messages by their what code. MSG_MAIN passes a new SplashCallback to
 * LoginGuardFactory.wrap, MSG_GUIDE calls the activity's goToGuide, and any other code reaches
 * only the superclass handler.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.os.Handler;
import android.os.Message;

import com.dalbelor.yhzxandroid.app.common.guard.LoginGuardFactory;

class SplashHandler extends Handler {
    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SplashActivity.MSG_MAIN:
                LoginGuardFactory.wrap(new SplashCallback(this));
                break;
            case SplashActivity.MSG_GUIDE:
                activity.goToGuide();
                break;
        }

        super.handleMessage(msg);
    }
}
