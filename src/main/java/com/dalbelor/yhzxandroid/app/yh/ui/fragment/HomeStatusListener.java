/*
 * Receives the home fragment's online-status reply, passing the payload on as a Boolean, and shows
 * the error message as a short toast on failure.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import com.callalia.request.ResponseListener;

class HomeStatusListener implements ResponseListener {
    final FragmentHome home;

    HomeStatusListener(FragmentHome home) {
        this.home = home;
    }

    @Override
    public void onDataChanged(Object object) {
        // A payload that is not a Boolean throws ClassCastException; null passes through.
        Boolean isOnline = (Boolean) object;
        onStatusChanged(isOnline);
    }

    @Override
    public void onErrorHappened(String errorCode, String errorMessage) {
        home.activity.showShortToast(errorMessage);

    }

    public void onStatusChanged(Boolean isOnline) {

    }
}
