package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.view.View;

/**
 * Confirm button of the clear-cache dialog: each tap starts a new SignTask, which clears the cache.
 */
class SignClickListener implements View.OnClickListener {
    final FragmentCenter center;

    SignClickListener(FragmentCenter center) {
        this.center = center;
    }

    @Override
    public void onClick(View arg0) {

        center.new SignTask().execute();
    }
}
