/* Stand-in for the Umeng social share SDK (cannot be had): no sign-in through other apps. */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	/** No request code belongs to a sign-in handler, so this is always null. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
