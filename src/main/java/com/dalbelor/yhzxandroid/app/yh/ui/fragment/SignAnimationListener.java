/*
 * Handles the check-mark animation after a successful sign-in: the success icon is visible while
 * it runs, then the panel switches to its signed state and the points animation starts.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.model.SignResult;

class SignAnimationListener implements Animator.AnimatorListener {
    private final SignResult info;
    final FragmentCenter center;

    SignAnimationListener(FragmentCenter center, SignResult info) {
        this.center = center;
        this.info = info;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        center.signSuccessIcon.setVisibility(View.GONE);
        center.signIcon.setImageResource(R.drawable.icon_sign);
        center.signInfoText.setText("已签到");
        // tv_sign is formatted with getSignDays, the same text SignStateListener shows for signed
        // users.
        String message = center.signInfoText.getContext().getString(R.string.tv_sign, info.getSignDays());
        center.signDaysText.setText(message);
        // Chained here so the points animation begins only after this one ends.
        center.playPointAnimation(info);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        center.signSuccessIcon.setVisibility(View.VISIBLE);
    }

}
