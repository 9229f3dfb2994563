/*
 * Confirm-button handler for ReminderDialog: closes the dialog, then starts a direct phone call to
 * its stored number through the dialog's activity.
 */
package com.dalbelor.yhzxandroid.app.yh.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CallClickListener implements View.OnClickListener {
    final ReminderDialog owner;
    private final String phoneNumber;

    CallClickListener(ReminderDialog reminderDialog, String phoneNumber) {
        this.owner = reminderDialog;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View view) {
        owner.dialog.dismiss();
        // ACTION_CALL dials immediately rather than opening the dialer, so the platform requires
        // the CALL_PHONE permission for it.
        Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                + phoneNumber));
        owner.activity.startActivity(call);
    }
}
