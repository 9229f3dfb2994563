/*
 * When the login dialog is cancelled, marks login as failed and, if a result listener is set,
 * reports false to it.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener {
    final LoginActivity activity;

    LoginCancelListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.loginSuccess = false;
        if (activity.resultListener != null) {
            activity.resultListener.onResult(activity.loginSuccess);
        }
    }
}
