package com.dalbelor.yhzxandroid.app.yh.ui;

import com.callalia.request.ResponseListener;
import com.app.request.CancelFavoriteRequest;

/**
 * 异步进度请求
 */
public class ProgressRequest
        implements
        ResponseListener {

    public static interface ProgressRequestListener {
        public void onResult(Boolean result);
    }

    private BaseActivity activity;

    private ProgressRequestListener listener;

    private String firstText;

    private String secondText;

    private int requestType;

    public ProgressRequest(BaseActivity activity, String first, String second, int requestType) {
        this.activity = activity;
        this.firstText = first;
        this.secondText = second;
        this.requestType = requestType;
    }

    public void execute() {

        CancelFavoriteRequest request = new CancelFavoriteRequest(activity);
        request.setShowDialog(true);
        request.setLoadingMessage("请稍等...");
        request.setCallback(this);
        // The arguments go in second-then-first order: secondText is passed before firstText.
        request.cancelFavorite(requestType, secondText, firstText);
    }

    @Override
    public void onDataChanged(Object data) {
        // The response data must be a Boolean, or this cast fails.
        notifyResult((Boolean) data);
    }

    public void notifyResult(Boolean sendFlag) {
        if (listener != null) {
            listener.onResult(sendFlag);
        }
    }

    @Override
    public void onErrorHappened(String errorCode, String errorMessage) {
        activity.showShortToast(errorMessage);
        if (listener != null) {
            listener.onResult(null);
        }
    }

    public ProgressRequestListener getListener() {
        return listener;
    }

    public void setListener(ProgressRequestListener listener) {
        this.listener = listener;
    }
}
