/*
 * Launch screen that, when online, asks the server whether a newer version exists before moving
 * on. A null version means no update and calls jumpNext. A non-null version opens a confirm dialog
 * with upgrade and dismiss listeners, and this class does not call jumpNext on that path. When
 * offline, or on any request error, jumpNext runs at once. jumpNext reads the first-use flag and
 * posts a guide or main message to SplashHandler after two seconds.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.app.request.VersionInfoRequest;
import com.callalia.request.ResponseListener;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.model.VersionInfo;
import com.dalbelor.yhzxandroid.app.yh.util.NetworkUtils;
import com.dalbelor.yhzxandroid.app.yh.util.VersionUtils;
import com.dalbelor.yhzxandroid.app.yh.view.ReminderDialog;

//启动界面
public class SplashActivity extends BaseActivity implements ResponseListener {

	/**
	 * Message codes jumpNext posts to the handler: the guide code for a first use, the main code
	 * otherwise.
	 */
	static final int MSG_MAIN = 1000;
	static final int MSG_GUIDE = 1001;
	private static final long SPLASH_DELAY = 2000;
	private static final String PREF_NAME = "first_use";
	boolean firstUse = false;
	private Handler handler = new SplashHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launch);
		Boolean isConnected = NetworkUtils.isConnected(this);
		if (isConnected) {
			checkUpdate();//检测版本更新
		} else {
			jumpNext();
			showShortToast("请连接网络！");
		}
	}

	final void jumpNext() {
		SharedPreferences settings = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// A missing key reads as true, so a fresh install goes to the guide. This class only reads
		// the flag and never writes it.
		firstUse = settings.getBoolean("isFirstIn", true);
		if (firstUse == true) {
			handler.sendEmptyMessageDelayed(MSG_GUIDE, SPLASH_DELAY);
		} else {
			handler.sendEmptyMessageDelayed(MSG_MAIN, SPLASH_DELAY);
		}
	}

	// 进入引导界面
	final void goToGuide() {
		Intent intent = new Intent(this, GuideActivity.class);
		startActivity(intent);
		// Finishing removes the splash from the back stack, so pressing back on the next screen
		// does not return here.
		finish();
	}

	// 进入主页
	final void goToMain() {
		MainActivity.start(this, 1); 
		finish();
	}
	
	
	/**
	 * 弹出版本更新提示对话框
	 * @param version
	 */
	public void showUpdateDialog(VersionInfo version) {
		ReminderDialog reminderDialog = new ReminderDialog(this);
		reminderDialog.showConfirm("检测到新版本\t", version.getUpdateContent(), new SplashDialogClickListener(this,reminderDialog),
				new UpgradeClickListener(this,version,reminderDialog));
				
	}

	/**
	 * 检测版本更新
	 */
	public void checkUpdate() {
		int versionCode = VersionUtils.getVersionCode(this);
		VersionInfoRequest requester = new VersionInfoRequest(this, versionCode);
		requester.setCallback(this);
		requester.setShowDialog(true);
		requester.setLoadingMessage("正在检查更新!");
		requester.loadVersionInfo();
	}

	/**
	 * 处理更新信息
	 * 
	 * @param version
	 *            更新内容
	 */
	public void handleUpdate(VersionInfo version) {
		if (null == version) {
			jumpNext();
		} else {
			showUpdateDialog(version);
		}
	}

	@Override
	public void onDataChanged(Object data) {
		handleUpdate((VersionInfo) data);
	}

	@Override
	public void onErrorHappened(String errorCode, String errorMessage) {
		// Code 8000 skips the toast, but navigation goes ahead for every error.
		if (!errorCode.equals("8000")) {
			showShortToast(errorMessage);
		}
		jumpNext();
	}

	@Override
	protected void onDestroy() {
		// A splash left during its delay does not navigate afterwards.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
