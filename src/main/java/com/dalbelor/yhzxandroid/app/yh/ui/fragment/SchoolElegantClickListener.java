/*
 * Starts SchoolElegantActivity from the Discover fragment's host activity on each click, whatever
 * view was tapped.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.view.View;

import com.dalbelor.yhzxandroid.app.yh.ui.SchoolElegantActivity;

class SchoolElegantClickListener implements View.OnClickListener {

    final FragmentDiscover fragment;

    SchoolElegantClickListener(FragmentDiscover fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SchoolElegantActivity.start(fragment.activity);
    }
}
