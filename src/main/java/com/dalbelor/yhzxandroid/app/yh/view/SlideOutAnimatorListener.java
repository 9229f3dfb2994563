package com.dalbelor.yhzxandroid.app.yh.view;

import android.animation.Animator;
import android.view.View;

/**
 * Hides a menu item once it has slid out; the popup itself is dismissed by DismissRunnable.
 */
class SlideOutAnimatorListener implements Animator.AnimatorListener {
	final SlideOutRunnable owner;
	private final View v;

	SlideOutAnimatorListener(SlideOutRunnable runnable, View view) {
		owner = runnable;
		v = view;
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		v.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
