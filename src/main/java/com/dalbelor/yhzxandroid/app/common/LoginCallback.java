/*
 * Passes the chat service's answer to a LoginHelper's sign-in on to the main thread. Success runs
 * owner.onLoginSuccess there, an error posts a LoginFailureHandler, and progress reports are
 * dropped.
 */
package com.dalbelor.yhzxandroid.app.common;

import android.app.Activity;

import com.easemob.EMCallBack;

/**
 * Answer of the chat service to LoginHelper's sign-in, handed to the main thread.
 */
class LoginCallback implements EMCallBack {
    /**
     * Both callbacks cast owner.context to Activity to reach runOnUiThread, so the helper's
     * context must be an Activity at run time.
     */
    final LoginHelper owner;

    LoginCallback(LoginHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        ((Activity) owner.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                owner.onLoginSuccess();
            }
        });
    }

    /**
     * The error code and message go no further; LoginFailureHandler is given only this callback.
     */
    @Override
    public void onError(int code, String message) {
        ((Activity) owner.context).runOnUiThread(new LoginFailureHandler(this));
    }

    @Override
    public void onProgress(int progress, String status) {
    }
}
