/*
 * Builds one reusable dialog with a title, message and two buttons, sized to most of the screen
 * width, and offers three show methods that rewrite its text and button handlers before each show.
 * The package-private dialog and activity fields are read by the click-listener classes that close
 * the dialog or start a call.
 */
package com.dalbelor.yhzxandroid.app.yh.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.ui.BaseActivity;

public class ReminderDialog {

    private TextView titleView;

    private TextView messageView;

    private Button cancelButton;

    private Button confirmButton;

    Dialog dialog;

    BaseActivity activity;

    public ReminderDialog(BaseActivity activity) {
        this.activity = activity;
        initDialog();
    }

    public void initDialog() {
        dialog = new Dialog(activity, R.style.dialog); // 构建对话框
        dialog.setContentView(R.layout.dialog_view);
        // setDialogWidth shows the dialog as part of sizing it, so the dialog is already showing
        // once the constructor returns.
        setDialogWidth(activity, dialog);
        messageView = (TextView) dialog.findViewById(R.id.reminder);
        titleView = (TextView) dialog.findViewById(R.id.tv_title);
        cancelButton = (Button) dialog.findViewById(R.id.reminder_btn_cancel);
        confirmButton = (Button) dialog.findViewById(R.id.reminder_btn_add);


    }

    /**
     * Cancel only closes; confirm closes and calls phoneNumber. Listeners are replaced on each
     * show, so earlier handlers do not linger.
     */
    public void showReminder(final String phoneNumber, String message) {
        titleView.setVisibility(View.GONE);
        messageView.setText(message);
        confirmButton.setText("确定");
        cancelButton.setOnClickListener(new CancelClickListener(this));
        confirmButton.setOnClickListener(new CallClickListener(this, phoneNumber));
        dialog.show();
    }

    public void showReminderWithListener(String msg, View.OnClickListener confirmListener) {
        titleView.setVisibility(View.GONE);
        messageView.setText(msg);
        confirmButton.setText("确定");
        cancelButton.setOnClickListener(new DismissClickListener(this));
        // The caller's listener is attached as is, so the dialog stays open after confirm unless
        // that listener closes it, e.g. via dismissDialog.
        confirmButton.setOnClickListener(confirmListener);
        dialog.show();
    }

    public void showConfirm(String title, String msg, View.OnClickListener cancelListener, View.OnClickListener confirmListener) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        messageView.setText(msg);
        confirmButton.setText("确定");
        // Both handlers come from the caller, so neither button closes the dialog unless its
        // listener does.
        cancelButton.setOnClickListener(cancelListener);
        confirmButton.setOnClickListener(confirmListener);
        dialog.show();
    }

    public void setDialogWidth(Activity mActivity, Dialog mDialog) {
        mDialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
        mDialog.show(); // 显示对话框
        // 对话框宽度设为屏幕宽度的85%
        Display display = mActivity.getWindowManager().getDefaultDisplay(); // 得到屏幕
        WindowManager.LayoutParams lp = mDialog.getWindow()
                .getAttributes();
        // Truncated to int: a 1080-pixel-wide display gives 918.
        lp.width = (int) (display.getWidth() * 0.85);
        mDialog.getWindow().setAttributes(lp);
    }

    public void dismissDialog() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
