/* Stand-in for the Umeng analytics SDK (cannot be had): page sessions are not recorded or uploaded. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void setDebugMode(boolean debug) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
