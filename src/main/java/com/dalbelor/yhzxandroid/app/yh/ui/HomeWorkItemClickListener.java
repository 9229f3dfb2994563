/*
 * Item click handler for the homework list. Its onItemClick has an empty body, so tapping a row
 * does nothing here.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;
import android.widget.AdapterView;

class HomeWorkItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final HomeWorkActivity activity;

    HomeWorkItemClickListener(HomeWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
