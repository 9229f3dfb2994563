/*
 * Stand-in for the Umeng social share SDK (cannot be had): holds the share content, but the share
 * platforms cannot be reached, so every share is reported as not done.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class UMSocialService {
	/** Any code other than 200 means the share was not done. */
	private static final int NOT_SHARED = 40000;
	private final SocializeConfig config = new SocializeConfig();
	private String shareContent;
	private String shareTitle;
	private String targetUrl;
	private String shareImage;

	public void setShareContent(String text) {
		this.shareContent = text;
	}

	public void setShareTitle(String title) {
		this.shareTitle = title;
	}

	public void setTargetUrl(String url) {
		this.targetUrl = url;
	}

	public void setShareImage(String imageUrl) {
		this.shareImage = imageUrl;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	/**
	 * Calls onStart, then onComplete with a failure code, on the caller's thread.
	 */
	public void postShare(Context context, SHARE_MEDIA platform,
			SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		listener.onComplete(platform, NOT_SHARED, null);
	}
}
