package com.dalbelor.yhzxandroid.app.yh.ui;

import android.widget.Toast;

import com.common.callback.ResponseListener;

class SchoolNewsCallback implements ResponseListener {
    final SchoolNewsActivity activity;

    SchoolNewsCallback(SchoolNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChanged(Object requestTag) {
        // The request tag must be a Boolean, or the cast throws ClassCastException.
        handleData((Boolean) requestTag);
    }

    public void handleData(Boolean b) {

    }

    @Override
    public void onErrorHappened(String requestTag, String errorMsg) {
        // The server's error message is shown to the user as it is.
        Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
    }
}
