package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.netroid.image.NetworkImageView;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.database.NotificationStore;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.ui.BaseActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.GridAdapter;
import com.dalbelor.yhzxandroid.app.yh.util.ScreenHelper;
import com.dalbelor.yhzxandroid.app.yh.view.DiscoverPopup;
import com.dalbelor.yhzxandroid.app.yh.view.JazzyViewPager;
import com.dalbelor.yhzxandroid.app.yh.view.MultiGridView;
import com.dalbelor.yhzxandroid.app.yh.view.OutlineContainer;

public class FragmentDiscover extends Fragment {
	BaseActivity activity;
	private View rootView;
	private ScreenHelper screenHelper;
	JazzyViewPager viewPager = null;
	private LinearLayout indicatorContainer = null;
	private MultiGridView gridView;
	private ImageView[] indicators;
	private RelativeLayout schoolLayout, messageLayout, notificationLayout;
	private TextView msgCountView, notiCountView;
	int[] gridIcons, bannerImages;
	ImageView quickAddButton;
	DiscoverPopup quickAddPopup;
	private NetworkImageView[] bannerViews;
	Handler autoScrollHandler = null;
	static final int AUTO_SCROLL_WHAT = 1;
	static final int AUTO_SCROLL_DELAY = 3000;
	private int msgCount = 0;
	private int notiCount = 0;

	Account userSession = null;

