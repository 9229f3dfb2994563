/*
 * On click, opens a search popup over all of the contact screen's groups and slides the root
 * layout up by the search bar's Y offset.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.dalbelor.yhzxandroid.app.yh.model.CourseInfo;
import com.dalbelor.yhzxandroid.app.yh.model.Group;

import java.util.ArrayList;
import java.util.List;

class ShowContactsListener implements View.OnClickListener {
    final ContactActivity activity;

    ShowContactsListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        List<CourseInfo> contactList = new ArrayList<CourseInfo>();
        // Flattens the groups by appending each Group's CourseInfo items in order; two groups of 3
        // and 4 items give 7 entries.
        for (Group group : activity.contacts) {
            contactList.addAll(group.getItems());
        }
        activity.searchPopup = new ContactListSearchPopup(activity, contactList);
        activity.searchPopup.setDismissListener(activity);
        activity.slideDistance = activity.searchLayout.getY();
        TranslateAnimation animation = new TranslateAnimation(
                0, 0, 0, -activity.slideDistance);
        animation.setDuration(500);
        // fillAfter keeps the root layout at its moved position after the 500 ms animation ends,
        // instead of snapping back.
        animation.setFillAfter(true);
        animation.setAnimationListener(new SearchAnimationListener(this));
        activity.rootLayout.startAnimation(animation);
    }
}
