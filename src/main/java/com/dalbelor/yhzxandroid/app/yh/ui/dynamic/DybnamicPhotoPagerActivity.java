/*
 * Shows a list of CampusPhoto images full screen in a swipeable pager. start packs the starting
 * index and the list into the intent, and onCreate reads them back, builds the pager and sets the
 * "n of total" indicator. A saved position takes priority when the activity is recreated. Pages
 * are built on demand by ImagePagerAdapter, which loads each image through the application's image
 * loader.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.dynamic;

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
import com.dalbelor.yhzxandroid.app.yh.model.CampusPhoto;
import com.dalbelor.yhzxandroid.app.yh.ui.BaseActivity;
import com.dalbelor.yhzxandroid.app.yh.view.photoview.PhotoView;
import com.dalbelor.yhzxandroid.app.yh.view.photoview.PhotoViewPager;

import java.io.Serializable;
import java.util.List;

public class DybnamicPhotoPagerActivity extends BaseActivity {

	/**
	 * Bundle key for the current page, written in onSaveInstanceState and read in onCreate.
	 */
	private static final String STATE_POSITION_KEY = "STATE_POSITION";
	public static final String EXTRA_INDEX = "image_index";
	public static final String EXTRA_URLS = "image_urls";
	private int currentIndex;
	private com.duowan.mobile.netroid.toolbox.ImageLoader imageLoader;
	private ImagePagerAdapter pagerAdapter;
	PhotoViewPager pager;
	private String url;
	private List<CampusPhoto> imageUrls;
	TextView indicator;

	public static void start(Activity activity, int index, List<CampusPhoto> imageUrls) {
		Intent intent = new Intent(activity, DybnamicPhotoPagerActivity.class);
		intent.putExtra(EXTRA_INDEX, index);
		// The list's runtime class must implement Serializable, or this cast throws a
		// ClassCastException.
		intent.putExtra(EXTRA_URLS, (Serializable) imageUrls);
		activity.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		// If the extra is missing, the pager opens on the first image.
		currentIndex = getIntent().getIntExtra(EXTRA_INDEX, 0);
		imageUrls = (List<CampusPhoto>) getIntent().getSerializableExtra(EXTRA_URLS);
		pager = (PhotoViewPager) findViewById(R.id.pager);
		pagerAdapter = new ImagePagerAdapter();
		pager.setAdapter(pagerAdapter);
		indicator = (TextView) findViewById(R.id.indicator);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The indicator is one-based: selecting position 0 of 5 images passes 1 and 5 to
				// the string format.
				indicator.setText(getString(R.string.viewpager_indicator, position + 1, pager.getAdapter().getCount()));
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}
			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});


		//恢复保存的位置
		if (savedInstanceState != null) {
			// After recreation, the saved page overrides the index from the intent.
			currentIndex = savedInstanceState.getInt(STATE_POSITION_KEY);
		}

		pager.setCurrentItem(currentIndex);
		indicator.setText(getString(R.string.viewpager_indicator, currentIndex + 1, pager.getAdapter().getCount()));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_POSITION_KEY, pager.getCurrentItem());
	}

	/**
	 * @ClassName ImagePagerAdapter
	 */
	class ImagePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imageUrls.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is the PhotoView itself, as returned by createPage.
			return view == object;
		}
		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			return createPage(view, position);
		}
		public View createPage(ViewGroup view, int position) {
			PhotoView imageView = new PhotoView(view.getContext());
			YHZXApplication application = (YHZXApplication) DybnamicPhotoPagerActivity.this.getApplication();
			// The shared loader is fetched again for every page and stored in the activity field.
			imageLoader = application.getImageLoader();
			
			// Both image resource ids are passed as 0.
			com.duowan.mobile.netroid.toolbox.ImageLoader.ImageListener listener = com.duowan.mobile.netroid.toolbox.ImageLoader.getImageListener(imageView, 0, 0);
			String urls = imageUrls.get(position).getImageUrl();
			// The photo's stored path is appended to a fixed server base, so getImageUrl must
			// return a path relative to it.
			imageLoader.get("http://203.0.113.10:8080/mobile/"+urls, listener);

			view.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			
			imageView.setOnPhotoTapListener(new PhotoTapListener(this));
			
			return imageView;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The key object is the page view, so removing it from the container frees that page.
			container.removeView((View) object);
		}
	}
}
