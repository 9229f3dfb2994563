/*
 * Confirm-button handler for the update dialog, built by UpdateChecker.showUpdateDialog with the
 * activity and version info that produced that dialog.
 */
package com.dalbelor.yhzxandroid.app.common;

import android.view.View;

import com.dalbelor.yhzxandroid.app.yh.model.VersionInfo;
import com.dalbelor.yhzxandroid.app.yh.ui.BaseActivity;
import com.dalbelor.yhzxandroid.app.yh.view.ReminderDialog;

class UpdateDialogConfirmListener implements View.OnClickListener {
    final UpdateChecker checker;
    private final BaseActivity activity;
    private final VersionInfo upgradeInfo;
    private final ReminderDialog dialog;

    UpdateDialogConfirmListener(UpdateChecker updateChecker, BaseActivity baseActivity, VersionInfo userProfile, ReminderDialog reminderDialog) {
        this.checker = updateChecker;
        this.activity = baseActivity;
        this.upgradeInfo = userProfile;
        this.dialog = reminderDialog;
    }

    @Override
    public void onClick(View v) {
        // The upgrade service is started before the dialog is dismissed, using the version info
        // captured when the dialog was built.
        UpgradeService.start(this.activity, this.upgradeInfo);
        this.dialog.dismissDialog();
    }
}
