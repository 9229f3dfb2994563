/* Stand-in for the Easemob chat SDK (cannot be had): its logger. */
package com.easemob.util;

import android.util.Log;

public class EMLog {
	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
