package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.animation.Animation;

/**
 * Shows the contact search popup once the screen has slid up; ContactActivity.onDismissed slides
 * it back.
 */
class SearchAnimationListener implements Animation.AnimationListener {
    final ShowContactsListener listener;

    SearchAnimationListener(ShowContactsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Waits for the slide to finish before showing, so the popup never appears while the
        // screen is still moving.
        listener.activity.searchPopup.showAt(listener.activity.rootLayout);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
