/*
 * Builds the home screen: a banner pager whose image paths come from SchoolImagesLoader, a
 * pull-to-refresh news list fed by SchoolNewsRequest2, and a row of shortcut labels that open
 * other screens. onCreateView inflates the layout only once and keeps rootView, so initViews runs
 * on the first call and later calls return the same views with their listeners and data. Both
 * loads read the logged-in user from LoginManager and request nothing when there is none. Results
 * come back through onImagesLoaded, onDataChanged and onErrorHappened. setArguments must run
 * before the views are built, because autoPlay decides whether the broadcast receiver is
 * registered or the quick-add button's visibility is set.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.pay.RechargeActivity;
import com.callalia.request.ResponseListener;
import com.app.request.ClickCountUpdater;
import com.app.request.SchoolImagesLoader;
import com.app.request.SchoolNewsRequest2;
import com.duowan.mobile.netroid.image.NetworkImageView;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.YHZXApplication;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.model.NewsItem;
import com.dalbelor.yhzxandroid.app.yh.ui.BaseActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.ContactActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.HomeWorkActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.HomeWorkClassMagActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.HomeWorkDirectorActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.HomeWorkManagerActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.NoticeManagerActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.ScoreFirstPageActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.TeacherContactActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.TestLibraryActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.VideoCenterActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.NewsListAdapter;
import com.dalbelor.yhzxandroid.app.yh.ui.dynamic.ClassDynamicActivity;
import com.dalbelor.yhzxandroid.app.yh.util.ListUtils;
import com.dalbelor.yhzxandroid.app.yh.util.ScreenHelper;
import com.dalbelor.yhzxandroid.app.yh.view.DiscoverPopup;
import com.dalbelor.yhzxandroid.app.yh.view.JazzyViewPager;
import com.dalbelor.yhzxandroid.app.yh.view.OutlineContainer;
import com.dalbelor.yhzxandroid.app.yh.view.ScrollListView;
import com.dalbelor.yhzxandroid.app.yh.view.pulltorefresh.PullToRefreshLayout;
import com.dalbelor.yhzxandroid.app.yh.view.pulltorefresh.PullableScrollView;

import java.util.List;

/**
 * 首页
 */
@SuppressWarnings("deprecation")
public class FragmentHome extends android.support.v4.app.Fragment implements View.OnClickListener, SchoolImagesLoader.ImagesCallback, ResponseListener {
	/**
	 * Message code for the banner auto-scroll, used both to cancel and to post the delayed message
	 * in onImagesLoaded.
	 */
	static final int AUTO_SCROLL_WHAT = 1;
	/**
	 * Delay in milliseconds before that message is delivered: 5000 is five seconds.
	 */
	static final int AUTO_SCROLL_DELAY = 5000;
	JazzyViewPager viewPager = null;
	private LinearLayout indicatorLayout = null;
	Handler handler = null;
	/**
	 * Set from the "isAuto" argument and read once, in initViews.
	 */
	private boolean autoPlay = false;
	private View rootView = null;
	BaseActivity activity = null;
	private Account currentUser=null;
	private TextView notifyText;
	private TextView contactText;
	private TextView eventText;
	private TextView homeworkText;
	private TextView scoreText;
	private TextView netClassText;
	private TextView testLibraryText;
	private TextView rechargeText;
	private PullToRefreshLayout refreshLayout;
	private PullableScrollView scrollView;
	private ScrollListView newsListView;
	private NewsListAdapter newsAdapter;
	private TextView loadingText;
	private ScreenHelper screenHelper;
	private com.duowan.mobile.netroid.toolbox.ImageLoader imageLoader;
	private DiscoverPopup quickAddPopup;
	private ImageView quickAddButton;
	private NetworkImageView[] bannerViews;
	private ImageView[] indicators;
	/**
	 * Callback for the click counter in loadNewsByType; the news and banner requests use the
	 * fragment itself as their callback.
	 */
	private ResponseListener<Boolean> newsCallback=new HomeStatusListener(this);
	/**
	 * Registered for the local ACTION_SHOW_ADD broadcast only when autoPlay is set;
	 * unregisterAddReceiver nulls it, so it is unregistered at most once.
	 */
	private BroadcastReceiver addReceiver =new HomeReceiver(this);
    /**
     * Relative image paths from the last non-null banner load, null until onImagesLoaded runs;
     * BannerAdapter and initBannerViews size everything from its length.
     */
    String[] imageUrls;
	
