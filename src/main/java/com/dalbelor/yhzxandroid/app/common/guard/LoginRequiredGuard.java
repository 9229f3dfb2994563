/*
 * Decorator that runs the wrapped guard's checkLogin only when LoginManager reports a logged-in
 * user with a loaded account. getContext and isReady pass straight through to the wrapped guard.
 */
package com.dalbelor.yhzxandroid.app.common.guard;

import android.app.Activity;
import android.content.Context;

import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.ui.LoginActivity;

class LoginRequiredGuard extends LoginGuard {
    private final LoginGuard guarded;

    LoginRequiredGuard(LoginGuard guardedAction) {
        super();
        this.guarded = guardedAction;
    }

    @Override
    public Context getContext() {
        return this.guarded.getContext();
    }

    // Runs the guarded action only for a logged-in user, otherwise opens the login screen.
    @Override
    public void checkLogin() {
        boolean isLoggedIn = LoginManager.getInstance(this.guarded.getContext()).isLoggedIn();
        Account user = LoginManager.getInstance(this.guarded.getContext()).getUser();
        // Both conditions must hold, so a set login flag with a null user still sends the user to
        // the login screen.
        if (!isLoggedIn || user == null) {
            // The wrapped guard's context must be an Activity here, otherwise the cast throws
            // ClassCastException.
            LoginActivity.start((Activity) this.guarded.getContext());
        } else {
            this.guarded.checkLogin();
        }
    }

    @Override
    public boolean isReady() {
        return this.guarded.isReady();
    }
}
