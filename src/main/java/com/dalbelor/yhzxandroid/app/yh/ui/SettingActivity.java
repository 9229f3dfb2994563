/*
 * Settings screen whose rows and logout button share one click handler that routes by view id. The
 * password, about and feedback rows open their own screens. The version row asks the shared update
 * checker to look for an update. Logout first asks for confirmation in a reminder dialog.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.common.UpdateChecker;
import com.dalbelor.yhzxandroid.app.yh.view.ReminderDialog;

//设置界面
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout aboutLayout;
	private RelativeLayout versionLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout passwordLayout;
	private Button logoutButton;

	// 启动本Activity方法
	public static void start(Activity activity) {
		Intent intent = new Intent(activity, SettingActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// Logging out broadcasts the exit event, which closes this screen behind the login screen.
		requestExitEvent();

		initViews();
	}

	// 初始化界面布局
	public void initViews() {

		setHeaderTitle("设置");

		aboutLayout = (RelativeLayout) findViewById(R.id.lay_about);
		versionLayout = (RelativeLayout) findViewById(R.id.lay_version);
		feedbackLayout = (RelativeLayout) findViewById(R.id.lay_feedback);
		passwordLayout = (RelativeLayout) findViewById(R.id.lay_updatepwd);
		logoutButton = (Button) findViewById(R.id.btn_logOut);

		aboutLayout.setOnClickListener(this);
		versionLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		passwordLayout.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Only the five views registered in initViews send clicks here, and any other id falls
		// through with no action.
		switch (view.getId()) {
		case R.id.lay_updatepwd:
			ChangePasswordActivity.start(this);
			break;
		case R.id.lay_about:
			AboutActivity.start(this);
			break;
		case R.id.lay_feedback:
			FeedBackActivity.start(this);
			break;
		case R.id.lay_version:
			UpdateChecker.getInstance().checkForUpdate(this);
			break;
		case R.id.btn_logOut:
				// Nothing is logged out here. The work is left to LogoutClickListener, which the
				// dialog calls and which is handed both this screen and the dialog.
				ReminderDialog reminderDialog = new ReminderDialog(this);
				reminderDialog.showReminderWithListener("确定注销登录吗？",
						new LogoutClickListener(this, reminderDialog));
			break;
		}
	}
	
}
