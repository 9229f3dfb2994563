/* Stand-in for the Netroid HTTP library (com.duowan.mobile.netroid, served by no registry):
 * the debug log. */
package com.duowan.mobile.netroid;

import android.util.Log;

import java.util.Arrays;

public final class NetroidLog {

	private NetroidLog() {
	}

	/**
	 * Args are appended as a list, unlike Netroid, which formats them into the message.
	 */
	public static void d(String message, Object... args) {
		Log.d("Netroid", args.length == 0 ? message : message + " " + Arrays.toString(args));
	}
}
