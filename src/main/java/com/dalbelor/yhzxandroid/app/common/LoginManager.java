/*
 * Tracks the signed-in account: it sends login and password-change requests, keeps the current
 * account in memory, and mirrors it and the login flag in UserPrefs. login stores the entered
 * credentials before sending the request, so LoginListener can copy them onto the returned
 * account. autoLogin shows the progress dialog first and then runs AutoLoginTask on a new thread.
 * The package-visible fields are shared state that LoginListener and LoginCancelListener read and
 * write directly.
 */
package com.dalbelor.yhzxandroid.app.common;

import android.app.ProgressDialog;
import android.content.Context;

import com.callalia.request.ResponseListener;
import com.app.request.LoginRequest;
import com.app.request.PasswordUpdateRequest;
import com.dalbelor.yhzxandroid.app.common.dao.UserPrefs;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.ui.BaseActivity;

import java.util.concurrent.locks.ReentrantLock;

public class LoginManager {
	public static ReentrantLock lock = new ReentrantLock();

    private static LoginManager instance = null;
    
    Context context;
    
    Account userInfo;
    
    String username;
    
    String password;
    
    ProgressDialog progressDialog;

    LoginHelper loginHelper;

    boolean loginInProgress = false;
    
    public ResponseListener<Account> loginCallback = new LoginListener(this);
    
    private LoginManager(Context context) {
        this.context = context;
    }
    
    /**
     * Creates a fresh manager on every call and replaces the stored instance, so the cached user,
     * dialog and helper of an earlier instance are not visible through the new one.
     */
    public static LoginManager getInstance(Context context) {
    	instance = new LoginManager(context);

        return instance;
    }
    
    /**
     * Clears the stored login flag first, so getUser returns null until a success callback calls
     * setUser.
     */
    public synchronized void login(String username, final String password, ResponseListener<Account> callback) {
    	setLoggedIn(false);
        this.username = username;
        this.password = password;
        
        LoginRequest request = new LoginRequest(context);
		request.setUsername(username);
		request.setPassword(password);
		request.setCallback(callback);
		request.login();
    }
    
    public void autoLogin() {
    	// Falls back to the user saved in preferences when none is cached; if this yields null, no
    	// dialog is shown and no thread is started.
    	final Account user = getUserOrDefault();

        if (user != null) {
            showLoginDialog();
            new Thread(new AutoLoginTask(this, user)).start();
        }
    }

    public void showLoginDialog() {
        loginInProgress = true;
        // The cast requires the context to be a BaseActivity.
        progressDialog = new ProgressDialog((BaseActivity) context);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new LoginCancelListener(this));
        progressDialog.setMessage("正在登录....");
        progressDialog.show();
    }

    public void onDialogCleared() {
    }
    
    public void clearInstance() {
    	instance = null;
    }
    
    public Account getUser() {
        // The stored login flag gates access: an account still cached in memory is not returned
        // while the flag is false.
        if (!isLoggedIn()) {
            return null;
        }

        if (userInfo == null) {
        	userInfo = new UserPrefs(context).loadUser();
        }

        return userInfo;
    }
    
    /**
     * Persists the account before raising the login flag, so by the time the flag reads true the
     * account is already saved.
     */
    public void setUser(Account user) {
    	this.userInfo = user;
    	persistUser(user);
    	setLoggedIn(true);
    }
    
    public void saveUserId(String userId) {
    	storeUserId(userId);
    }

    
    public Account getUserOrDefault() {
        if (userInfo != null) {
        	return userInfo;
        }
        
        return new UserPrefs(context).loadUser();
    }
    
    final void clearSession() {
    	new UserPrefs(context).clearUser();
    }

    private void persistUser(Account user) {
    	new UserPrefs(context).saveUser(user);
    }
    
    private void storeUserId(String userId) {
    	new UserPrefs(context).saveUserId(userId);
    }
    
    public void refreshUser() {
    	persistUser(userInfo);
    }
    
    public void savePoint(String point) {
    	new UserPrefs(context).setPoint(point);
    }

    public void logout() {
    	userInfo = null;
        
        new UserPrefs(context).setLoginStatus(false);
        new UserPrefs(context).setAutoLogin(false);

        clearSession();
    }

    public boolean changePassword(String password, final String newPassword, ResponseListener<Boolean> callback) {
        if (getUser() != null) {
        	Account user = getUser();
            String userName = user.getAccount();
            
            // account type derived from the user name format
            int accountType = -1;
            // Example: an 18-character name gives type 0, a name ending in "01" gives 1, one
            // ending in "02" gives 2, and any other name stays -1. The length test runs first, so
            // an 18-character name ending in "01" is still type 0.
            if (userName.length() == 18) {
                accountType = 0; 
            } else if (userName.endsWith("01")) {
                accountType = 1;
            } else if (userName.endsWith("02")) {
                accountType = 2;
            }
            
            String userId = user.getId();
            PasswordUpdateRequest request = new PasswordUpdateRequest(context, userId, password, newPassword, accountType);
            request.setShowDialog(true);
            request.setLoadingMessage("正在修改密码,请稍等...");
            request.setCallback(callback);
            request.updatePassword();
        }

        // Returns false in every case; the outcome of the request reaches the caller only through
        // the callback.
        return false;
    }

    public void onPasswordChanged(String userName, String newPassword) {
    }
    
    public boolean isLoggedIn() {
        return new UserPrefs(context).isLoggedIn();
    }

    public void setLoggedIn(boolean isLoggedIn) {
    	new UserPrefs(context).setLoginStatus(isLoggedIn);
    }
    
    public void saveImageHead(String imageHead) {
    	if (userInfo == null) {
    		userInfo = getUserOrDefault();
    	}
    	
    	userInfo.setImageUrl(imageHead);
    	new UserPrefs(context).setImageHead(imageHead);
    }
}
