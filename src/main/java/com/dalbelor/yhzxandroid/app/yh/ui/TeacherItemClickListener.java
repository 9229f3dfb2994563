/*
 * Row click handler for the teacher list. Its onItemClick has an empty body, so tapping a row does
 * nothing here.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;
import android.widget.AdapterView;

class TeacherItemClickListener implements AdapterView.OnItemClickListener {
    final TeacherContactActivity activity;

    TeacherItemClickListener(TeacherContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }
}
