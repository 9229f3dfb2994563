/* Stand-in for the Umeng social share SDK (cannot be had): sign-in through another app's result. */
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
