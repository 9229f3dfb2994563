/*
 * On click, starts the upgrade service with the version info given at construction, then dismisses
 * the reminder dialog.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;

import com.dalbelor.yhzxandroid.app.common.UpgradeService;
import com.dalbelor.yhzxandroid.app.yh.model.VersionInfo;
import com.dalbelor.yhzxandroid.app.yh.view.ReminderDialog;

class UpgradeClickListener implements View.OnClickListener {
    final SplashActivity activity;
    /**
     * Both fields are set once in the constructor, so each listener is tied to one version and one
     * dialog.
     */
    private final VersionInfo upgradeInfo;
    private final ReminderDialog dialog;

    UpgradeClickListener(SplashActivity activity, VersionInfo upgradeInfo, ReminderDialog dialog) {
        this.activity = activity;
        this.upgradeInfo = upgradeInfo;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        UpgradeService.start(activity, upgradeInfo);
        dialog.dismissDialog();
    }
}
