/*
 * Exits the main screen when the exit dialog's button is tapped: it dismisses the dialog, clears
 * the activity's reference to it, then finishes.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.content.DialogInterface;

class MainExitListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainExitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.exitDialog = null;
        activity.finish();
    }
}
