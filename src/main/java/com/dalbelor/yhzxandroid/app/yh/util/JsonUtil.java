package com.dalbelor.yhzxandroid.app.yh.util;

import org.json.JSONObject;

public class JsonUtil {

	/**
	 * Returns def when obj is null or the key is missing or JSON null.
	 */
	public static String getString(String key, JSONObject obj, String def) {
		if (obj == null || obj.isNull(key)) {
			return def;
		}
		// Non-string values come back as their string form.
		return obj.optString(key, def);
	}
}
