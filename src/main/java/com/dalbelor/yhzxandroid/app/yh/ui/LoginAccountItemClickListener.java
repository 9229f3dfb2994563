/*
 * Fills the login form from a saved-account row: the account fixed at construction goes into the
 * account field, the tapped view's tag goes into the password field, and the popup closes.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;

class LoginAccountItemClickListener implements View.OnClickListener {
    private final String account;
    final LoginActivity.AccountAdapter adapter;

    LoginAccountItemClickListener(LoginActivity.AccountAdapter adapter, String account) {
        this.adapter = adapter;
        this.account = account;
    }

    @Override
    public void onClick(View v) {
        adapter.loginActivity.accountView.setText(account);
        adapter.loginActivity.passwordView.setText(v.getTag().toString());
        adapter.loginActivity.accountPopup.dismiss();
    }
}
