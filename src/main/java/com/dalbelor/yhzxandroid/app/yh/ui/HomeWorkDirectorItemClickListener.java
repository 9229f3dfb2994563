/*
 * Receives item taps from an AdapterView on behalf of HomeWorkDirectorActivity, which it keeps in
 * a final field set once by the constructor.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;
import android.widget.AdapterView;

class HomeWorkDirectorItemClickListener implements AdapterView.OnItemClickListener {
    final HomeWorkDirectorActivity activity;

    HomeWorkDirectorItemClickListener(HomeWorkDirectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
