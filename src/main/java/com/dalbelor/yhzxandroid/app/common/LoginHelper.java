package com.dalbelor.yhzxandroid.app.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;

import com.dalbelor.yhzxandroid.app.common.dao.UserPrefs;
import com.dalbelor.yhzxandroid.app.database.AccountDao;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.ui.BaseActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.LoginActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.MainActivity;
import com.easemob.chat.EMChatManager;

/**
 * Second step of a login, after the school server accepted the account: signs in to the chat
 * service, then tells the app and, from the login screen, opens the main screen.
 */
public class LoginHelper {
    final Context context;

    /**
     * Must be set before the login ends: onLoginDone dismisses it without a null check.
     */
    ProgressDialog progressDialog;

    private final BaseActivity activity;

    private final Account user;

    /**
     * Stays false unless set; then a finished login never leaves the login screen.
     */
    private boolean loginInProgress;

    /**
     * @param mode 1 for a login with number and password, the only kind there is
     */
    public LoginHelper(BaseActivity activity, Account user, int mode) {
        this.activity = activity;
        this.context = activity;
        this.user = user;
    }

    public void setProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    public void setLoginInProgress(boolean loginInProgress) {
        this.loginInProgress = loginInProgress;
    }

    /**
     * The callback runs on an SDK thread; LoginCallback moves both outcomes to the main thread.
     */
    public void start() {
        EMChatManager.getInstance().login(user.getEmKey(), user.getPassword(), new LoginCallback(this));
    }

    // On the main thread, once the chat service accepted the account.
    void onLoginSuccess() {
        // Only a successful chat sign-in sets this flag. Everything in onLoginDone runs for
        // failure too.
        new UserPrefs(context).setLoginEM(true);
        onLoginDone();
    }

    // On the main thread, after LoginFailureHandler: the school login stands, only chat is off.
    void onLoginFailed() {
        onLoginDone();
    }

    private void onLoginDone() {
        progressDialog.dismiss();
        // Offered in the login screen's drop-down next time.
        new AccountDao(context).saveAccount(user);
        // Push was stopped by the last logout.
        JPushInterface.resumePush(context);
        // Sent on chat success and on chat failure alike.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(BroadcastActions.LOGIN_SUCCESS_ACTION));
        // A cancelled progress dialog leaves the user on the login screen.
        if (loginInProgress && activity instanceof LoginActivity) {
            MainActivity.start(activity, 0);
            // Finishing after starting the main screen takes the login screen off the back stack.
            activity.finish();
        }
    }
}
