/*
 * Closes the exit dialog, clears the activity's reference to it and finishes the login screen when
 * a dialog button is tapped.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.content.DialogInterface;

class LoginExitDialogListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    LoginExitDialogListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.exitDialog = null;
        activity.finish();
    }
}
