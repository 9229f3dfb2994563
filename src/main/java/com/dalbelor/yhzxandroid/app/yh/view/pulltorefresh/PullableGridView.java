package com.dalbelor.yhzxandroid.app.yh.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView for a PullToRefreshLayout; named only in layouts, the screens use it as a GridView.
 */
public class PullableGridView extends GridView implements Pullable {

	public PullableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		return getChildCount() == 0
				|| (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
	}

	@Override
	public boolean canPullUp() {
		return getChildCount() == 0
				|| (getLastVisiblePosition() == getCount() - 1 && getChildAt(getChildCount() - 1)
						.getBottom() <= getMeasuredHeight() - getPaddingBottom());
	}
}
