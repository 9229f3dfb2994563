/*
 * Drives the center fragment's points-gained animation for one sign-in result: the +points label
 * is shown while it runs, then replaced by the new total.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.dalbelor.yhzxandroid.app.yh.model.SignResult;

class PointsAnimationListener implements Animator.AnimatorListener {
    private final SignResult info;
    final FragmentCenter center;

    PointsAnimationListener(FragmentCenter center, SignResult info) {
        this.center = center;
        this.info = info;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        center.addPointText.setVisibility(View.GONE);
        // The display and the in-memory user both take the result's score; cancel and repeat
        // change nothing.
        center.pointText.setText(info.getScore() + "");
        center.currentUser.setPoint(info.getScore());
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        center.addPointText.setVisibility(View.VISIBLE);
    }

}
