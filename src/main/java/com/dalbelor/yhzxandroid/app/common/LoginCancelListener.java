/*
 * Resets the login manager's in-progress flag when the login progress dialog is cancelled, and
 * passes the cleared flag on to the login helper if one exists yet.
 */
package com.dalbelor.yhzxandroid.app.common;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener {
    final LoginManager manager;
    
    LoginCancelListener(LoginManager manager) {
        this.manager = manager;
    }

    public void onCancel(DialogInterface dialog) {
        manager.loginInProgress = false;

        if (manager.loginHelper != null) {
        	manager.loginHelper.setLoginInProgress(manager.loginInProgress);
        }
    }
}
