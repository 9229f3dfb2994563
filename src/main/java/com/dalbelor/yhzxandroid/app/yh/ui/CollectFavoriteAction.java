/*
 * Sends a collect request for one item and user through CollectFavorite, with a loading dialog
 * shown, and reports the outcome to an optional CollectFavoriteCallback. The action is itself the
 * request's ResponseListener. A success result is cast to Boolean and passed on, while an error
 * shows its message as a toast and passes null, so the callback sees true, false or null.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import com.app.request.CollectFavorite;
import com.callalia.request.ResponseListener;

public class CollectFavoriteAction implements ResponseListener {

    private String itemId;
    private String userId;
    private int type;
    /**
     * May be null; set it before execute(), since a result or error that arrives while it is null
     * reaches no one.
     */
    private CollectFavoriteCallback callback;
    private BaseActivity activity;

    public CollectFavoriteAction(BaseActivity activity, String itemId, String userId, int type) {
        this.activity = activity;
        this.itemId = itemId;
        this.userId = userId;
        this.type = type;
    }

    public void execute() {
        CollectFavorite request = new CollectFavorite(activity);
        request.setShowDialog(true);
        request.setLoadingMessage("请稍等...");//旋转菊花
        request.setCallback(this);
        // Arguments go in the order type, userId, itemId, unlike the constructor's itemId, userId,
        // type.
        request.collect(type, userId, itemId);
    }

    @Override
    public void onDataChanged(Object result) {
        Boolean data = (Boolean) result;
        deliver(data);
    }

    public void deliver(Boolean flag) {
        if (callback != null) {
            callback.onCollectResult(flag);
        }
    }

    @Override
    public void onErrorHappened(String errorCode, String errorMessage) {
        activity.showShortToast(errorMessage);
        if (callback != null) {
            callback.onCollectResult(null);
        }
    }

    public CollectFavoriteCallback getCallback() {
        return callback;
    }

    public void setCallback(CollectFavoriteCallback callback) {
        this.callback = callback;
    }

    public interface CollectFavoriteCallback {
        void onCollectResult(Boolean option);
    }

}
