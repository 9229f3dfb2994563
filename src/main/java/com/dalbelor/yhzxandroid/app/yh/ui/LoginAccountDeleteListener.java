/*
 * Deletes the saved account whose name is the tapped view's tag, then reloads the stored list. If
 * any accounts are left, the popup's adapter gets the new list; if none are left, the popup is
 * dismissed and its field cleared, so the next use builds it afresh.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;

import com.dalbelor.yhzxandroid.app.yh.model.Account;

import java.util.List;

class LoginAccountDeleteListener implements View.OnClickListener {
    final LoginActivity.AccountAdapter adapter;

    LoginAccountDeleteListener(LoginActivity.AccountAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        String account = v.getTag().toString();
        adapter.loginActivity.accountStore.deleteAccount(account);
        List<Account> accounts = adapter.loginActivity.accountStore.loadAccounts();
        if (accounts.size() > 0) {
            adapter.loginActivity.accountAdapter.setAccounts(accounts);
        } else {
            adapter.loginActivity.accountPopup.dismiss();
            adapter.loginActivity.accountPopup = null;
        }
    }
}
