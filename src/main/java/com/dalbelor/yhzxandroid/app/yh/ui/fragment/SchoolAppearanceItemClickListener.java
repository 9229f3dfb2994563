/*
 * Opens the school photo pager at the tapped position and hands over the fragment's whole
 * appearances list.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dalbelor.yhzxandroid.app.yh.view.photoview.SchoolPhotoPagerActivity;

/**
 * 校园风采之 item 监听
 */
class SchoolAppearanceItemClickListener implements AdapterView.OnItemClickListener{
    final FragmentSchoolAppearance fragmentSchoolAppearance;

    SchoolAppearanceItemClickListener(FragmentSchoolAppearance fragmentSchoolAppearance) {
        this.fragmentSchoolAppearance = fragmentSchoolAppearance;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The position is used as an index into appearances, so that list must be in the same
        // order as the adapter's items.
        SchoolPhotoPagerActivity.launch(
                fragmentSchoolAppearance.activity, position, fragmentSchoolAppearance.appearances);
    }
}
