package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;

import com.dalbelor.yhzxandroid.app.yh.model.Account;

import java.util.List;

/**
 * Removes a saved account and refreshes or closes the account popup.
 */
class LoginAccountConfirmListener implements View.OnClickListener {
    final LoginActivity.AccountDialog dialog;

    LoginAccountConfirmListener(LoginActivity.AccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag carries the account name to delete.
        String account = v.getTag().toString();
        dialog.loginActivity.accountStore.deleteAccount(account);
        List<Account> accounts = dialog.loginActivity.accountStore.loadAccounts();
        // While accounts remain the list is refreshed in place.
        if (accounts.size() > 0) {
            dialog.loginActivity.accountAdapter.setAccounts(accounts);
        } else {
            dialog.loginActivity.accountPopup.dismiss();
            // Nulled after the last account goes, so callers must check accountPopup for null
            // before using it.
            dialog.loginActivity.accountPopup = null;
        }
    }
}
