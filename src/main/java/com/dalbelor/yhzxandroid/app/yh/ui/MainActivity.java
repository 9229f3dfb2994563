package com.dalbelor.yhzxandroid.app.yh.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.common.BroadcastActions;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.yh.ui.fragment.FragmentCenter;
import com.dalbelor.yhzxandroid.app.yh.ui.fragment.FragmentDiscover;
import com.dalbelor.yhzxandroid.app.yh.ui.fragment.FragmentHome;
import com.dalbelor.yhzxandroid.app.yh.ui.fragment.FragmentMicroVideo;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;

/**
 * The main screen: four tabs (home, discover, micro videos, me) over one fragment container.
 */
public class MainActivity extends BaseActivity {

	/**
	 * @param type 1 when the session comes from storage (splash, guide): the login is renewed
	 *             with the stored account; 0 right after a login
	 */
	public static void start(Context context, int type) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	FragmentManager fragmentManager;
	FragmentTransaction transaction;
	/**
	 * Both are indices into tabViews: 0 home, 1 discover, 2 micro videos, 3 me.
	 */
	int currentTab = 0;
	int lastTab = 0;
	FragmentHome homeFragment;
	FragmentDiscover discoverFragment;
	FragmentMicroVideo microVideoFragment;
	FragmentCenter centerFragment;
	Dialog exitDialog;
	Dialog logoutDialog;

	private View[] tabViews;
	private int startType;
	// Kept: LoginManager.getInstance gives a new manager each time, and the auto-login's
	// progress dialog belongs to this one.
	private LoginManager loginManager;
	private MainBroadcastReceiver stateReceiver;
	private StatusCallback statusCallback;
	private Handler handler = new Handler();
	private MainDelayedTask delayedTask = new MainDelayedTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// A missing extra counts as 0, so no auto-login is run.
		startType = getIntent().getIntExtra("type", 0);
		loginManager = LoginManager.getInstance(this);
		fragmentManager = getSupportFragmentManager();

		// This order fixes the tab numbers used by currentTab, lastTab and refreshMessageCount's
		// check for tab 1.
		tabViews = new View[] { findViewById(R.id.rl_tabhome), findViewById(R.id.rl_discover),
				findViewById(R.id.rl_tabcart), findViewById(R.id.rl_tabusercenter) };
		MainTabClickListener tabListener = new MainTabClickListener(this);
		for (View tab : tabViews) {
			tab.setOnClickListener(tabListener);
		}

		// The first home page listens for the show-add broadcast that follows the login.
		homeFragment = new FragmentHome();
		Bundle args = new Bundle();
		args.putBoolean("isAuto", true);
		homeFragment.setArguments(args);
		transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.fl_activity, homeFragment);
		transaction.commit();
		// Both tabs are 0 here, so this only marks the home tab as selected.
		onTabChanged(lastTab, currentTab);

		// Logout from the settings broadcasts the exit event.
		requestExitEvent();
		stateReceiver = new MainBroadcastReceiver(this);
		IntentFilter filter = new IntentFilter(BroadcastActions.LOGIN_SUCCESS_ACTION);
		filter.addAction(BroadcastActions.LOGOUT_ACTION);
		// Local broadcasts only. The receiver is unregistered in onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver, filter);
		statusCallback = new StatusCallback();
		// Removed again in onDestroy, so the chat manager stops calling into this activity once it
		// is destroyed.
		EMChatManager.getInstance().addConnectionListener(statusCallback);

		// onDestroy removes the task if it has not run yet.
		handler.postDelayed(delayedTask, 500);
	}

	void initData() {
		if (startType == 1) {
			// Its success broadcasts the login, which reaches refreshLoginState.
			loginManager.autoLogin();
		} else {
			refreshLoginState();
		}
	}

	void refreshLoginState() {
		// The broadcast goes out first, then the badge is refreshed.
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(BroadcastActions.SHOW_ADD_ACTION));
		refreshMessageCount();
	}

	private void refreshMessageCount() {
		// The badge is set only while the discover tab is showing and its view exists; otherwise
		// nothing happens.
		if (currentTab == 1 && discoverFragment != null && discoverFragment.getView() != null) {
			discoverFragment.setMessageCount(getMessageCount());
		}
	}

	int getMessageCount() {
		return EMChatManager.getInstance().getUnreadMsgsCount();
	}

	void onTabChanged(int oldTab, int newTab) {
		// The old tab is cleared before the new one is set, so equal tabs end up selected.
		tabViews[oldTab].setSelected(false);
		tabViews[oldTab].setBackgroundResource(R.color.transparent);
		tabViews[newTab].setSelected(true);
		tabViews[newTab].setBackgroundResource(R.color.top_bar);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Messages read in a chat change the discover tab's badge.
		refreshMessageCount();
	}

	@Override
	public void onBackPressed() {
		if (exitDialog == null) {
			exitDialog = new AlertDialog.Builder(this).setMessage("确定退出应用吗？")
					.setPositiveButton("退出", new MainExitListener(this))
					.setNegativeButton("取消", null).create();
		}
		exitDialog.show();
	}

	// The chat service removed this account.
	void onLoginInvalid() {
		showLogoutDialog("您的帐号已被移除，请重新登录");
	}

	// The account signed in on another device.
	void onTokenExpired() {
		showLogoutDialog("您的帐号已在其他设备登录，请重新登录");
	}

	private void showLogoutDialog(String message) {
		// Only the first message gets a dialog. The dialog is never rebuilt, so later events show
		// nothing, and it cannot be cancelled.
		if (logoutDialog == null) {
			logoutDialog = new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
					.setPositiveButton("确定", new MainLogoutListener(this)).create();
			logoutDialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		// Pending work and both listeners are removed before the superclass tears down.
		handler.removeCallbacks(delayedTask);
		EMChatManager.getInstance().removeConnectionListener(statusCallback);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);
		super.onDestroy();
	}

	/**
	 * Chat connection events; the losses that end the session go to the main thread.
	 */
	class StatusCallback implements EMConnectionListener {
		final MainActivity mainActivity = MainActivity.this;

		@Override
		public void onConnected() {
		}

		@Override
		public void onDisconnected(int error) {
			// Every disconnect, with its error code, is posted to the main thread.
			mainActivity.runOnUiThread(new MainStatusTask(this, error));
		}
	}
}
