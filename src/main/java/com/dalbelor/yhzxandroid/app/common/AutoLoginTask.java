/*
 * Runnable that replays a stored account's login through the shared LoginManager on whatever
 * thread runs it, sending the result to the manager's own login callback.
 */
package com.dalbelor.yhzxandroid.app.common;

import android.util.Log;

import com.dalbelor.yhzxandroid.app.yh.model.Account;

class AutoLoginTask implements Runnable {
    final LoginManager manager;
    
    private final Account user;

    AutoLoginTask(LoginManager manager, Account user) {
        this.manager = manager;
        this.user = user;
    }

    public void run() {
        try {
            manager.login(user.getAccount(), user.getPassword(), manager.loginCallback);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("autoLogin", "自动登录错误！");
        }
    }
}
