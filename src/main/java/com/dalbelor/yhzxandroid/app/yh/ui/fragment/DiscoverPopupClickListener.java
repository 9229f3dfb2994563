/*
 * Shows the quick-add popup anchored to the quick-add button, creating it on the first click and
 * reusing it afterwards.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.view.View;

import com.dalbelor.yhzxandroid.app.yh.view.DiscoverPopup;

class DiscoverPopupClickListener implements View.OnClickListener {

    final FragmentDiscover fragment;

    DiscoverPopupClickListener(FragmentDiscover fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Screen size is measured only when the popup is built, not on later shows.
        if (fragment.quickAddPopup == null) {
            fragment.quickAddPopup = new DiscoverPopup(fragment.getActivity());
            fragment.quickAddPopup.updateScreenSize();
        }
        fragment.quickAddPopup.show(fragment.quickAddButton);

    }
}
