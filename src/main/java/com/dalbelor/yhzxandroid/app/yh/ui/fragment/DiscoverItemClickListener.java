/*
 * Routes a tap on the Discover grid to a screen chosen by the drawable id stored at that position
 * in the fragment's gridIcons array, not by the position itself. The contact and homework entries
 * also branch on user type, which they read from two places: the fragment's userSession for
 * contact, and a fresh LoginManager read for homework.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.ui.ContactActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.HomeWorkActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.HomeWorkClassMagActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.HomeWorkDirectorActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.HomeWorkManagerActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.ScoreFirstPageActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.TeacherContactActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.dynamic.ClassDynamicActivity;

class DiscoverItemClickListener implements AdapterView.OnItemClickListener {
    final FragmentDiscover fragment;

    DiscoverItemClickListener(FragmentDiscover fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // If gridIcons held contact, grades and homework in that order, a tap on position 2 would
        // match the homework case; ids with no case do nothing.
        switch (fragment.gridIcons[position]) {
            case R.drawable.icon_discover_contact:
                // Type 4 gets the teacher contact screen; every other type gets the general one.
                if (fragment.userSession.getUserType() == 4) {
                    TeacherContactActivity.start(fragment.getActivity());
                } else {
                    ContactActivity.start(fragment.getActivity());
                }

                break;
            case R.drawable.icon_discover_grades:
                ScoreFirstPageActivity.start(fragment.activity);
                break;
            case R.drawable.icon_discover_homework:
                // Read again on every tap, so a user change since the fragment loaded is seen
                // here.
                Account account = LoginManager.getInstance(
                        fragment.activity).getUser();
                // Types 1 to 4 each map to their own homework screen; any other type opens
                // nothing.
                if (account.getUserType() == 1) {
                    HomeWorkDirectorActivity.start(fragment.activity);
                } else if (account.getUserType() == 2) {
                    HomeWorkClassMagActivity.start(fragment.activity);
                } else if (account.getUserType() == 3) {
                    HomeWorkManagerActivity.start(fragment.activity);
                } else if (account.getUserType() == 4) {
                    HomeWorkActivity.start(fragment.activity);
                }
                break;
            case R.drawable.icon_discover_class:
                ClassDynamicActivity.start(fragment.getActivity());
                break;
            default:
                break;

        }
    }
}
