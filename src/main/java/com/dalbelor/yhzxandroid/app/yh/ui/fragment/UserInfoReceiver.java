/*
 * Broadcast receiver that refreshes the center screen's avatar by rereading the logged-in user and
 * loading that user's image from the server.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.common.LoginManager;

class UserInfoReceiver extends BroadcastReceiver {

	  final FragmentCenter fragment;

		UserInfoReceiver(FragmentCenter fragmentCenter) {
				fragment = fragmentCenter;
			}

		@Override
		public void onReceive(Context context, Intent intent) {
			fragment.currentUser = LoginManager.getInstance(fragment.activity).getUser();
			String headImage = fragment.currentUser.getImageUrl();
			fragment.headImage.setImageResource(R.drawable.defult_head_img);//图片显示
			// The user's image path is appended to a fixed server prefix, so a null path becomes
			// the text "null" in the URL.
			fragment.headImage.setImageUrl("http://203.0.113.10:8080/mobile/" + headImage, fragment.imageLoader);
		}
	}
