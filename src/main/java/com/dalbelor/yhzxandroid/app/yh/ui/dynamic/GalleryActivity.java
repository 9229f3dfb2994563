/*
 * Shows the shared PhotoSelection.selectedPhotos as full-screen zoomable pages and lets the user
 * delete the current one. onCreate builds one PhotoView per selected bitmap into pageViews, wraps
 * them in GalleryPagerAdapter and jumps to the page from the "ID" extra. GalleryPageListener then
 * keeps currentIndex and the page counter current. Deleting removes the same index from the shared
 * list and from pageViews, which keeps the two aligned. Leaving by the back layout, by the back
 * key or by deleting the last photo sends a data.broadcast.action broadcast before finishing.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.dynamic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.photo.util.PhotoSelection;
import com.dalbelor.yhzxandroid.app.yh.ui.BaseActivity;
import com.dalbelor.yhzxandroid.app.yh.view.photoview.PhotoView;
import com.dalbelor.yhzxandroid.app.yh.view.photoview.PhotoViewPager;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends BaseActivity {

	private Context context;
	private Intent intent;

	
	private LinearLayout backLayout;
	private ImageView deleteButton = null;
	private int position;
	private PhotoViewPager viewPager;
	private GalleryPagerAdapter pagerAdapter;
	
	TextView countText;
	/**
	 * Index of the page on screen. GalleryPageListener keeps it current, and the delete button
	 * removes the photo at this index.
	 */
	int currentIndex = 0;

	private ArrayList<View> pageViews = null;
	public List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	public List<String> paths = new ArrayList<String>();
	public List<String> names = new ArrayList<String>();
	
	RelativeLayout rootLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_gallery);
		context = this;
		backLayout = (LinearLayout) this.findViewById(R.id.lay_back);
		countText = (TextView) this.findViewById(R.id.tv_finishcount);
		deleteButton = (ImageView) this.findViewById(R.id.gallery_del);

		backLayout.setOnClickListener(new CloseListener());
		deleteButton.setOnClickListener(new DeleteListener());

		// 获取选中图片相关信息
		intent = getIntent();
		intent.getExtras();
		// The "position" extra must be a decimal string, because Integer.parseInt throws if it is
		// missing or not a number.
		position = Integer.parseInt(intent.getStringExtra("position"));
		// This runs before currentIndex is read from the intent, so the counter starts from the
		// field's initial 0.
		updateIndicator();
		viewPager = (PhotoViewPager) findViewById(R.id.gallery01);
		// pageListener is a field initializer, so it is already built here even though it is
		// declared further down.
		viewPager.setOnPageChangeListener(pageListener);
		for (int i = 0; i < PhotoSelection.selectedPhotos.size(); i++) {
			addPhotoView(PhotoSelection.selectedPhotos.get(i).getBitmap());
		}

		pagerAdapter = new GalleryPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setPageMargin(this.getResources().getDimensionPixelOffset(R.dimen.margin_normal_small));
		
		currentIndex = intent.getIntExtra("ID", 0);
		viewPager.setCurrentItem(currentIndex);
	}

	private void addPhotoView(Bitmap bitmap) {
		if (pageViews == null) {
			pageViews = new ArrayList<View>();
		}
		PhotoView photoView = new PhotoView(this);
		photoView.setBackgroundColor(Color.BLACK);
		photoView.setImageBitmap(bitmap);
		photoView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		pageViews.add(photoView);
	}

	// 显示页码
	public void updateIndicator() {
		// Nothing is written when the selection is empty. Otherwise it formats currentIndex + 1
		// and the total, for example 2 and 5 for the second of five photos.
		if (PhotoSelection.selectedPhotos.size() > 0) {
			String indicator = getString(R.string.viewpager_indicator,
					currentIndex + 1, PhotoSelection.selectedPhotos.size());
			countText.setText(indicator);
		}
	}

	// 返回按钮
	private class CloseListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent("data.broadcast.action");
			sendBroadcast(intent);
			finish();
		}

	}

	// 删除按钮
	private class DeleteListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Deleting the only page empties the selection, sets the counter to a total of 0,
			// broadcasts and closes, because no page would be left to show.
			if (pageViews.size() == 1) {
				PhotoSelection.selectedPhotos.clear();
				String indicator = getString(R.string.viewpager_indicator,
						currentIndex + 1, PhotoSelection.selectedPhotos.size());
				countText.setText(indicator);
				Intent intent = new Intent("data.broadcast.action");
				sendBroadcast(intent);
				finish();
			} else {
				// The same index is removed from the shared selection and from pageViews, so page
				// i keeps showing photo i. For example, deleting index 1 of three leaves two
				// photos, and the counter reads 2 and 2.
				PhotoSelection.selectedPhotos.remove(currentIndex);
				// Detaches every page view. After notifyDataSetChanged below, POSITION_NONE makes
				// the pager drop each page and build it again from the updated list.
				viewPager.removeAllViews();
				pageViews.remove(currentIndex);
				pagerAdapter.setViews(pageViews);
				String indicator = getString(R.string.viewpager_indicator,
						currentIndex + 1, PhotoSelection.selectedPhotos.size());
				countText.setText(indicator);
				pagerAdapter.notifyDataSetChanged();
			}

		}

	}

	// 页面切换监听器
	private ViewPager.OnPageChangeListener pageListener = new GalleryPageListener(this);

	// 预览图片适配器
	class GalleryPagerAdapter extends PagerAdapter {

		private ArrayList<View> views; // 页面集合
		/**
		 * Cached size of views, refreshed by setViews. getCount returns it, and item lookups wrap
		 * with position % count.
		 */
		private int count; // 页面数量

		public void setViews(ArrayList<View> views) {
			this.views = views;
			count = views == null ? 0 : views.size();
		}

		public GalleryPagerAdapter(ArrayList<View> views) {
			this.views = views;
			count = views == null ? 0 : views.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((PhotoViewPager) container).removeView(views.get(position % count));
		}

		@Override
		public int getCount() {
			return count;
		}

		/**
		 * Adds the page view at the front of the container and returns that view as the page key,
		 * which isViewFromObject compares by identity. With 3 views, position 4 maps to view 1.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			try {
				((PhotoViewPager) container).addView(views.get(position % count), 0);
			} catch (Exception e) {
			}
			return views.get(position % count);
		}

		@Override
		public void finishUpdate(View container) {
		}

		/**
		 * Always returning POSITION_NONE makes notifyDataSetChanged rebuild every page, and the
		 * delete path relies on this after removing a view.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends the refresh broadcast and finishes; other keys get the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 发送广播去刷新图片数量
			sendBroadcast(new Intent("data.broadcast.action"));
			finish();
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

}
