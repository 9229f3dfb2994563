/*
 * Covers the login screen while an animation runs. At its start the progress and mask views
 * appear; when it ends they are hidden and the login form is shown. Repeat and cancel events
 * change nothing.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class LoginAnimatorListener implements Animator.AnimatorListener {
    final LoginActivity activity;

    LoginAnimatorListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.progressView.setVisibility(View.VISIBLE);
        activity.maskView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.progressView.setVisibility(View.GONE);
        activity.maskView.setVisibility(View.GONE);
        activity.showLoginForm();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }
}
