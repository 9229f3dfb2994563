package com.dalbelor.yhzxandroid.app.yh.ui;

import com.app.request.CollectFavorite;
import com.callalia.request.ResponseListener;

/**
 * Sends a favorite request and reports a Boolean result to an optional callback.
 */
public class BooleanDataRequest implements ResponseListener {

    private String key;
    private String value;
    private int type;
    private BooleanCallback callback;
    private BaseActivity activity;

    public BooleanDataRequest(BaseActivity activity, String key, String value, int type) {
        this.activity = activity;
        this.key = key;
        this.value = value;
        this.type = type;
    }

    /**
     * Shows a blocking loading message while the request runs.
     */
    public void execute() {
        CollectFavorite checkSignRequest = new CollectFavorite(activity);
        checkSignRequest.setShowDialog(true);
        checkSignRequest.setLoadingMessage("请稍等...");//旋转菊花
        checkSignRequest.setCallback(this);
        // Arguments go in the order type, value, key, unlike the constructor's key, value, type.
        checkSignRequest.collect(type, value, key);
    }

    @Override
    public void onDataChanged(Object result) {
        // The result must be a Boolean; other types throw a ClassCastException.
        Boolean data = (Boolean) result;
        deliver(data);
    }

    /**
     * Does nothing when no callback is set.
     */
    public void deliver(Boolean flag) {
        if (callback != null) {
            callback.onResult2(flag);
        }
    }

    /**
     * On failure the error is toasted and the callback gets null, so null must be read as failure,
     * not false.
     */
    @Override
    public void onErrorHappened(String errorCode, String errorMessage) {
        activity.showShortToast(errorMessage);
        if (callback != null) {
            callback.onResult2(null);
        }
    }

    public BooleanCallback getCallback() {
        return callback;
    }

    public void setCallback(BooleanCallback callback) {
        this.callback = callback;
    }

    /**
     * Receives the result, or null when the request failed.
     */
    public interface BooleanCallback {
        void onResult2(Boolean option);
    }

}
