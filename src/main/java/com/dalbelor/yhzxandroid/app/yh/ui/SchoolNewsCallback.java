package com.dalbelor.yhzxandroid.app.yh.ui;

import android.widget.Toast;

import com.callalia.request.ResponseListener;

/**
 * Response listener for the news activity's requests. Successful results go to handleData, which
 * does nothing. Errors are shown as a long toast with the error message.
 */
class SchoolNewsCallback implements ResponseListener<Boolean> {
    final SchoolNewsActivity activity;

    SchoolNewsCallback(SchoolNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChanged(Boolean requestTag) {
        handleData(requestTag);
    }

    public void handleData(Boolean b) {

    }

    @Override
    public void onErrorHappened(String requestTag, String errorMsg) {
        Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
    }
}
