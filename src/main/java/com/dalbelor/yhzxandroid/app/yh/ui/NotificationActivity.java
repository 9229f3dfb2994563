package com.dalbelor.yhzxandroid.app.yh.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.ui.fragment.FragmentNotice;

/**
 * check notification list
 */
public class NotificationActivity extends BaseActivity {
	private FragmentNotice noticeFragment;

	public static void start(Activity fromAct) {
		fromAct.startActivity(new Intent(fromAct, NotificationActivity.class));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);
		initViews(savedInstanceState);
	}

	/**
	 * The notice fragment is added on the first create only; after a restore the fragment manager
	 * brings back the one it had.
	 */
	private void initViews(Bundle savedInstanceState) {
		
		setHeaderTitle(R.string.title_notification);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		noticeFragment = FragmentNotice.newInstance();

		if (savedInstanceState == null) {
			ft.add(R.id.fl_activity, noticeFragment);
			ft.commit();
		}
		
		
	}
}
