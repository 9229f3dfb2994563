/*
 * Receives the result of a login request for LoginManager. On error it dismisses the dialog, shows
 * the message, clears the in-memory and stored user and the login and auto-login flags, and opens
 * the login screen. On success it attaches the entered credentials to the returned account, stores
 * it, and starts a login helper that inherits the dialog and in-progress flag.
 */
package com.dalbelor.yhzxandroid.app.common;

import com.callalia.request.ResponseListener;
import com.dalbelor.yhzxandroid.app.common.dao.UserPrefs;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.ui.BaseActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.LoginActivity;

class LoginListener implements ResponseListener<Account> {
    final LoginManager manager;
    
    LoginListener(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDataChanged(Account object) {
        onLoginSuccess(object);
    }

    @Override
    public void onErrorHappened(String errorCode, String message) {
        // Assumes the manager's context is a BaseActivity; any other context throws
        // ClassCastException here.
        BaseActivity activity = (BaseActivity)manager.context;
        manager.progressDialog.dismiss();
        manager.loginInProgress = false;
        activity.showShortToast(message);
        
        manager.userInfo = null;
        new UserPrefs(manager.context).setLoginStatus(false);
        new UserPrefs(manager.context).setAutoLogin(false);

        manager.clearSession();
        
        LoginActivity.start((BaseActivity)manager.context);
    }
    
    public void onLoginSuccess(Account userInfo) {
    	userInfo.setAccount(manager.username);
    	userInfo.setPassword(manager.password);
    	manager.setUser(userInfo);
    	
    	manager.loginHelper = new LoginHelper((BaseActivity)manager.context, userInfo, 1);
    	manager.loginHelper.setProgressDialog(manager.progressDialog);
    	manager.loginHelper.setLoginInProgress(manager.loginInProgress);
    	manager.loginHelper.start();
    }

}
