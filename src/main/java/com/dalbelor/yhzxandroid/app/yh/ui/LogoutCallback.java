/*
 * Completion callback for the application-level logout. It dismisses the progress dialog whether
 * the logout succeeds or fails, and it ignores progress updates.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import com.easemob.EMCallBack;
import com.dalbelor.yhzxandroid.app.yh.view.ReminderDialog;

class LogoutCallback implements EMCallBack {
    final LogoutClickListener parent;
    private final ReminderDialog progressDialog;

    LogoutCallback(LogoutClickListener parent, ReminderDialog progressDialog) {
        this.parent = parent;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess() {
        progressDialog.dismissDialog();
    }

    @Override
    public void onProgress(int i, String s) {
    }

    @Override
    public void onError(int i, String s) {
        // The error code and message are discarded; the only effect is that the dialog closes.
        progressDialog.dismissDialog();
    }
}
