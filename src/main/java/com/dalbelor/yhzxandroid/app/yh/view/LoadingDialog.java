/*
 * Wraps a Dialog showing the loading_dialog layout in the dialog_router style, built once per
 * instance and shown or hidden on request.
 */
package com.dalbelor.yhzxandroid.app.yh.view;

import android.app.Dialog;
import android.view.LayoutInflater;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.ui.BaseActivity;

public class LoadingDialog {

    private Dialog dialog;

    public LoadingDialog(BaseActivity activity) {
        dialog = new Dialog(activity, R.style.dialog_router);
        dialog.setContentView(LayoutInflater.from(activity).inflate(
                R.layout.loading_dialog, null));
    }

    public void dismiss() {
        // Closing a dialog that is not showing is skipped, so dismiss may be called repeatedly.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void show() {
        dialog.show();

    }

}
