package com.dalbelor.yhzxandroid.app.yh.ui;

import com.api.callback.ResponseListener;

/**
 * Handles a Boolean response for the news screen.
 */
class NewsDataCallback implements ResponseListener {
    final NewsActivity activity;

    NewsDataCallback(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChanged(Object result) {
        // The result must be a Boolean; a null result passes through to handleResult.
        Boolean flag = (Boolean) result;
        handleResult(flag);
    }

    /**
     * Errors only show a toast; nothing else is reset.
     */
    @Override
    public void onErrorHappened(String errorCode, String errorMessage) {
        activity.showShortToast(errorMessage);
    }

    /**
     * Currently does nothing with the flag.
     */
    public void handleResult(Boolean flag) {

    }
}
