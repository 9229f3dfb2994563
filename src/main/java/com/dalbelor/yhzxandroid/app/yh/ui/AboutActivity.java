/*
 * Shows the about screen: a header title, the installed version name prefixed with "V", and a
 * protocol view whose clicks go to AboutPrivacyClickListener.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.util.VersionUtils;

public class AboutActivity extends BaseActivity {

	public static void start(Activity context) {
		Intent intent = new Intent(context, AboutActivity.class);
		context.startActivity(intent);
	}

	private TextView versionView;
	private TextView protocolView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initViews();
	}

	@SuppressLint("NewApi")
	private void initViews() {
		setHeaderTitle(R.string.title_about);
		// The version text comes from VersionUtils through the application context, so a version
		// name of 1.2 shows as V1.2.
		versionView = (TextView) findViewById(R.id.tvVersionName);
		versionView.setText("V"
				+ VersionUtils.getVersionName(getApplicationContext()));
		protocolView = (TextView) findViewById(R.id.vUseProtal);
		protocolView.setOnClickListener(new AboutPrivacyClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only the first back press (repeat count 0) finishes the screen; held-key repeats and
		// other keys fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
