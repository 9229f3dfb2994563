package com.dalbelor.yhzxandroid.app.yh.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Pager that keeps the view of each position (the adapter registers it with setItemView) and
 * turns the pages as the chosen transition effect says while they are dragged.
 */
public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		Standard, CubeOut
	}

	private static final float CUBE_ANGLE = 90.0f;

	private TransitionEffect effect = TransitionEffect.Standard;
	/**
	 * Keyed by position; this class only adds or replaces entries, never removes them.
	 */
	private final Map<Integer, View> itemViews = new HashMap<Integer, View>();

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		this.effect = effect;
	}

	public void setItemView(View view, int position) {
		itemViews.put(position, view);
	}

	public View getItemView(int position) {
		return itemViews.get(position);
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		if (effect == TransitionEffect.CubeOut) {
			// The outgoing page turns away on its right edge, the incoming one on its left edge,
			// like two faces of a cube seen from outside.
			View left = getItemView(position);
			View right = getItemView(position + 1);
			// At rest both pages are set flat, so no page stays turned.
			boolean settled = offset == 0;
			if (left != null) {
				left.setPivotX(left.getMeasuredWidth());
				left.setPivotY(left.getMeasuredHeight() * 0.5f);
				// Turns 0 to 90 degrees as the offset goes from 0 to 1, e.g. offset 0.5 turns it
				// 45.
				left.setRotationY(settled ? 0 : CUBE_ANGLE * offset);
			}
			if (right != null) {
				right.setPivotX(0);
				right.setPivotY(right.getMeasuredHeight() * 0.5f);
				right.setRotationY(settled ? 0 : -CUBE_ANGLE * (1 - offset));
			}
		}
		super.onPageScrolled(position, offset, offsetPixels);
	}
}
