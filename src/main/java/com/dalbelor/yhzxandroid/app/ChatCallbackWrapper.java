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
    public void onProgress(int i, String s) {
        if(callback != null)
            callback.onProgress(i, s);
    }

    @Override
    public void onError(int i, String s) {
        if(callback != null)
            callback.onError(i, s);
    }

    @Override
    public void onSuccess() {
        if(callback != null)
            callback.onSuccess();
    }
}
