/* Stand-in for the Umeng social share SDK (cannot be had): its debug log. */
package com.umeng.socialize.utils;

public class Log {

	public static void e(String msg) {
		android.util.Log.e("umeng", msg);
	}
}
