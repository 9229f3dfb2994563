package com.dalbelor.yhzxandroid.app.yh.util;

/**
 * Null-safe text checks: empty means null or "", blank also counts whitespace-only text.
 */
public class StringUtils {

	public static boolean isEmpty(CharSequence text) {
		return text == null || text.length() == 0;
	}

	public static boolean isNotEmpty(CharSequence text) {
		return !isEmpty(text);
	}

	public static boolean isBlank(CharSequence text) {
		// trim removes only characters up to U+0020, so other Unicode spaces count as text.
		return text == null || text.toString().trim().length() == 0;
	}
}
