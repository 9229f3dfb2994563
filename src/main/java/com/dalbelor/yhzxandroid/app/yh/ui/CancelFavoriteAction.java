/*
 * Sends a cancel-favorite request for one item and user, then reports the outcome through an
 * optional listener. execute builds the request with a loading dialog and this object as its
 * callback. The request answers either through onDataChanged with a Boolean result or through
 * onErrorHappened, which toasts the message and reports null. Set the listener before calling
 * execute, or the outcome is dropped.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import com.callalia.request.ResponseListener;
import com.app.request.CancelFavoriteRequest;

/**
 * 异步取消收藏请求
 */
public class CancelFavoriteAction
        implements
        ResponseListener {

    public static interface CancelFavoriteListener {
        public void onResult(Boolean result);
    }

    private BaseActivity activity;

    private CancelFavoriteListener listener;

    private String itemId;

    private String userId;

    private int requestType;

    public CancelFavoriteAction(BaseActivity activity, String itemId, String userId, int requestType) {
        this.activity = activity;
        this.itemId = itemId;
        this.userId = userId;
        this.requestType = requestType;
    }

    public void execute() {

        CancelFavoriteRequest request = new CancelFavoriteRequest(activity);
        request.setShowDialog(true);
        request.setLoadingMessage("请稍等...");
        request.setCallback(this);
        // The arguments go in userId-then-itemId order, the reverse of the constructor's.
        request.cancelFavorite(requestType, userId, itemId);
    }

    @Override
    public void onDataChanged(Object data) {
        // The payload must be a Boolean or null, or this cast throws.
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
            // Null tells the listener that an error happened, as distinct from a true or false
            // result.
            listener.onResult(null);
        }
    }

    public CancelFavoriteListener getListener() {
        return listener;
    }

    public void setListener(CancelFavoriteListener listener) {
        this.listener = listener;
    }
}
