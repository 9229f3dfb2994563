package com.dalbelor.yhzxandroid.app.common;

import android.app.Activity;
import android.view.Gravity;

import com.dalbelor.yhzxandroid.app.yh.ui.NewsDetailActivity;
import com.dalbelor.yhzxandroid.app.yh.view.SharePopup;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * Puts a news page into the share service that SharePopup posts from, then shows the popup at the
 * bottom of the screen.
 */
public class ShareHelper {
	private Activity activity;
	private boolean collected;
	private NewsDetailActivity.NewsType type;
	/**
	 * SharePopup posts from the service under this tag, so content must be set here before the
	 * popup opens.
	 */
	private UMSocialService socialService = UMServiceFactory.getUMSocialService(SharePopup.SHARE_TAG);

	public ShareHelper(Activity activity, boolean collected, NewsDetailActivity.NewsType type) {
		this.activity = activity;
		this.collected = collected;
		this.type = type;
	}

	/**
	 * pageUrl is the link shared, imageUrl the news picture (may be null).
	 */
	public void share(String pageUrl, String title, String describe, String imageUrl) {
		// All four values are set before the popup is built. A null imageUrl is passed on as it
		// is.
		socialService.setShareContent(describe);
		socialService.setShareTitle(title);
		socialService.setTargetUrl(pageUrl);
		socialService.setShareImage(imageUrl);
		SharePopup popup = new SharePopup(activity, collected, type);
		// Anchored to the decor view at the bottom with no offset, so it sits flush with the
		// window's bottom edge.
		popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
}
