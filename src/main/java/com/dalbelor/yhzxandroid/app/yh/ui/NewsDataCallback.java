/*
 * Response listener for NewsActivity requests with a Boolean result: successes are passed to
 * handleResult, and errors show their message as a short toast.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import com.callalia.request.ResponseListener;

class NewsDataCallback implements ResponseListener<Boolean> {
    final NewsActivity activity;

    NewsDataCallback(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChanged(Boolean flag) {
        handleResult(flag);
    }

    @Override
    public void onErrorHappened(String errorCode, String errorMessage) {
        activity.showShortToast(errorMessage);
    }

    public void handleResult(Boolean flag) {

    }
}
