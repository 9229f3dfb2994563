/*
 * On click, opens a contact search popup over the choice screen's contacts and slides the screen's
 * root layout up by the search bar's current Y offset over 500 ms.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.animation.TranslateAnimation;

class ContactChoiceListener implements View.OnClickListener {
    final ContactChoiceActivity activity;

    ContactChoiceListener(ContactChoiceActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View view) {
        activity.searchPopup = new ContactSearchPopup(activity,
                activity.contacts);
        activity.searchPopup.setDismissListener(activity);
        activity.searchPopup.setCallback(activity);
        // The offset is stored on the activity. For example, a search bar at y=120 moves the root
        // from 0 to -120, which brings the bar to the top.
        activity.slideDistance = activity.searchLayout.getY();
        TranslateAnimation animation = new TranslateAnimation(
                0, 0, 0, -activity.slideDistance);
        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setAnimationListener(
                new ChoiceSearchAnimationListener(this));
        activity.rootLayout.startAnimation(animation);
    }
}
