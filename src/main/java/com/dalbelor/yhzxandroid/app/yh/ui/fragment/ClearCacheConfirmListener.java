package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.view.View;

/**
 * Confirm button of the clear-cache dialog: each tap starts a new ClearCacheTask.
 */
class ClearCacheConfirmListener implements View.OnClickListener {
    final FragmentCenter center;

    ClearCacheConfirmListener(FragmentCenter center) {
        this.center = center;
    }

    @Override
    public void onClick(View v) {

        // An AsyncTask can execute only once, so a new task is created for each tap.
        center.new ClearCacheTask().execute();
    }
}
