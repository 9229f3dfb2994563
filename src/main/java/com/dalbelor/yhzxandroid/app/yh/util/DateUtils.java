package com.dalbelor.yhzxandroid.app.yh.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Display text for times: "yyyy-MM-dd HH:mm".
 */
public class DateUtils {
	private static final String DISPLAY_FORMAT = "yyyy-MM-dd HH:mm";
	/** Server times start with this pattern, e.g. "2015-06-01 08:30:00.0". */
	private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static String formatTime(long millis) {
		// A new formatter is created on every call because SimpleDateFormat is not thread-safe.
		// The device's default time zone is used.
		return new SimpleDateFormat(DISPLAY_FORMAT, Locale.CHINA).format(new Date(millis));
	}

	/**
	 * A server time is shown in the display format; text that does not parse is shown as it is.
	 */
	public static String formatTime(String time) {
		// null, and anything shorter than the 19-character server pattern, is returned unchanged.
		if (time == null || time.length() < SERVER_FORMAT.length()) {
			return time;
		}
		try {
			Date date = new SimpleDateFormat(SERVER_FORMAT, Locale.CHINA)
					.parse(time.substring(0, SERVER_FORMAT.length()));
			return formatTime(date.getTime());
		} catch (ParseException e) {
			return time;
		}
	}
}
