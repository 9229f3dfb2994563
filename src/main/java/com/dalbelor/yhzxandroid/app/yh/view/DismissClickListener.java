/*
 * Cancel-button handler used by ReminderDialog's listener variant; a click only closes the dialog.
 */
package com.dalbelor.yhzxandroid.app.yh.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ReminderDialog owner;

    DismissClickListener(ReminderDialog reminderDialog) {
        this.owner = reminderDialog;
    }

    @Override
    public void onClick(View view) {
        owner.dialog.dismiss();
    }
}
