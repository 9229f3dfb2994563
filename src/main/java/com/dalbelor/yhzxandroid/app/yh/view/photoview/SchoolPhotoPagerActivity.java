package com.dalbelor.yhzxandroid.app.yh.view.photoview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.YHZXApplication;
import com.dalbelor.yhzxandroid.app.yh.model.CampusEvent;
import com.dalbelor.yhzxandroid.app.yh.ui.BaseActivity;

import java.io.Serializable;
import java.util.List;

/**
 * Full-screen swipe viewer for the school environment photos; the indicator shows the 1-based
 * position ("3/5"), and a tap on a photo closes the screen.
 */
public class SchoolPhotoPagerActivity extends BaseActivity {

	private static final String STATE_POSITION_KEY = "STATE_POSITION";
	public static final String EXTRA_INDEX = "image_index";
	public static final String EXTRA_PHOTOS = "image_photos";
	private List<CampusEvent> photos;
	PhotoViewPager pager;
	TextView indicator;

	public static void launch(Activity activity, int position, List<CampusEvent> photos) {
		Intent intent = new Intent(activity, SchoolPhotoPagerActivity.class);
		intent.putExtra(EXTRA_INDEX, position);
		intent.putExtra(EXTRA_PHOTOS, (Serializable) photos);
		activity.startActivity(intent);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		int currentIndex = getIntent().getIntExtra(EXTRA_INDEX, 0);
		photos = (List<CampusEvent>) getIntent().getSerializableExtra(EXTRA_PHOTOS);
		pager = (PhotoViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PhotoPagerAdapter());
		indicator = (TextView) findViewById(R.id.indicator);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		if (savedInstanceState != null) {
			currentIndex = savedInstanceState.getInt(STATE_POSITION_KEY);
		}
		pager.setCurrentItem(currentIndex);
		showIndicator(currentIndex);
	}

	void showIndicator(int position) {
		indicator.setText(getString(R.string.viewpager_indicator, position + 1, photos.size()));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_POSITION_KEY, pager.getCurrentItem());
	}

	class PhotoPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			PhotoView imageView = new PhotoView(container.getContext());
			com.duowan.mobile.netroid.toolbox.ImageLoader imageLoader = ((YHZXApplication) getApplication()).getImageLoader();
			imageLoader.get("http://203.0.113.10:8080/mobile/" + photos.get(position).getImageUrl(),
					com.duowan.mobile.netroid.toolbox.ImageLoader.getImageListener(imageView, 0, 0));
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			imageView.setOnPhotoTapListener(new PhotoViewListeners.OnViewTapListener() {
				@Override
				public void onViewTap(View view, float x, float y) {
					finish();
				}
			});
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
