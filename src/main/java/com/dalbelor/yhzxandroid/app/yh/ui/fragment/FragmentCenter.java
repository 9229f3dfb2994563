/*
 * Builds the personal-center page: a header with name, avatar and points, a sign-in row, rows that
 * open other activities, and a cache row that can be cleared. onCreateView inflates once, then
 * initViews reads the current user from LoginManager, fills the header and requests the sign
 * status. SignStateListener and SignResultListener receive the two network responses. Each
 * animation hands the SignResult to its animator listener. Local broadcasts for login, head update
 * and logout reach the receivers, and onDestroy unregisters them.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.request.SignPointsRequest;
import com.app.request.SignStatusRequest;
import com.callalia.request.ResponseListener;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.YHZXApplication;
import com.dalbelor.yhzxandroid.app.common.CacheUtils;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.model.SignResult;
import com.dalbelor.yhzxandroid.app.yh.ui.BaseActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.CollectMyFavorite;
import com.dalbelor.yhzxandroid.app.yh.ui.MyInfoActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.MyMicroVideoActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.PointRuleActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.SettingActivity;
import com.dalbelor.yhzxandroid.app.yh.util.ScreenHelper;
import com.dalbelor.yhzxandroid.app.yh.view.CircleImageView;
import com.dalbelor.yhzxandroid.app.yh.view.PullScrollView;
import com.dalbelor.yhzxandroid.app.yh.view.ReminderDialog;

public class FragmentCenter extends Fragment implements View.OnClickListener
{

	BaseActivity activity;
	/**
	 * Read once in initViews. Both sign requests use its id, and when it is null they show the
	 * expired-account toast instead.
	 */
	Account currentUser;

	private View rootView;

	private PullScrollView scrollView;
	private View headView;
	TextView pointText;
	TextView addPointText;
	TextView signInfoText;
	TextView signDaysText;
	ImageView signSuccessIcon;
	ImageView signIcon;
	LinearLayout pointLayout;
	LinearLayout signLayout;
	CircleImageView headImage;
	// 头像加载
	com.duowan.mobile.netroid.toolbox.ImageLoader imageLoader;
	private TextView nameText;
	private RelativeLayout myCollectionLayout;
	private RelativeLayout myVideoLayout;
	private RelativeLayout myInfoLayout;
	private RelativeLayout settingLayout;

	private RelativeLayout clearLayout;
	private TextView cacheSizeText;

	private ReminderDialog confirmDialog;

	private String cacheSize;

	/**
	 * Stays null until the first registerLoginReceiver call creates and registers it.
	 */
	private BroadcastReceiver loginReceiver = null;

	/** 注销监听 */
	private BroadcastReceiver logoutReceiver = null;

	/**
	 * Registered for head updates at view creation and for login inside onDestroy, then
	 * unregistered and set to null there.
	 */
	private BroadcastReceiver updateReceiver = new UserInfoReceiver(this);

	/**
	 * Receives the SignStatusRequest result started by loadPointInfo.
	 */
	private ResponseListener<SignResult> pointCallback = new SignStateListener(
			this);

	/**
	 * Receives the SignPointsRequest result started by requestSignIn.
	 */
	private ResponseListener<SignResult> signCallback = new SignResultListener(
			this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Views, receivers and the first sign-status request are set up only with the first view.
		// Later calls return the same root without repeating them.
		if (rootView == null)
		{
			activity = (BaseActivity) getActivity();
			rootView = inflater.inflate(R.layout.fragment_center, container,
					false);
			initViews();
			registerLoginReceiver();
			registerHeadUpdateReceiver();
		}
		return rootView;
	}

	private void initViews()
	{
		imageLoader = ((YHZXApplication) activity.getApplication()).getImageLoader();
		nameText = (TextView) rootView.findViewById(R.id.my_name);
		pointLayout = (LinearLayout) rootView.findViewById(R.id.lay_point);
		signLayout = (LinearLayout) rootView.findViewById(R.id.lay_sign);
		pointText = (TextView) rootView.findViewById(R.id.tv_currentPoint);
		addPointText = (TextView) rootView.findViewById(R.id.tv_addPoint);
		signIcon = (ImageView) rootView.findViewById(R.id.icon_sign);
		signInfoText = (TextView) rootView.findViewById(R.id.tv_signinfo);
		signDaysText = (TextView) rootView.findViewById(R.id.tv_signdays);
		signSuccessIcon = (ImageView) rootView.findViewById(R.id.iv_signSuccess);
		headImage = (CircleImageView) rootView.findViewById(R.id.mine_head_img);
		myCollectionLayout = (RelativeLayout) rootView
				.findViewById(R.id.lay_my_collection);
		myVideoLayout = (RelativeLayout) rootView.findViewById(R.id.lay_myVideo);
		myInfoLayout = (RelativeLayout) rootView.findViewById(R.id.lay_myInfo);
		settingLayout = (RelativeLayout) rootView.findViewById(R.id.lay_setting);
		clearLayout = (RelativeLayout) rootView.findViewById(R.id.lay_clear);
		cacheSizeText = (TextView) rootView.findViewById(R.id.tv_cacheSize);
		pointLayout.setOnClickListener(this);
		signLayout.setOnClickListener(this);
		myCollectionLayout.setOnClickListener(this);
		myVideoLayout.setOnClickListener(this);
		myInfoLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		clearLayout.setOnClickListener(this);

		currentUser = LoginManager.getInstance(activity).getUser();
		// A null user gives empty point text instead of a NullPointerException.
		String currentPoint = currentUser != null ? currentUser.getPoint() : "";

		pointText.setText(currentPoint);
		updateUserInfo(currentUser);

		headView = rootView.findViewById(R.id.head_view);

		scrollView = (PullScrollView) rootView.findViewById(R.id.scroll_view);

		scrollView.setView(headView);

		// Issued after the header is filled; with no user it shows the expired-account toast
		// instead.
		loadPointInfo();

		updateCacheSize();
	}

	/**
	 * 更新缓存大小
	 */
	public void updateCacheSize()
	{
		// Starts as 0B so the field holds a value if getCacheSize throws. In that case the text
		// view keeps its previous text.
		cacheSize = "0B";
		try
		{
			cacheSize = CacheUtils.getCacheSize(activity);
			cacheSizeText.setText(cacheSize);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void registerLoginReceiver()
	{
		// The null check keeps the login receiver from being registered twice.
		if (loginReceiver == null)
		{
			loginReceiver = new LoginUserInfoReceiver(this);
			LocalBroadcastManager.getInstance(activity).registerReceiver(
					loginReceiver, new IntentFilter("com.callalia.android.ACTION_LOGIN_SUCCESS"));
		}
	}

	/**
	 * Registers updateReceiver for the login action, so one receiver covers both login and
	 * head-update broadcasts.
	 */
	public void registerLoginSuccessReceiver()
	{
		LocalBroadcastManager.getInstance(activity).registerReceiver(
				updateReceiver, new IntentFilter("com.callalia.android.ACTION_LOGIN_SUCCESS"));
	}

	public void updateUserInfo(Account user)
	{
		// Empty defaults clear the name for a null user, and then the URL's path part is empty.
		String name = "";
		String headUrl = "";
		if (user != null)
		{
			name = user.getName();
			headUrl = user.getImageUrl();
		}
		nameText.setText(name);
		headImage.setImageResource(R.drawable.defult_head_img);
		headImage.setImageUrl("http://203.0.113.10:8080/mobile/" + headUrl, imageLoader);
	}
	
	public void registerLogoutReceiver()
	{
		// The logout receiver is created and registered at most once, until
		// unregisterLogoutReceiver clears the field.
		if (logoutReceiver == null)
		{

			logoutReceiver = new FinishActivityReceiver(this);
			LocalBroadcastManager.getInstance(activity).registerReceiver(
					logoutReceiver, new IntentFilter("com.callalia.android.ACTION_LOGOUT"));
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.lay_point:
			PointRuleActivity.start(activity);
			break;
		case R.id.lay_sign:
			onSignClick();
			break;
		case R.id.lay_my_collection:
			CollectMyFavorite.start(activity);
			break;
		case R.id.lay_myVideo:
			MyMicroVideoActivity.start(activity);
			break;
		case R.id.lay_myInfo:
			MyInfoActivity.start(activity);
			break;
		case R.id.lay_setting:
			SettingActivity.start(activity);
			break;
		case R.id.lay_clear:

			// Clearing needs confirmation; ClearCacheConfirmListener handles the confirm action.
			confirmDialog = new ReminderDialog(activity);
			confirmDialog.showReminderWithListener("确定清理缓存?",
					new ClearCacheConfirmListener(this));

			break;
		default:
			break;
		}
	}

	public void loadPointInfo()
	{
		if (null != currentUser)
		{
			String muserId = currentUser.getId();
			SignStatusRequest signState = new SignStatusRequest(activity);
			signState.setShowDialog(true);
			// The loading dialog shows with an empty message while the status loads.
			signState.setLoadingMessage("");
			signState.loadSignStatus(muserId);
			signState.setCallback(pointCallback);
		}
		else
		{
			activity.showShortToast("账号过期,请重新登录！");
		}
	}

	public void onSignClick()
	{
		requestSignIn();
	}

	public void requestSignIn()
	{

		// Signing in needs a logged-in user; otherwise it shows the same expired-account toast as
		// loadPointInfo.
		if (null != currentUser)
		{
			String muserId = currentUser.getId();
			SignPointsRequest signPoints = new SignPointsRequest(activity);
			signPoints.setShowDialog(true);
			signPoints.setLoadingMessage("正在签到,请稍后...");
			signPoints.fetchSignPoints(muserId);
			signPoints.setCallback(signCallback);
		}
		else
		{
			activity.showShortToast("账号过期,请重新登录！");
		}
	}

	public void playSignAnimation(SignResult scores)
	{
		// Pulses the success icon: it scales to 1.5 times and fades to 0.25 alpha, then returns to
		// 1, with all three animations running together over 2000 ms.
		AnimatorSet set = new AnimatorSet();
		set.playTogether(
				ObjectAnimator.ofFloat(signSuccessIcon, "scaleX", 1f, 1.5f, 1f),
				ObjectAnimator.ofFloat(signSuccessIcon, "scaleY", 1f, 1.5f, 1f),
				ObjectAnimator.ofFloat(signSuccessIcon, "alpha", 1f, 0.25f, 1f)
				);
		set.addListener(new SignAnimationListener(this, scores));
		set.setDuration(2000).start();
	}
	
	final void playPointAnimation(SignResult scores)
	{
		ScreenHelper helper = new ScreenHelper(activity);
		int screenWidth = helper.getScreenWidth();
		int screenHeight = helper.getScreenHeight();

		int[] location = new int[2];
		pointText.getLocationOnScreen(location);
		// The target is the point text's right edge, one text height above it. For example, on a
		// 1080x1920 screen with the text at (600,300), width 100 and height 40: x is 700, y is
		// 260, xLimit is 700-540=160 and yLimit is 260-960=-700.
		int xLocation = location[0] + pointText.getWidth();
		int yLocation = location[1] - pointText.getHeight();
		int xLimit = xLocation - screenWidth / 2;
		int yLimit = yLocation - screenHeight / 2;
		AnimatorSet set = new AnimatorSet();
		// Math.abs makes the move always go left and up, whichever side of the screen centre the
		// target is on. In the example, addPointText moves 160 left and 700 up.
		set.playTogether(
				ObjectAnimator.ofFloat(addPointText, "translationX", 0,
						-Math.abs(xLimit)),
				ObjectAnimator.ofFloat(addPointText, "translationY", 0,
						-Math.abs(yLimit)));
		set.addListener(new PointsAnimationListener(this, scores));
		set.setDuration(2000);
		set.start();
	}

	private void unregisterLogoutReceiver()
	{
		// The null check and reset make repeated calls do nothing.
		if (logoutReceiver != null)
		{
			LocalBroadcastManager.getInstance(activity).unregisterReceiver(
					logoutReceiver);
			logoutReceiver = null;
		}
	}

	@Override
	public void onDestroy()
	{
		// On destroy, updateReceiver is registered again for login before it is unregistered; the
		// login receiver, registered once with the first view, is unregistered here too.
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(loginReceiver);
		registerLoginSuccessReceiver();
		unregisterLogoutReceiver();
		unregisterUpdateReceiver();
		super.onDestroy();
	}

	public void registerHeadUpdateReceiver()
	{
		LocalBroadcastManager.getInstance(activity).registerReceiver(
				updateReceiver,
				new IntentFilter("com.callalia.android.ACTION_UPDATE_HEAD_SUCCESS"));
	}

	private void unregisterUpdateReceiver()
	{
		// The field is set to null after unregistering, so a second call does nothing.
		if (updateReceiver != null)
		{
			LocalBroadcastManager.getInstance(activity).unregisterReceiver(
					updateReceiver);
			updateReceiver = null;
		}
	}

	/**
	 * Background task that reads the cache size, clears the cache, and reports the size that was
	 * freed.
	 */
	class ClearCacheTask extends AsyncTask<Void, Void, String>
	{

		@Override
		protected void onPreExecute()
		{
		}

		@Override
		protected String doInBackground(Void... params)
		{
			// The size is read before clearing so the toast reports what was removed. If an
			// exception occurs, the value stays 0B or keeps the size already read.
			String cacheSize = "0B";
			try
			{
				cacheSize = CacheUtils.getCacheSize(activity);
				CacheUtils.clearCache(activity);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return cacheSize;
		}

		@Override
		protected void onPostExecute(String cacheSize)
		{
			showResult(cacheSize);
		}

		/**
		 * Runs on the UI thread from onPostExecute. It toasts the freed size, reads the
		 * now-cleared size into the text view, and closes the confirm dialog if one exists.
		 */
		protected void showResult(String cacheSize)
		{
			activity.showShortToast("已成功清理" + cacheSize);
			updateCacheSize();
			if (confirmDialog != null)
			{
				confirmDialog.dismissDialog();
			}
		}
	}
}
