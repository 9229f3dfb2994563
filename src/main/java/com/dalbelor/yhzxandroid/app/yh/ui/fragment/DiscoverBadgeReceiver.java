/*
 * Shows or hides the Discover quick-add button whenever the broadcast arrives, based on the stored
 * login user's type; the intent's contents are not read.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.yh.model.Account;

class DiscoverBadgeReceiver extends BroadcastReceiver {


    final FragmentDiscover fragment;

    DiscoverBadgeReceiver(FragmentDiscover fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onReceive(Context context, Intent intent) {
        Account account = LoginManager.getInstance(fragment.activity)
                .getUser();
        // With no stored user the button is left as it is.
        if (account == null) {
            return;
        }
		// Only user type 2 gets the button; every other type, including unknown ones, hides it.
		if (account.getUserType() == 2 ) {
            fragment.quickAddButton.setVisibility(View.VISIBLE);
		}else {
            fragment.quickAddButton.setVisibility(View.GONE);
		}
	};
}
