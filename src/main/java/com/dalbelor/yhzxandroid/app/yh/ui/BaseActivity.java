/*
 * Base for the app's screens: it owns one loading dialog, pairs resume and pause with the chat
 * notifier, analytics and push SDK calls, and offers toast and header helpers that expect the
 * subclass layout to contain tv_title, tv_publish and ic_share. Subclasses opt into login, logout
 * and exit broadcasts by calling the request methods, and onDestroy removes whichever receivers
 * were registered.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.easemob.applib.controller.HXSDKHelper;
import com.umeng.analytics.MobclickAgent;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.view.LoadingDialog;

public class BaseActivity extends FragmentActivity {

	private LoadingDialog loadingDialog;

	/**
	 * Null doubles as the "not registered" flag, so repeated request calls register only one
	 * receiver and the unregister methods know when to skip.
	 */
	private BroadcastReceiver loginReceiver = null;
	private BroadcastReceiver logoutReceiver= null;
	/**
	 * Created eagerly, unlike the login and logout receivers, because requestExitEvent and
	 * unRegisterExit use it without a null check.
	 */
	private BroadcastReceiver exitReceiver = new BaseActivityFinishReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The dialog exists only after onCreate, so the show and dismiss helpers cannot be used
		// before super.onCreate has run.
		loadingDialog = new LoadingDialog(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resets the chat notifier whenever the screen returns to the front, then reports resume
		// to the analytics and push SDKs; onPause makes the matching pause calls.
		HXSDKHelper.getInstance().getNotifier().reset();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}


	public void back(View view){
		finish();
	}

	/**
	 * 显示等待对话框
	 */
	public void showLoadingDialog() {
		loadingDialog.show();
	}

	/**
	 * 取消等待对话框
	 */
	public void dismissLoadingDialog() {
		loadingDialog.dismiss();
	}

	/**
	 * 显示长时间Toast
	 */
	public void showLongToast(int msgId) {
		Toast.makeText(getApplicationContext(), msgId, Toast.LENGTH_LONG).show();
	}

	/**
	 * 显示长时间Toast
	 */
	public void showLongToast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 显示短时间Toast
	 */
	public void showShortToast(int msgId) {
		Toast.makeText(getApplicationContext(), msgId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示短时间Toast
	 */
	public void showShortToast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	// 处理登录事件
	protected void onUserLoginEvent() {
	}

	// 处理注销事件
	protected void onUserLogoutEvent() {
	}


	protected void requestLoginEvent() {
		if (loginReceiver == null) {
			loginReceiver = new LoginReceiver(this);
			LocalBroadcastManager.getInstance(this).registerReceiver(
					loginReceiver,
					new IntentFilter("com.callalia.android.ACTION_LOGIN_SUCCESS"));
		}
	}

	protected void requestLogoutEvent() {
		if (logoutReceiver == null) {
			logoutReceiver = new LogoutReceiver(this);
			LocalBroadcastManager.getInstance(this).registerReceiver(
					logoutReceiver, new IntentFilter("com.callalia.android.ACTION_LOGOUT"));
		}
	}

	protected void requestExitEvent() {
		LocalBroadcastManager.getInstance(this).registerReceiver(exitReceiver,new IntentFilter("com.callalia.android.ACTION_EXIT_APP"));
	}

	private void  unRegisterLogin(){
		if (loginReceiver != null) {
			// Registered with the activity context but removed with the application context;
			// LocalBroadcastManager.getInstance returns the same process-wide instance for both.
			LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(loginReceiver);
			loginReceiver = null;
		}
	}

	private void  unRegisterLogout(){
		if (logoutReceiver != null) {
			LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(logoutReceiver);
			logoutReceiver = null;
		}
	}

	/**
	 * Protected so a subclass can stop the exit broadcast early; onDestroy calls it again, and
	 * LocalBroadcastManager ignores a receiver that is not registered.
	 */
	protected void unRegisterExit(){
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(exitReceiver);
	}

	@Override
	protected void onDestroy() {
		unRegisterLogin();
		unRegisterLogout();
		unRegisterExit();
		super.onDestroy();
	}

	public void onHeaderBackClick(View v) {
		finish();
	}

	/**
	 * Resolves the string resource and delegates to the String overload, which writes into the
	 * tv_title view of the current layout.
	 */
	public void setHeaderTitle(int resId) {
		String title = getResources().getString(resId);
		setHeaderTitle(title);
	}

	public void setHeaderTitle(String title) {
		((TextView) findViewById(R.id.tv_title)).setText(title);
	}

	public void setHeaderRight(int resId) {
		String name = getResources().getString(resId);
		setHeaderRight(name);
	}

	public void setHeaderRight(String name) {
		((TextView) findViewById(R.id.tv_publish)).setText(name);
	}

	/**
	 * Takes View visibility constants; ContactActivity passes View.GONE for both to hide the text
	 * action and the share icon.
	 */
	public void setRightVisibility(int visible, int share_visible) {
		((TextView) findViewById(R.id.tv_publish)).setVisibility(visible);
		((ImageView) findViewById(R.id.ic_share)).setVisibility(share_visible);
	}

}
