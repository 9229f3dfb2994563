/*
 * On click, dismisses the splash screen's dialog first and then calls the activity's jumpNext, so
 * the dialog is closed before the next step runs.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;

import com.dalbelor.yhzxandroid.app.yh.view.ReminderDialog;

class SplashDialogClickListener implements View.OnClickListener {
    final SplashActivity activity;
    private final ReminderDialog dialog;

    SplashDialogClickListener(SplashActivity activity, ReminderDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismissDialog();
        activity.jumpNext();
    }
}
