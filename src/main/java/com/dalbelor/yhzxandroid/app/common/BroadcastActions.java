/*
 * Declares the action strings used for app broadcasts such as exit, logout, login success, avatar
 * update and count refreshes. As interface fields they are implicitly public static final.
 */
package com.dalbelor.yhzxandroid.app.common;

public interface BroadcastActions {
	
	public static final String EXIT_APP_ACTION = "com.callalia.android.ACTION_EXIT_APP";
	
	public static final String LOGOUT_ACTION = "com.callalia.android.ACTION_LOGOUT";
	
	public static final String LOGIN_SUCCESS_ACTION = "com.callalia.android.ACTION_LOGIN_SUCCESS";
	
	public static final String UPDATE_HEAD_SUCCESS_ACTION = "com.callalia.android.ACTION_UPDATE_HEAD_SUCCESS";

	/**
	 * MyReceiver sends this after every intent it receives, whatever that intent's action.
	 */
	public static final String REFRESH_NOTI_COUNT_ACTION = "com.callalia.android.ACTION_REFRESH_NOTI_COUNT";
	
	public static final String REFRESH_MESSAGE_COUNT_ACTION = "com.callalia.android.ACTION_REFRESH_MESSAGE_COUNT";
	public static final String SHOW_ADD_ACTION = "com.callalia.android.ACTION_SHOW_ADD";
	
	public static final String COLLECTION_ACTION = "com.callalia.android.ACTION_COLLECTION";
	
	public static final String ADDPOINT_ACTION = "com.callalia.android.ACTION_ADDPOINT";

}
