/*
 * Animation listener that, once an animation finishes, clears the animation from the
 * ExpandableTextView it holds; start and repeat events are ignored.
 */
package com.dalbelor.yhzxandroid.app.yh.view;

import android.view.animation.Animation;

class ClearAnimationListener implements Animation.AnimationListener {
    final ExpandableTextView view;

    ClearAnimationListener(ExpandableTextView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
