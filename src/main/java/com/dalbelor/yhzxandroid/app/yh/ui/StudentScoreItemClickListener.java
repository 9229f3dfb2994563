/*
 * Row click handler for the student score list. Its onItemClick has an empty body, so tapping a
 * row triggers nothing here.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;
import android.widget.AdapterView;

class StudentScoreItemClickListener implements AdapterView.OnItemClickListener {
    final StudentScoreManagerActivity activity;

    StudentScoreItemClickListener(StudentScoreManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }
}
