package com.dalbelor.yhzxandroid.app;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.callalia.cache.RequestManager;
import com.dalbelor.yhzxandroid.app.common.AppConstants;
import com.dalbelor.yhzxandroid.app.yh.model.Chapter;
import com.duowan.mobile.netroid.toolbox.ImageLoader;
import com.easemob.EMCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * The application: sets up chat, push and analytics, and holds the one image loader every
 * screen shares.
 */
public class YHZXApplication extends Application {

	/**
	 * Set only in onCreate; getInstance returns null before the application is created.
	 */
	private static YHZXApplication instance;

	/**
	 * Grades from the server, kept for the video filters once loaded.
	 */
	public static List<Chapter> grades;

	private ChatManager chatManager;

	private ImageLoader imageLoader;

	public static YHZXApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, so anything started below can already reach getInstance.
		instance = this;

		chatManager = new ChatManager();
		// getUserName and logout use chatManager, so it must exist before any screen calls them.
		chatManager.onInit(this);

		// One eighth of the heap for decoded images.
		int cacheBytes = (int) (Runtime.getRuntime().maxMemory() / 8);
		// For example, a 256 MB heap limit gives a 32 MB image cache.
		imageLoader = new AppImageLoader(this, RequestManager.getInstance().getRequestQueue(this),
				new ImageLoader.ImageCache(cacheBytes));

		// Push and analytics logging both follow the same DEBUG_MODE flag.
		JPushInterface.setDebugMode(AppConstants.DEBUG_MODE);
		JPushInterface.init(this);
		MobclickAgent.setDebugMode(AppConstants.DEBUG_MODE);
	}

	/**
	 * The chat name of the signed-in user ("" when nobody is).
	 */
	public String getUserName() {
		return chatManager.getHXId();
	}

	public void logout(EMCallBack callback) {
		chatManager.logout(callback);
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}
}
