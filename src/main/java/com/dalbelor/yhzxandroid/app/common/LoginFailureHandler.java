/*
 * Runnable for a failed login. It dismisses the progress dialog of the callback's owner, shows the
 * login-failed toast, stores the EM-login flag as false in UserPrefs, and then calls the owner's
 * onLoginFailed.
 */
package com.dalbelor.yhzxandroid.app.common;

import android.widget.Toast;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.common.dao.UserPrefs;

class LoginFailureHandler implements Runnable {
    final LoginCallback callback;

    LoginFailureHandler(LoginCallback loginCallback) {
        this.callback = loginCallback;
    }

    @Override
    public void run() {
        this.callback.owner.progressDialog.dismiss();
        Toast.makeText(this.callback.owner.context, this.callback.owner.context.getString(R.string.Login_failed), Toast.LENGTH_SHORT).show();
        new UserPrefs(this.callback.owner.context).setLoginEM(false);
        this.callback.owner.onLoginFailed();
    }
}
