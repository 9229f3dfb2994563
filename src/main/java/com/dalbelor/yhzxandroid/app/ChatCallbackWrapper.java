/*
 * Passes each progress, error and success event straight to a wrapped EMCallBack. Callers may hand
 * in a null callback, and every event is then dropped instead of throwing.
 */
package com.dalbelor.yhzxandroid.app;

import com.easemob.EMCallBack;

class ChatCallbackWrapper implements EMCallBack {
    private final EMCallBack callback;
    final ChatManager manager;

    ChatCallbackWrapper(ChatManager chatManager, EMCallBack emcallback) {
        manager = chatManager;
        callback = emcallback;
    }

    @Override
    public void onProgress(int progress, String status) {
        if(callback != null)
            callback.onProgress(progress, status);
    }

    @Override
    public void onError(int code, String message) {
        if(callback != null)
            callback.onError(code, message);
    }

    @Override
    public void onSuccess() {
        if(callback != null)
            callback.onSuccess();
    }
}
