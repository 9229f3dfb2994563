/*
 * Wraps an action in LoginRequiredGuard and runs its check at once, before returning the wrapper.
 */
package com.dalbelor.yhzxandroid.app.common.guard;

public class LoginGuardFactory {
    public static LoginGuard wrap(LoginGuard guardedAction) {
        LoginGuard loginRequiredGuard = new LoginRequiredGuard(guardedAction);
        loginRequiredGuard.checkLogin();
        return loginRequiredGuard;
    }
}
