package com.dalbelor.yhzxandroid.app.yh.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels and dp conversion, from the display metrics of the given context.
 */
public class ScreenHelper {
	private DisplayMetrics metrics;

	public ScreenHelper(Context context) {
		metrics = context.getResources().getDisplayMetrics();
	}

	/**
	 * Both sizes are in pixels as the display metrics report them; use dpToPx for layout sizes.
	 */
	public int getScreenWidth() {
		return metrics.widthPixels;
	}

	public int getScreenHeight() {
		return metrics.heightPixels;
	}

	/**
	 * Rounds to the nearest pixel, e.g. 10 dp at density 1.5 gives 15.
	 */
	public int dpToPx(int dp) {
		return (int) (dp * metrics.density + 0.5f);
	}
}
