/*
 * Sends an order-number update with one key and value through OrderNumUpdater and forwards the
 * String result to an optional StringCallback. No loading dialog or message is set before sending,
 * unlike the collect and buy requests. An error shows its message as a toast and passes null to
 * the callback, so null means failure.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import com.app.request.OrderNumUpdater;
import com.callalia.request.ResponseListener;

public class StringDataRequest implements ResponseListener {

    private String key;
    private String value;
    private StringCallback callback;
    private BaseActivity activity;

    public StringDataRequest(BaseActivity activity, String key, String value) {
        this.activity = activity;
        this.key = key;
        this.value = value;
    }

    public void execute() {
        OrderNumUpdater updater = new OrderNumUpdater(activity);
        updater.setCallback(this);
        updater.updateOrderNum(key, value);
    }

    @Override
    public void onDataChanged(Object result) {
        // A result that is not a String throws ClassCastException on this cast.
        String data = (String) result;
        deliver(data);
    }

    public void deliver(String data) {
        if (callback != null) {
            callback.onResult(data);
        }
    }

    @Override
    public void onErrorHappened(String errorCode, String errorMessage) {
        activity.showShortToast(errorMessage);
        if (callback != null) {
            callback.onResult(null);
        }
    }


    public StringCallback getCallback() {
        return callback;
    }

    public void setCallback(StringCallback callback) {
        this.callback = callback;
    }

    public static interface StringCallback {
        void onResult(String option);
    }
}
