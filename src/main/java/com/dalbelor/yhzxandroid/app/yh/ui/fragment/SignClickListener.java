package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.view.View;

/**
 * Confirm button of the clear-cache dialog: each tap starts a new ClearCacheTask.
 */
class SignClickListener implements View.OnClickListener {
    final FragmentCenter center;

    SignClickListener(FragmentCenter center) {
        this.center = center;
    }

    @Override
    public void onClick(View arg0) {

        center.new ClearCacheTask().execute();
    }
}
