package com.dalbelor.yhzxandroid.app.yh.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * Scroll view whose content can be pulled down at the top: the content follows the finger and the
 * header (setView, at the top of the content) grows to fill the gap, then both spring back on
 * release.
 */
public class PullScrollView extends ScrollView {
	private final int touchSlop;
	private View header;
	private float downY;
	private float startY;
	private boolean pulling;
	private float pulled;

	public PullScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setView(View header) {
		this.header = header;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && getScrollY() == 0
				&& ev.getY() - downY > touchSlop) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (header == null || getChildCount() == 0) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// The pull is measured from where the finger is when the top is reached, not from
				// the down point.
				if (!pulling && getScrollY() == 0 && ev.getY() > downY) {
					pulling = true;
					startY = ev.getY();
				}
				if (pulling) {
					// Content follows at half the finger's distance, e.g. a 100 px drag moves it
					// 50.
					setPulled(Math.max(0, (ev.getY() - startY) / 2));
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (pulling) {
					pulling = false;
					// Springs back from the current distance over 200 ms.
					ValueAnimator back = ValueAnimator.ofFloat(pulled, 0);
					back.setDuration(200);
					back.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							setPulled((Float) animation.getAnimatedValue());
						}
					});
					back.start();
					return true;
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	private void setPulled(float distance) {
		pulled = distance;
		getChildAt(0).setTranslationY(distance);
		// A header that is not laid out yet is left unscaled, which avoids an infinite scale.
		if (header.getHeight() > 0) {
			// Grown from its bottom edge, so its top stays at the top of the screen.
			float scale = 1 + distance / header.getHeight();
			header.setPivotX(header.getWidth() / 2f);
			header.setPivotY(header.getHeight());
			header.setScaleX(scale);
			header.setScaleY(scale);
		}
	}
}
