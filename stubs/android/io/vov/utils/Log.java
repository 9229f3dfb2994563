/* Stand-in for Vitamio's logger (io.vov.utils, cannot be had): printf-style messages to the
 * Android log. */
package io.vov.utils;

public class Log {
	private static final String TAG = "Vitamio";

	public static void d(String format, Object... args) {
		android.util.Log.d(TAG, String.format(format, args));
	}

	public static void i(String format, Object... args) {
		android.util.Log.i(TAG, String.format(format, args));
	}
}
