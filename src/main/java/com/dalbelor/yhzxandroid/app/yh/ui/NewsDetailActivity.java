/*
 * Shows one news item in a WebView and lets the user add it to or remove it from favourites. start
 * passes the id, titles, type, description and URL as extras and opens the screen for a result;
 * onCreate reads them, checks the favourite state for news and education items, loads the item's
 * page and shows a header action handled by NewsDetailShareListener. The flag collected is set by
 * the check reply in onDataChanged and by the add and remove callbacks, and toggleCollect picks
 * the action from it. A local receiver for the collection action lives from onCreate to onDestroy.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.callalia.request.ResponseListener;
import com.app.request.FavoriteCheckRequest;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.common.LoginManager;

/**
 * 新闻详情
 */
public class NewsDetailActivity extends BaseActivity implements
		ResponseListener, CollectFavoriteAction.CollectFavoriteCallback,
		CancelFavoriteAction.CancelFavoriteListener {

	private LinearLayout rightLayout;

	private TextView publishText;
	private ImageView shareIcon;
	public static final String SHARE_DESCRIPTOR = "com.umeng.share";
	/**
	 * Share service obtained under SHARE_DESCRIPTOR; onActivityResult asks its config for an SSO
	 * handler.
	 */
	private final UMSocialService shareService = UMServiceFactory
			.getUMSocialService(SHARE_DESCRIPTOR);
	String title;
	String describe;
	String newsUrl;

	private String newsId;
	private String newsTitle;
	private String userId;
	NewsType type;
	/**
	 * sourceType and requestType stay 0 unless type is news or education.
	 */
	private int sourceType;
	private int requestType;
	/**
	 * False until the check reply arrives, so a toggle before then sends an add.
	 */
	boolean collected;

	public enum NewsType {
		classevent, education, life, news, notify
	}
	
	private String url;
	WebView webView;
	ProgressBar progressBar;
	
	private BroadcastReceiver collectReceiver = null;
	
	/**
	 * Request code used by start; the caller gets RESULT_CHANGED back after a favourite was
	 * removed here.
	 */
	public static final int REQUEST_CODE = 1;
	public static final int RESULT_CHANGED = 2;

	@Override
	public void onDataChanged(Object data) {
		// The raw listener is used only by the favourite check, whose reply is cast to Boolean.
		setCollected((Boolean) data);
	}

	public static void start(Activity fromAct, String newsId, String newsTitle,
			NewsType type, String descripe,String title, String url) {
		Intent intent = new Intent(fromAct, NewsDetailActivity.class);
		intent.putExtra("newsId", newsId);
		intent.putExtra("newsTitle", newsTitle);
		intent.putExtra("type", type);
		intent.putExtra("describe", descripe);
		intent.putExtra("title", title);
		intent.putExtra("newsUrl",url);
		fromAct.startActivityForResult(intent,REQUEST_CODE);
	}

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_news_detail);
		newsId = getIntent().getStringExtra("newsId");
		newsTitle = getIntent().getStringExtra("newsTitle");
		// The enum was stored as a Serializable extra, so it is read back with
		// getSerializableExtra; a missing extra gives null and matches neither branch below.
		type = (NewsType) getIntent().getSerializableExtra("type");
		describe = getIntent().getStringExtra("describe");
		title = getIntent().getStringExtra("title");
		newsUrl = getIntent().getStringExtra("newsUrl");
		setHeaderTitle(newsTitle);
		userId = LoginManager.getInstance(this).getUser().getId();

		// news maps to 1 and education to 2; the favourite check sends the same type as add and
		// remove favourite.
		if (type == NewsType.news) {
			sourceType = 1;
			requestType = 1;
			loadNews();
		} else if (type == NewsType.education) {
			sourceType = 2;
			requestType = 2;
			loadNews();
		}

		progressBar = (ProgressBar) findViewById(R.id.pbProgress);
		// The item page is addressed by newsId on a fixed server path.
		url = "http://203.0.113.10/news/getNewsinfoByWap?id="+newsId+"&type=1";
		
		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setDisplayZoomControls(false);
		// JavaScript is on while file access is off; both clients set below are given this
		// activity.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setLoadWithOverviewMode(true);
		webView.setWebViewClient(new NewsDetailWebViewClient(this));
		webView.setWebChromeClient(new NewsDetailChromeClient(this));
		webView.loadUrl(url);
		
		rightLayout = (LinearLayout) findViewById(R.id.lv_right);
		publishText = (TextView) findViewById(R.id.tv_publish);
		shareIcon = (ImageView) findViewById(R.id.ic_share);
		publishText.setVisibility(View.VISIBLE);
		// The header's right side shows a text action in place of the share icon, and taps on
		// rightLayout go to NewsDetailShareListener.
		setHeaderRight("•••");
		shareIcon.setVisibility(View.GONE);

		rightLayout.setVisibility(View.VISIBLE);
		rightLayout.setOnClickListener(new NewsDetailShareListener(
				this));
		// Registered at the end of onCreate; onDestroy removes it.
		registerCollectReceiver();
	}

	private void loadNews() {
		
		FavoriteCheckRequest request = new FavoriteCheckRequest(this);
		request.setCallback(this);
		request.checkFavorite(requestType, userId, newsId);
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	public void setCollected(Boolean collected) {
		this.collected = collected;
	}

	@Override
	public void onErrorHappened(String errorCode, String errorMessage) {
		this.showShortToast(errorMessage);
	}

	public void registerCollectReceiver() {
		// The null check keeps a second call from registering another receiver.
		if (collectReceiver == null) {
			collectReceiver = new NewsDetailReceiver(this);
			LocalBroadcastManager.getInstance(this).registerReceiver(
					collectReceiver,
					new IntentFilter("com.callalia.android.ACTION_COLLECTION"));
		}
	}

	private void unregisterCollectReceiver() {
		if (collectReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(
					collectReceiver);
			// Cleared so a later register call creates a fresh receiver.
			collectReceiver = null;
		}
	}

	/**
	 * The choice rests on collected, which changes only when a reply arrives, so two taps before a
	 * reply both send the same action.
	 */
	final void toggleCollect() {
		if (collected) {//取消收藏
			CancelFavoriteAction request = new CancelFavoriteAction(this,
					newsId, userId, sourceType);
			request.setListener(this);
			request.execute();
			// RESULT_CHANGED is set as soon as the removal is sent, before its reply arrives.
			this.setResult(RESULT_CHANGED);
		} else {//收藏
			CollectFavoriteAction request = new CollectFavoriteAction(this,
					newsId, userId, sourceType);
			request.setCallback(this);
			request.execute();
		}
	}

	@Override
	protected void onDestroy() {
		unregisterCollectReceiver();
		super.onDestroy();
	}

	@Override
	public void onResult(Boolean result) {//取消收藏成功回调
		// Boolean.TRUE.equals treats a null result as failure without unboxing it.
		if (Boolean.TRUE.equals(result)) {
			collected = false;
			showShortToast("取消收藏成功");
		} else {
			showShortToast("操作失败，请重试！");
		}
	}

	@Override
	public void onCollectResult(Boolean result) {//收藏成功回调
		if (Boolean.TRUE.equals(result)) {
			showShortToast("收藏成功");
			collected = true;
		} else {
			showShortToast("操作失败，请重试！");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(
				requestCode);
		// Only request codes for which the share config has an SSO handler are passed on; other
		// results are ignored here.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
