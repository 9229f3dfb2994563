/*
 * Easemob SDK model that turns off the Easemob roster and enables debug logging. It reports the
 * package name as the app's process name.
 */
package com.dalbelor.yhzxandroid.app;

import android.content.Context;

import com.easemob.applib.model.DefaultHXSDKModel;

public class HxSdkModel extends DefaultHXSDKModel{

	public HxSdkModel(Context context) {
		super(context);
	}

	/**
	 * 不使用环信的好友列表
	 */
	@Override
	public boolean getUseHXRoster() {
		return false;
	}
	
	/**
	 * 是否打印log到控制台
	 */
	@Override
	public boolean isDebugMode() {
		return true;
	}
	@Override
	public String getAppProcessName(){
		return context.getPackageName();
	}
}
