package com.dalbelor.yhzxandroid.app;

import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.applib.model.DefaultHXSDKModel;
import com.easemob.chat.EMChatManager;

/**
 * The app's chat helper: built and initialised once by the application.
 */
public class ChatManager extends HXSDKHelper {

	@Override
	protected DefaultHXSDKModel createModel() {
		return new HxSdkModel(appContext);
	}

	/**
	 * Signs out of chat. The callback hears success, progress and errors.
	 */
	public void logout(EMCallBack callback) {
		// The chat SDK gets a wrapper holding this helper and the caller's callback, not the
		// callback itself.
		EMChatManager.getInstance().logout(new ChatCallbackWrapper(this, callback));
	}
}
