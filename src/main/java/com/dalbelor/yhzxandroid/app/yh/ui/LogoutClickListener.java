/*
 * Logs the user out on click and returns to the login screen. It logs out through the login
 * manager, closes the chat database and drops the login manager instance. It then broadcasts the
 * logout and exit-app actions in-process before starting the application logout, which reports to
 * a LogoutCallback. Finally it stops push, dismisses the dialog and starts LoginActivity.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.dalbelor.yhzxandroid.app.YHZXApplication;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.database.ChatDao;
import com.dalbelor.yhzxandroid.app.yh.view.ReminderDialog;

class LogoutClickListener implements View.OnClickListener {
    final SettingActivity activity;
    private final ReminderDialog progressDialog;

    LogoutClickListener(SettingActivity activity, ReminderDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onClick(View view) {
        LoginManager.getInstance(activity).logout();
        ChatDao.getInstance().closeDatabase();
        LoginManager.getInstance(activity).clearInstance();
        Intent logout = new Intent("com.callalia.android.ACTION_LOGOUT");
        // LocalBroadcastManager delivers only to receivers registered in this process, so other
        // apps never see these actions.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(logout);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("com.callalia.android.ACTION_EXIT_APP"));
        YHZXApplication.getInstance().logout(new LogoutCallback(this, progressDialog));
        JPushInterface.stopPush(activity);
        progressDialog.dismissDialog();
        LoginActivity.start(activity);
    }
}
