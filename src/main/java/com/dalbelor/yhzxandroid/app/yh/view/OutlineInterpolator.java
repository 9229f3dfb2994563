/*
 * Cubic ease-out curve for OutlineContainer: 0 maps to 0 and 1 to 1, and 0.5 gives -0.125 + 1 =
 * 0.875, so the output changes fastest near 0.
 */
package com.dalbelor.yhzxandroid.app.yh.view;

import android.view.animation.Interpolator;

class OutlineInterpolator implements Interpolator {
    final OutlineContainer container;

    OutlineInterpolator(OutlineContainer container) {
        this.container = container;
    }

    @Override
    public float getInterpolation(float input) {
        // f(t) = (t-1)^3 + 1
        float result = input - 1.0f;
        return result * result * result + 1.0f;
    }
}
