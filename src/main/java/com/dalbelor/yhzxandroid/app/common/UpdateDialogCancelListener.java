/*
 * Cancel-button handler for the update dialog: it only dismisses the dialog and starts no
 * download, and the checker's in-flight flag was already cleared when the version result arrived.
 */
package com.dalbelor.yhzxandroid.app.common;

import android.view.View;

import com.dalbelor.yhzxandroid.app.yh.view.ReminderDialog;

class UpdateDialogCancelListener implements View.OnClickListener {
    final UpdateChecker checker;
    private final ReminderDialog dialog;

    UpdateDialogCancelListener(UpdateChecker updateChecker, ReminderDialog reminderDialog) {
        this.checker = updateChecker;
        this.dialog = reminderDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismissDialog();
    }
}
