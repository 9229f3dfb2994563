/* Stand-in for Vitamio's string helper (io.vov.utils, cannot be had): formats a play time. */
package io.vov.utils;

import java.util.Locale;

public class StringUtils {
	/** "mm:ss", or "hh:mm:ss" when the time reaches an hour. */
	public static String generateTime(long millis) {
		long totalSeconds = millis / 1000;
		long seconds = totalSeconds % 60;
		long minutes = (totalSeconds / 60) % 60;
		long hours = totalSeconds / 3600;
		if (hours > 0) {
			return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}
}
