/*
 * Process-wide singleton that asks the server for version info and reports the result on the
 * activity passed in. checkForUpdate records the activity and starts a request only when none is
 * in flight. The request calls back onDataChanged or onErrorHappened, and both clear the in-flight
 * flag before showing a toast or the update dialog.
 */
package com.dalbelor.yhzxandroid.app.common;

import com.callalia.request.ResponseListener;
import com.app.request.VersionInfoRequest;
import com.dalbelor.yhzxandroid.app.yh.model.VersionInfo;
import com.dalbelor.yhzxandroid.app.yh.ui.BaseActivity;
import com.dalbelor.yhzxandroid.app.yh.util.VersionUtils;
import com.dalbelor.yhzxandroid.app.yh.view.ReminderDialog;

public class UpdateChecker implements ResponseListener {
    private static UpdateChecker instance = null;
    /**
     * Static in-flight flag. A second checkForUpdate while it is set only swaps the target
     * activity, so the single answer goes to the latest caller.
     */
    private static boolean updateChecking = false;
    private BaseActivity activity;

    @Override
    public void onDataChanged(Object entity) {
        onVersionResult((VersionInfo) entity);
    }

    public static synchronized UpdateChecker getInstance() {
        UpdateChecker updateChecker;
        synchronized (UpdateChecker.class) {
            if (instance == null) {
                instance = new UpdateChecker();
            }
            updateChecker = instance;
        }
        return updateChecker;
    }

    public void checkForUpdate(BaseActivity baseActivity) {
        this.activity = baseActivity;
        if (!updateChecking) {
            updateChecking = true;
            requestVersion(baseActivity);
        }
    }

    /**
     * Sends the installed version code so the server can judge whether a newer one exists. The
     * request shows its own loading dialog and calls back on this instance.
     */
    public void requestVersion(BaseActivity baseActivity) {
        int versionCode = VersionUtils.getVersionCode(baseActivity);
        VersionInfoRequest versionInfoRequest = new VersionInfoRequest(baseActivity, Integer.valueOf(versionCode));
        versionInfoRequest.setCallback(this);
        versionInfoRequest.setShowDialog(true);
        versionInfoRequest.setLoadingMessage("正在检查更新!");
        versionInfoRequest.loadVersionInfo();
    }

    public void showUpdateDialog(BaseActivity baseActivity, VersionInfo upgradeInfo) {
        ReminderDialog reminderDialog = new ReminderDialog(baseActivity);
        reminderDialog.showConfirm("检测到新版本\t", upgradeInfo.getUpdateContent(), new UpdateDialogCancelListener(this, reminderDialog), new UpdateDialogConfirmListener(this, baseActivity, upgradeInfo, reminderDialog));
    }

    public void onVersionResult(VersionInfo upgradeInfo) {
        updateChecking = false;
        // A null entity means there is no upgrade info. Anything else opens the confirm dialog
        // with its update content.
        if (upgradeInfo == null) {
            this.activity.showShortToast("没有发现最新版本！");
        } else {
            showUpdateDialog(this.activity, upgradeInfo);
        }
    }

    @Override
    public void onErrorHappened(String errorCode, String errorDesc) {
        updateChecking = false;
        // "8000": the installed version is already the latest
        if (errorCode.equals("8000")) {
            this.activity.showShortToast("当前已经是最新版本！");
        } else {
            this.activity.showShortToast(errorDesc);
        }
    }
}
