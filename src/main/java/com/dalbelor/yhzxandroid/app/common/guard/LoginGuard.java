/*
 * Base for a login-gated action that supplies a context and checkLogin; isReady defaults to true.
 */
package com.dalbelor.yhzxandroid.app.common.guard;

import android.content.Context;

public abstract class LoginGuard {
    public abstract Context getContext();

    public abstract void checkLogin();

    public boolean isReady() {
        return true;
    }
}
