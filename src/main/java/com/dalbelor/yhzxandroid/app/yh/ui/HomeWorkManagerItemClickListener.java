/*
 * Receives item taps from an AdapterView on behalf of HomeWorkManagerActivity, which it keeps in a
 * final field set once by the constructor.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;
import android.widget.AdapterView;

class HomeWorkManagerItemClickListener implements AdapterView.OnItemClickListener {
    final HomeWorkManagerActivity activity;

    HomeWorkManagerItemClickListener(HomeWorkManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