	public FragmentDiscover() {
		super();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated only once and reused on later calls, so views, the auto-scroll
		// handler and the refresh receiver are set up a single time per fragment instance.
		if (null == rootView) {
			rootView = inflater.inflate(R.layout.fragment_discover, container,
					false);
			activity = (BaseActivity) getActivity();
			
			// The handler is bound to the main looper because its messages touch the banner views.
			autoScrollHandler = new AutoScrollHandler(this, Looper.getMainLooper());
			
			initViews();
			
			registerRefreshReceiver();
		}
		return rootView;
	}
	
	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		// Read here, before the view exists, so initViews can show the badge from it; a null args
		// bundle throws here.
		msgCount = args.getInt("msgCount", 0);
	}

	private void initViews() {
		viewPager = (JazzyViewPager) rootView
				.findViewById(R.id.viewpager_Ad_discover);
		indicatorContainer = (LinearLayout) rootView
				.findViewById(R.id.index_images_indicator);
		screenHelper = new ScreenHelper(getActivity());
		// The banner height is 40% of the screen width, e.g. 1080 px wide gives a 432 px tall
		// pager.
		FrameLayout.LayoutParams viewPagerParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				(int) (screenHelper.getScreenWidth() * 0.4f));
		viewPager.setLayoutParams(viewPagerParams);
		// Must run before the adapter is set, since the adapter reads bannerImages and bannerViews
		// filled here, and before the grid, which needs gridIcons.
		initBanner();

		// 设置过渡效果

		viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
		viewPager.setCurrentItem(0);
		// The first auto-scroll is scheduled before the adapter is attached; it fires after the
		// delay, by which time the adapter is in place.
		autoScrollHandler.sendEmptyMessageDelayed(AUTO_SCROLL_WHAT,
				AUTO_SCROLL_DELAY);
		viewPager.setAdapter(new BannerAdapter());
		viewPager.setOnPageChangeListener(new BannerPageChangeListener());
		viewPager.setOnTouchListener(new PagerTouchListener(this));

		gridView = (MultiGridView) rootView.findViewById(R.id.gridview_discover);
		gridView.setAdapter(new GridAdapter(getActivity(), gridIcons));
		
		msgCountView = (TextView)rootView.findViewById(R.id.tv_message_count);
		notiCountView = (TextView)rootView.findViewById(R.id.tv_notifi_count);
		
		if (msgCount <= 0) {
			msgCountView.setVisibility(View.GONE);
		} else {
			msgCountView.setVisibility(View.VISIBLE);
			msgCountView.setText(String.valueOf(msgCount));
		}
		
		notiCount = getNotiCount();
		if (notiCount <= 0) {
			notiCountView.setVisibility(View.GONE);
		} else {
			notiCountView.setVisibility(View.VISIBLE);
			notiCountView.setText(String.valueOf(notiCount));
		}
	
		schoolLayout = (RelativeLayout)rootView.findViewById(R.id.rl_school);
		messageLayout = (RelativeLayout)rootView.findViewById(R.id.rl_message);
		notificationLayout = (RelativeLayout)rootView.findViewById(R.id.rl_notification);
		setListeners();
		
		quickAddButton = (ImageView)rootView.findViewById(R.id.btn_quick_add);
		quickAddButton.setOnClickListener(new DiscoverPopupClickListener(this));
		
		userSession = LoginManager.getInstance(activity).getUser();
		// Only user type 2 sees the quick add button; getUser is assumed non-null here.
		if (userSession.getUserType() == 2) {
			quickAddButton.setVisibility(View.VISIBLE);
		} else {
			quickAddButton.setVisibility(View.GONE);
		}
	}
	
	public void setListeners() {
		gridView.setOnItemClickListener(new DiscoverItemClickListener(this));
		schoolLayout.setOnClickListener(new SchoolElegantClickListener(this));
		messageLayout.setOnClickListener(new ChatHistoryClickListener(this));
		notificationLayout.setOnClickListener(new NotificationClickListener(this));
	}

	private void initBanner() {
		bannerImages = new int[] { 
				R.drawable.banner_activity
			};

		indicators = new ImageView[bannerImages.length];
		// With a single banner the dot row is hidden, though the dots are still created.
		if (bannerImages.length <= 1) {
			indicatorContainer.setVisibility(View.GONE);
		}
		for (int i = 0; i < indicators.length; i++) {
			ImageView mImageView = new ImageView(rootView.getContext());
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			if (i != 0) {
				// Every dot after the first gets a 5 px gap on its left.
				mParams.leftMargin = 5;
			}
			mImageView.setLayoutParams(mParams);
			indicators[i] = mImageView;
			// Dot 0 starts selected to match the pager starting at item 0.
			if (i == 0) {
				indicators[i]
						.setBackgroundResource(R.drawable.ac_select);
			} else {
				indicators[i]
						.setBackgroundResource(R.drawable.ac_none_selecet);
			}
			indicatorContainer.addView(mImageView);
		}

		bannerViews = new NetworkImageView[bannerImages.length];
		for (int i = 0; i < bannerViews.length; i++) {
			NetworkImageView networkImageView = new NetworkImageView(
					rootView.getContext());
			networkImageView.setDefaultImageResId(bannerImages[i]);
			networkImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			bannerViews[i] = networkImageView;
		}
		gridIcons = new int[] { R.drawable.icon_discover_contact,
				R.drawable.icon_discover_homework,
				R.drawable.icon_discover_grades,
				R.drawable.icon_discover_class
		};
	}

	private class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int offset) {
			updateIndicator(offset);
		}

	}

	public class BannerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Page count follows bannerImages, so bannerViews must keep the same length.
			return bannerImages.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// A page may be wrapped in an OutlineContainer; its first child is then the object
			// returned by instantiateItem.
			if (view instanceof OutlineContainer) {
				return ((OutlineContainer) view).getChildAt(0) == object;
			} else {
				return view == object;
			}
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(viewPager.getItemView(position));

		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(bannerViews[position], 0);
			// Registers the page with the pager so destroyItem can later remove the same view by
			// position.
			viewPager.setItemView(bannerViews[position], position);
			bannerViews[position].setOnClickListener(new DiscoverBannerClickListener(this));
			return bannerViews[position];
		}

	}

	/**
	 * Exactly one dot shows as selected; an index outside the range leaves all dots unselected.
	 */
	private void updateIndicator(int selectedIndex) {
		for (int i = 0; i < indicators.length; i++) {
			if (i == selectedIndex) {
				indicators[i].setBackgroundResource(R.drawable.ac_select);
			} else {
				indicators[i]
						.setBackgroundResource(R.drawable.ac_none_selecet);
			}
		}
	}
	
	public void setMessageCount(int count) {
		if (count <= 0) {
			msgCountView.setVisibility(View.GONE);
		} else {
			msgCountView.setVisibility(View.VISIBLE);
			msgCountView.setText(String.valueOf(count));
		}
	}
	
	/**
	 * Unlike setMessageCount, the count here is always taken from getNotiCount rather than passed
	 * in.
	 */
	public void updateNotiCount() {
		int count = getNotiCount();
		if (count <= 0) {
			notiCountView.setVisibility(View.GONE);
		} else {
			notiCountView.setVisibility(View.VISIBLE);
			notiCountView.setText(String.valueOf(count));
		}
	}
	
	public int getNotiCount() {
		return new NotificationStore(activity).countUnread();
	}
	
	/**
	 * Created with the fragment but registered only once, from onCreateView.
	 */
	private BroadcastReceiver refreshReceiver = new DiscoverRefreshReceiver(this);
	
	public void registerRefreshReceiver() {
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
				.getInstance(activity);
		IntentFilter intentFilter = new IntentFilter("com.callalia.android.ACTION_REFRESH_NOTI_COUNT");
		localBroadcastManager.registerReceiver(refreshReceiver, intentFilter);
	}
	
	
	private BroadcastReceiver addReceiver = new DiscoverBadgeReceiver(this);

	public void registerAddReceiver() {
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
				.getInstance(activity);
		IntentFilter intentFilter = new IntentFilter("com.callalia.android.ACTION_SHOW_ADD");
		localBroadcastManager.registerReceiver(addReceiver, intentFilter);
	}
	
	/**
	 * The field is cleared after unregistering so a second call does nothing.
	 */
	private void unregisterRefreshReceiver() {
		if (refreshReceiver != null) {
			LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
					.getInstance(activity);
			localBroadcastManager.unregisterReceiver(refreshReceiver);
			refreshReceiver = null;
		}
	}
	
	private void unregisterAddReceiver() {
		if (addReceiver != null) {
			LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
					.getInstance(activity);
			localBroadcastManager.unregisterReceiver(addReceiver);
			addReceiver = null;
		}
	}
	
	/**
	 * Receivers are released in onDestroy rather than onDestroyView, matching the root view being
	 * kept across view recreation.
	 */
	@Override
	public void onDestroy() {
		unregisterRefreshReceiver();
		unregisterAddReceiver();
		super.onDestroy();
	}

}
