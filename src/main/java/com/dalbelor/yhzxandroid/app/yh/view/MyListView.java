package com.dalbelor.yhzxandroid.app.yh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * List inside a scroll view: at most maxHeight tall (all its rows when none is set), and while a
 * finger is on it the outer scroll view leaves the scrolling to the list.
 */
public class MyListView extends ListView {
	private ScrollView parentScrollView;
	private int maxHeight;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParentScrollView(ScrollView scrollView) {
		parentScrollView = scrollView;
	}

	/** In pixels. */
	public void setMaxHeight(int height) {
		maxHeight = height;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 is the largest size a measure spec can carry, so without maxHeight there
		// is no real limit.
		int limit = maxHeight > 0 ? maxHeight : Integer.MAX_VALUE >> 2;
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (parentScrollView != null) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Stops the outer scroll view from taking over the gesture once the finger is
					// down.
					parentScrollView.requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// Hands scrolling back to the outer view when the gesture ends.
					parentScrollView.requestDisallowInterceptTouchEvent(false);
					break;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}
