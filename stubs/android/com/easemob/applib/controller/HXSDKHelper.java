/*
 * Stand-in for the Easemob demo's SDK helper base (cannot be had). The app's subclass is built
 * once when the application starts; its constructor makes it the instance.
 */
package com.easemob.applib.controller;

import android.content.Context;

import com.easemob.applib.model.DefaultHXSDKModel;
import com.easemob.applib.model.HXNotifier;
import com.easemob.chat.EMChatManager;

public abstract class HXSDKHelper {
	private static HXSDKHelper instance;

	protected Context appContext;
	protected DefaultHXSDKModel hxModel;
	private final HXNotifier notifier = new HXNotifier();

	protected HXSDKHelper() {
		instance = this;
	}

	public static HXSDKHelper getInstance() {
		return instance;
	}

	/**
	 * Only stores the context and model, unlike the Easemob demo, which also starts the chat SDK
	 * here.
	 */
	public synchronized boolean onInit(Context context) {
		appContext = context;
		hxModel = createModel();
		return true;
	}

	protected abstract DefaultHXSDKModel createModel();

	/** The signed-in chat name, "" when nobody is signed in. */
	public String getHXId() {
		String id = EMChatManager.getInstance().getCurrentUser();
		return id == null ? "" : id;
	}

	public HXNotifier getNotifier() {
		return notifier;
	}
}
