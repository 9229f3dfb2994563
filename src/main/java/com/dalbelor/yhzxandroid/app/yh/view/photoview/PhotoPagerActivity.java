package com.dalbelor.yhzxandroid.app.yh.view.photoview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.dalbelor.yhzxandroid.app.YHZXApplication;
import com.dalbelor.yhzxandroid.app.yh.ui.BaseActivity;

/**
 * Shows one photo full screen, zoomable; a tap closes the screen. The url extra is an image path
 * on the server, as the list models hold it (CampusEvent.getImageUrl), loaded from /mobile/ like
 * the other photo viewers do.
 */
public class PhotoPagerActivity extends BaseActivity {

	public static final String EXTRA_URL = "image_url";

	public static void start(Activity activity, String url) {
		Intent intent = new Intent(activity, PhotoPagerActivity.class);
		intent.putExtra(EXTRA_URL, url);
		activity.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PhotoView photoView = new PhotoView(this);
		photoView.setBackgroundColor(Color.BLACK);
		setContentView(photoView);
		com.duowan.mobile.netroid.toolbox.ImageLoader imageLoader = ((YHZXApplication) getApplication()).getImageLoader();
		imageLoader.get("http://203.0.113.10:8080/mobile/" + getIntent().getStringExtra(EXTRA_URL), com.duowan.mobile.netroid.toolbox.ImageLoader.getImageListener(photoView, 0, 0));
		photoView.setOnPhotoTapListener(new PhotoViewListeners.OnViewTapListener() {
			@Override
			public void onViewTap(View view, float x, float y) {
				finish();
			}
		});
	}
}
