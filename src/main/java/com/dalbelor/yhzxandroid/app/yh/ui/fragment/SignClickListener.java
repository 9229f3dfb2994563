package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.view.View;

/**
 * Each tap starts a new SignTask; disabling the layout is what keeps taps from overlapping.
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
