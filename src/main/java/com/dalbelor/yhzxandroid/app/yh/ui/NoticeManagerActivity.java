/*
 * Hosts the notice and message tabs and, for some user types, a publish action, all handled by one
 * NoticeTabClickListener. onCreate reads the user type from the logged-in account, then initViews
 * wires the two tab buttons and the publish text to that listener and clicks the notice button
 * once, so a tab is showing from the start. showFragment swaps the given fragment into
 * view_manager and puts the transaction on the back stack, or only shows it if it is already
 * added.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.yh.model.Account;

/**
 * 通知管理界面
 */
public class NoticeManagerActivity extends BaseActivity {
	// 用户基本信息
	private Account userInfo;
	private int userType;

	Button noticeButton;
	Button messageButton;
	private TextView publishText;

	/**
	 * One listener instance, created with this activity, serves both tab buttons and the publish
	 * text.
	 */
	private View.OnClickListener clickListener = new NoticeTabClickListener(this);

	public static void start(Activity fromAct) {
		fromAct.startActivity(new Intent(fromAct, NoticeManagerActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_manager);

		userInfo = LoginManager.getInstance(this).getUser();
		userType = userInfo.getUserType();
		initViews();
	}

	private void initViews() {
		
		noticeButton = (Button) this.findViewById(R.id.btn_notice);
		messageButton = (Button) this.findViewById(R.id.btn_message);
		publishText = (TextView)findViewById(R.id.tv_publish);
		noticeButton.setOnClickListener(clickListener);
		messageButton.setOnClickListener(clickListener);
		// performClick runs after both tab listeners are set, so the notice tab opens while the
		// screen is built.
		noticeButton.performClick();
		
		publishText.setOnClickListener(clickListener);
		
		// Publish is shown only for user types 1 and 2 and hidden for every other value.
		if(userType == 1 || userType == 2){
			publishText.setVisibility(View.VISIBLE);
		}else{
			publishText.setVisibility(View.GONE);

		}
		
	}

	@SuppressLint("NewApi")
	void showFragment(Fragment fragmentToShow) {
		FragmentManager fragmentManager = getSupportFragmentManager();

		FragmentTransaction ft = fragmentManager.beginTransaction();
		// A fragment already added is only shown; otherwise it replaces whatever view_manager
		// holds.
		if (!fragmentToShow.isAdded()) {
			try {
				fragmentManager.beginTransaction();
				ft.replace(R.id.view_manager, fragmentToShow);
				ft.addToBackStack(null);
				ft.commit();
			} catch (Exception e) {
			}
		} else {
			ft.show(fragmentToShow);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity on its first press, so fragments on the back stack are not
		// popped one by one.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	

}
