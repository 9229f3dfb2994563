/*
 * Both checks treat a null collection as empty, so isNotEmpty(null) returns false.
 */
package com.dalbelor.yhzxandroid.app.yh.util;

import java.util.Collection;

/**
 * Null-safe collection checks.
 */
public class ListUtils {

	public static boolean isEmpty(Collection<?> list) {
		return list == null || list.isEmpty();
	}

	public static boolean isNotEmpty(Collection<?> list) {
		return !isEmpty(list);
	}
}
