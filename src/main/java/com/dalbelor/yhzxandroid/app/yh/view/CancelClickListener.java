/*
 * Cancel-button handler for ReminderDialog that only closes the dialog, with no other side effect.
 */
package com.dalbelor.yhzxandroid.app.yh.view;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ReminderDialog owner;

    CancelClickListener(ReminderDialog reminderDialog) {
        this.owner = reminderDialog;
    }

    @Override
    public void onClick(View view) {
        owner.dialog.dismiss();
    }
}
