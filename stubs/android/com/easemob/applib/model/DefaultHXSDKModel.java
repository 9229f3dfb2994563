/* Stand-in for the Easemob demo's SDK settings model (cannot be had); the app's HxSdkModel overrides these. */
package com.easemob.applib.model;

import android.content.Context;

public class DefaultHXSDKModel {
	protected Context context;

	public DefaultHXSDKModel(Context ctx) {
		context = ctx;
	}

	/** Whether the chat service's own friend list is used. */
	public boolean getUseHXRoster() {
		return true;
	}

	public boolean isDebugMode() {
		return false;
	}

	/** The process the chat client runs in; null means the app's main process. */
	public String getAppProcessName() {
		return null;
	}
}