	@Override
	public void onDataChanged(Object data) {
		// The raw ResponseListener receives news as Object; the cast expects a List of NewsItem
		// and throws ClassCastException on anything else.
		List<NewsItem> list=(List<NewsItem>) data;
		showNews(list);
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public FragmentHome() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_home, container,
					false);
			// activity must be set before initViews, because every loader and LoginManager call
			// there uses it.
			activity = (BaseActivity) getActivity();
			// Bound to the main looper, so the auto-scroll messages are handled on the UI thread.
			handler = new HomeHandler(this, Looper.getMainLooper());
			initViews(); 
		}
		
		return rootView;
	}

	private void initViews() {
		imageLoader = ((YHZXApplication)activity.getApplication()).getImageLoader();
		viewPager = (JazzyViewPager) rootView.findViewById(R.id.viewpager_Ad);
		indicatorLayout = (LinearLayout) rootView
				.findViewById(R.id.index_images_indicator);
		screenHelper = new ScreenHelper(getActivity());
		// Banner height is 30% of the screen width, truncated to int: a 1080 px wide screen gives
		// a 324 px tall pager.
		viewPager.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				(int) (screenHelper.getScreenWidth() * 0.3f)));
		// The banner load is asynchronous; its callback uses viewPager and indicatorLayout, which
		// are already looked up above.
		loadBanners();
		refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
		scrollView=(PullableScrollView) rootView.findViewById(R.id.iv_scrollView);
		newsListView = (ScrollListView) rootView.findViewById(R.id.lv_news);
		loadingText=(TextView) rootView.findViewById(R.id.tvLoading);
		// initNewsList uses newsListView, loadingText and refreshLayout, so those lookups must
		// stay above this call.
		initNewsList();
		notifyText = (TextView) rootView.findViewById(R.id.tv_notify);
		eventText = (TextView) rootView.findViewById(R.id.tv_event);
		contactText = (TextView) rootView.findViewById(R.id.tv_contact);
		homeworkText = (TextView) rootView.findViewById(R.id.tv_homework);
		scoreText = (TextView) rootView.findViewById(R.id.tv_score);
		netClassText = (TextView) rootView.findViewById(R.id.tv_net_class);
		testLibraryText = (TextView) rootView.findViewById(R.id.tv_tiku);
		rechargeText = (TextView) rootView.findViewById(R.id.tv_recharge);
		notifyText.setOnClickListener(this);
		contactText.setOnClickListener(this);
		eventText.setOnClickListener(this);
		homeworkText.setOnClickListener(this);
		scoreText.setOnClickListener(this);
		netClassText.setOnClickListener(this);
		testLibraryText.setOnClickListener(this);
		rechargeText.setOnClickListener(this);
		quickAddButton=(ImageView) rootView.findViewById(R.id.btn_quick_add);
		quickAddButton.setOnClickListener(this);
		if (autoPlay) {
			registerAddReceiver();
		}
		else {
			updateQuickAddVisibility();
		}
		focusViewPager();
	}
	
	/**
	 * Shows the quick-add button for user type 2 and hides it for every other type; with no
	 * logged-in user the layout's own visibility is left as it is.
	 */
	public void updateQuickAddVisibility() {
		currentUser=LoginManager.getInstance(activity).getUser();
		if (currentUser!=null) {			
			if (currentUser.getUserType()==2) {
				quickAddButton.setVisibility(View.VISIBLE);
			}
			else {
				quickAddButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Called at init and again after every news result or error, so focus goes back to the banner
	 * pager after the list changes.
	 */
	public void focusViewPager() {
		viewPager.setFocusable(true);
		viewPager.setFocusableInTouchMode(true);
		viewPager.requestFocus();
	}

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		// args must not be null; getBoolean returns false when "isAuto" is missing.
		autoPlay = args.getBoolean("isAuto");
	}

	private void initBannerViews() {

		// One dot per image path; an empty array yields no dots and no pages.
		indicators = new ImageView[imageUrls.length];
		// A reload replaces the dots of the last load.
		indicatorLayout.removeAllViews();

		// 只是用一张图片,要隐藏小圆点
		if (imageUrls.length <= 1) {
			indicatorLayout.setVisibility(View.GONE);
		}

		for (int i = 0; i < indicators.length; i++) {
			ImageView dot = new ImageView(rootView.getContext());
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Every dot except the first gets a 5 px left margin to space the row.
			if (i != 0) {
				linearParams.leftMargin = 5;
			}
			dot.setLayoutParams(linearParams);
			indicators[i] = dot;
			// The first dot starts selected, in step with setCurrentItem(0) in onImagesLoaded.
			if (i == 0) {
				indicators[i].setBackgroundResource(R.drawable.ac_select);
			} else {
				indicators[i].setBackgroundResource(R.drawable.ac_none_selecet);
			}
			indicatorLayout.addView(dot);
		}
		
		// One NetworkImageView per path shows banner_default until imageLoader fetches the full
		// URL; FIT_XY stretches each image to the pager's fixed height.
		bannerViews = new NetworkImageView[imageUrls.length];
		for (int i = 0; i < bannerViews.length; i++) {
			NetworkImageView imageView = new NetworkImageView(rootView.getContext());
			imageView.setDefaultImageResId(R.drawable.banner_default);
			imageView.setImageUrl("http://203.0.113.10:8080/"+imageUrls[i], imageLoader);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			bannerViews[i] = imageView;
		}
	}
	
	public void initNewsList() {
		newsAdapter=new NewsListAdapter(activity,imageLoader);
		newsListView.setAdapter(newsAdapter);
		newsListView.setOnItemClickListener(new HomeItemClickListener(this));
		// The first page is requested at once; later pulls go through HomeRefreshListener.
		loadNewsPage();
		refreshLayout.setOnRefreshListener(new HomeRefreshListener(this));
	}
	
	/**
	 * Requests the school news of the current user with this fragment as callback, so the result
	 * arrives in onDataChanged or onErrorHappened; with no user nothing is sent.
	 */
	final void loadNewsPage() {
		currentUser=LoginManager.getInstance(activity).getUser();
		if (currentUser!=null) {
			String schoolId=currentUser.getSchool().getId();
			SchoolNewsRequest2 newsRequest=new SchoolNewsRequest2(activity, 10, 1);
			newsRequest.setCallback(this);
			newsRequest.loadSchoolNews(schoolId, 0);
		}
	}
	
	/**
	 * Starts the banner image load for the user's school; the paths arrive in onImagesLoaded.
	 */
	public void loadBanners() {
		currentUser=LoginManager.getInstance(activity).getUser();
		if (currentUser!=null) {
			String schoolId=currentUser.getSchool().getId();
			SchoolImagesLoader loader=new SchoolImagesLoader(activity, schoolId);
			loader.setCallback(this);
			loader.load();
		}
	}
	
	public void showNews(List<NewsItem> items) {
		// Only a non-empty list hides the loading text, replaces the adapter data and ends the
		// refresh with status 0; a null or empty list changes none of them.
		if (items!=null && !ListUtils.isEmpty(items)) {
			loadingText.setVisibility(View.GONE);
			newsAdapter.setData(items);
			refreshLayout.finishRefresh(0);
		}
		focusViewPager();
	}
	
	@Override
	public void onErrorHappened(String errorCode, String reason) {
		// Error code "6000" shows a no-data message and ends the refresh with status 0, as a
		// success does; any other code shows a retry message, toasts the reason and ends with
		// status 1. errorCode must not be null.
		if (errorCode.equals("6000")) {
			loadingText.setVisibility(View.VISIBLE);
			loadingText.setText("未查询到相关数据!");
			refreshLayout.finishRefresh(0);
		}
		else {
			loadingText.setVisibility(View.VISIBLE);
			loadingText.setText("加载失败,请重试!");
			activity.showShortToast(reason);
			refreshLayout.finishRefresh(1);
		}
		focusViewPager();
	}

	/**
	 * Marks the dot at position as selected and resets all others; positions come from the pager,
	 * in 0 to length - 1.
	 */
	private void selectIndicator(int position) {
		for (int i = 0; i < indicators.length; i++) {
			if (i == position) {
				indicators[i].setBackgroundResource(R.drawable.ac_select);
			} else {
				indicators[i].setBackgroundResource(R.drawable.ac_none_selecet);
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Read on every click; the contact and homework cases call getUserType on it, so they need
		// a logged-in user.
		Account user = LoginManager.getInstance(activity)
				.getUser();
		switch (view.getId()) {
		case R.id.tv_recharge:
			RechargeActivity.a(activity);
			break;
		case R.id.btn_quick_add:
			// The popup is created on the first tap and reused afterwards, so updateScreenSize
			// runs only once.
			if (quickAddPopup==null) {
				quickAddPopup=new DiscoverPopup(activity);
				quickAddPopup.updateScreenSize();
			}
			quickAddPopup.show(quickAddButton);
			break;
		case R.id.tv_notify:
			NoticeManagerActivity.start(activity);
			break;
		case R.id.tv_contact:
			// Type 4 opens TeacherContactActivity; every other type opens ContactActivity.
			if (user.getUserType()==4) {
				TeacherContactActivity.start(activity);
			}
			else {
				ContactActivity.start(activity);
			}
			break;
		case R.id.tv_event:
			ClassDynamicActivity.start(activity);
			break;
		case R.id.tv_homework:
			// Types 1 to 4 each open their own homework screen; any other type does nothing.
			if (user.getUserType() == 1) {
				HomeWorkDirectorActivity.start(activity);
			} else if (user.getUserType() == 2) {
				HomeWorkClassMagActivity.start(activity);
			} else if (user.getUserType() == 3) {
				HomeWorkManagerActivity.start(activity);
			} else if (user.getUserType() == 4) {
				HomeWorkActivity.start(activity);
			}
			break;
		case R.id.tv_score:
			ScoreFirstPageActivity.start(activity);
			break;
		case R.id.tv_net_class:
			VideoCenterActivity.start(activity);
			break;
		case R.id.tv_tiku:
			TestLibraryActivity.start(activity);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Records a click on the given news id through ClickCountUpdater, and the result goes to
	 * newsCallback.
	 */
	public void loadNewsByType(String newsId) {
		ClickCountUpdater updater=new ClickCountUpdater(activity,ClickCountUpdater.ContentType.news);
		updater.setCallback(newsCallback);
		updater.recordClick(newsId);
	}
	
	/**
	 * 注册发布广播接收器
	 */
	public void registerAddReceiver() {
		// A local broadcast registration: only broadcasts sent through LocalBroadcastManager in
		// this app process reach the receiver.
		LocalBroadcastManager.getInstance(activity).registerReceiver(addReceiver,
				new IntentFilter("com.callalia.android.ACTION_SHOW_ADD"));
	}
	
	/**
	 * 反注册发布广播接收器
	 */
	private void unregisterAddReceiver() {
		if (addReceiver!=null) {
			LocalBroadcastManager.getInstance(activity).unregisterReceiver(addReceiver);
			addReceiver = null;
		}
	}
	
	@Override
	public void onDestroy() {
		// The receiver and popup are released here and not when the view goes away, because the
		// fragment keeps its views across view recreation.
		unregisterAddReceiver();
		if (quickAddPopup!=null && quickAddPopup.isShowing()) {
			quickAddPopup.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Pages over bannerViews. Its count is imageUrls.length, so both arrays must come from the
	 * same load; onImagesLoaded rebuilds them before it sets a new adapter.
	 */
	public class BannerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imageUrls.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// When the pager wraps a page in an OutlineContainer, the object from instantiateItem
			// is compared with that container's first child.
			if (view instanceof OutlineContainer) {
				return ((OutlineContainer) view).getChildAt(0) == object;
			} else {
				return view == object;
			}
		}

		/**
		 * Removes the view the pager recorded for this position through setItemView, not the
		 * object argument.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(viewPager.getItemView(position));
		}

		@Override
		public Object instantiateItem(View view, int position) {
			((ViewPager) view).addView(bannerViews[position], 0);
			// Records the page so destroyItem can find it later by position.
			viewPager.setItemView(bannerViews[position], position);
			bannerViews[position].setOnClickListener(new HomeBannerClickListener(this));
			return bannerViews[position];
		}
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the dot row in step with the page shown.
			selectIndicator(position);
		}
	}


	@Override
	public void onImagesLoaded(String[] images) {
		// The loader passes null after a failed load: the banner stays as it was.
		if (images == null) {
			return;
		}
		// Must be set before initBannerViews and the new adapter, since both read it.
		this.imageUrls=images;
		initBannerViews();
		viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.CubeOut);
		viewPager.setCurrentItem(0);
		// A reload restarts the one auto-scroll chain instead of adding another.
		handler.removeMessages(AUTO_SCROLL_WHAT);
		handler.sendEmptyMessageDelayed(AUTO_SCROLL_WHAT,	AUTO_SCROLL_DELAY);
		// A new adapter on each load makes the pager read the new page count and views.
		viewPager.setAdapter(new BannerAdapter());
		viewPager.setOnPageChangeListener(new PageChangeListener());
		viewPager.setOnTouchListener(new HomeTouchListener(this));
	}

}
