/*
 * Holds app-wide constant values: the character set, two base request addresses, preference and
 * extra keys, flags and a default version number. All are static final, so other classes read them
 * without creating an instance.
 */
package com.dalbelor.yhzxandroid.app.common;

/**
 * App配置
 *
 */
public class AppConstants {

	/**
	 * 编码
	 */
	public static final String CHARSET = "UTF-8";

	/**
	 * 本地请求地址
	 */
	public static final String BASE_URL_LOCAL = "http://192.168.1.84/api/";
	
	/**
	 * 服务器请求地址
	 */
	public static final String BASE_URL = "http://server.example/api/";
	
	public static final String ACCOUNT_PREF_NAME = "YHZXACCOUNT";
	
	public static final String ADDRESS_KEY = "address";
	public static final String ORDER_KEY = "dingdan";
	public static final String ADDRESS_CONTENT_KEY = "address_content";
	
	/**
	 * 调试模式
	 */
	public static final boolean DEBUG_MODE = false;

	public static final int DEFAULT_VERSION = 1;

	/**
	 * 退出标识
	 */
	public static final String EXIT_ACTION_KEY = "exit_action";

	public static final String NEW_FRIENDS_KEY = "item_new_friends";
	public static final String GROUPS_KEY = "item_groups";
	public static final String CHATROOM_KEY = "item_chatroom";

	public static final String VOICE_CALL_KEY = "is_voice_call";
	public static final String VIDEO_CALL_KEY = "is_video_call";

	public static final String ACCOUNT_REMOVED_KEY = "account_removed";

	public static final String ROBOTS_KEY = "item_robots";

	public static final String MSG_TYPE_KEY = "msgtype";

    /**
     * Declared null, so code comparing against this value must use == or a null check rather than
     * calling equals on it.
     */
    public static final String NULL_VALUE = null;
}
