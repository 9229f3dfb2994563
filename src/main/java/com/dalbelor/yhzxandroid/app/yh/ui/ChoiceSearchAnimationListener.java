package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.animation.Animation;

/**
 * Shows the choice search popup once the screen has slid up; ContactChoiceActivity.onDismissed
 * slides it back.
 */
class ChoiceSearchAnimationListener implements Animation.AnimationListener {
    final ContactChoiceListener listener;

    ChoiceSearchAnimationListener(ContactChoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Runs only when the slide-up ends, so the popup appears over the settled layout.
        listener.activity.searchPopup.show(listener.activity.rootLayout);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
