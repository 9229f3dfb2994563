/*
 * Logs the user out when the logout dialog's button is tapped, then closes the main screen. The
 * steps run in this order: session logout, chat database close, the EM login flag set to false,
 * the LoginManager instance cleared, and push stopped. The dialog field is then nulled, so the
 * activity keeps no reference to the dismissed dialog.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.content.DialogInterface;

import cn.jpush.android.api.JPushInterface;

import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.common.dao.UserPrefs;
import com.dalbelor.yhzxandroid.app.database.ChatDao;

class MainLogoutListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainLogoutListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        LoginManager.getInstance(activity).logout();
        ChatDao.getInstance().closeDatabase();
        new UserPrefs(activity).setLoginEM(false);
        LoginManager.getInstance(activity).clearInstance();
        JPushInterface.stopPush(activity);
        activity.logoutDialog = null;
        activity.finish();
    }
}
