/*
 * Sends a buy-microcourse request with one key and value through BuyMicrocourseRequest, with a
 * loading dialog shown, and hands the outcome to an optional ResultCallback. As the request's
 * ResponseListener it casts a success result to StatusFlag. On error it shows the message as a
 * toast and passes null, so callers must treat null as failure.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import com.app.request.BuyMicrocourseRequest;
import com.callalia.request.ResponseListener;
import com.dalbelor.yhzxandroid.app.yh.model.StatusFlag;

public class ProgressDataRequest implements ResponseListener {

    private String key;
    private String value;
    private BaseActivity activity;
    /**
     * Stays null until setCallback is called; results that arrive before then are dropped, so set
     * it before execute().
     */
    private ResultCallback callback;

    public ProgressDataRequest(BaseActivity activity, String key, String value) {
        this.activity = activity;
        this.key = key;
        this.value = value;
    }

    public void execute() {
        BuyMicrocourseRequest buyMicrocourseRequest = new BuyMicrocourseRequest(activity);
        buyMicrocourseRequest.setShowDialog(true);
        buyMicrocourseRequest.setLoadingMessage("请稍等...");//旋转菊花
        buyMicrocourseRequest.setCallback(this);
        buyMicrocourseRequest.buyMicrocourse(key, value);
    }

    @Override
    public void onDataChanged(Object result) {
        // A result of any type other than StatusFlag throws ClassCastException here.
        StatusFlag data = (StatusFlag) result;
        deliver(data);
    }

    public void deliver(StatusFlag flag) {
        if (callback != null) {
            callback.onResult(flag);
        }
    }

    @Override
    public void onErrorHappened(String errorCode, String errorMessage) {
        activity.showShortToast(errorMessage);
        if (callback != null) {
            callback.onResult(null);
        }
    }

    public ResultCallback getCallback() {
        return callback;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public static interface ResultCallback {
        void onResult(StatusFlag flag);
    }
}
