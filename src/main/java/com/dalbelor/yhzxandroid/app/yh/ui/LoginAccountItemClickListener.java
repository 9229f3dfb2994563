package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;

/**
 * Fills the login fields from a saved account row in the popup.
 */
class LoginAccountItemClickListener implements View.OnClickListener {
    private final String account;
    final LoginActivity.AccountDialog dialog;

    LoginAccountItemClickListener(LoginActivity.AccountDialog dialog, String account) {
        this.dialog = dialog;
        this.account = account;
    }

    @Override
    public void onClick(View v) {
        dialog.loginActivity.accountView.setText(account);
        // The row's tag holds the saved password; a row without a tag throws here.
        dialog.loginActivity.passwordView.setText(v.getTag().toString());
        // Closes the popup once a choice is made.
        dialog.loginActivity.accountPopup.dismiss();
    }
}
