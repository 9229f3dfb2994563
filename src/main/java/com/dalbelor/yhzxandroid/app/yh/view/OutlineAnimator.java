/*
 * One frame of OutlineContainer's 500 ms fade: it sets alpha from elapsed time, redraws, and
 * reposts the container's animation runnable about every 16 ms until the time is up.
 */
package com.dalbelor.yhzxandroid.app.yh.view;

import android.view.animation.AnimationUtils;

class OutlineAnimator implements Runnable {
    final OutlineContainer container;

    OutlineAnimator(OutlineContainer container) {
        this.container = container;
    }

    @Override
    public void run() {
        long now = AnimationUtils.currentAnimationTimeMillis();
        long currentMS = now - container.startTime;
        if (currentMS >= 500L) {
            container.alpha = 0;
            container.invalidate();
            container.stop();
        } else {
            // Input falls linearly from 1 to 0, e.g. 250 ms elapsed gives 0.5, before the
            // interpolator shapes it.
            container.alpha = container.interpolator.getInterpolation(
                    1.0f - (currentMS / 500.0F));
            container.invalidate();
            container.postDelayed(
                    container.animationRunnable, 16L);
        }
    }
}
