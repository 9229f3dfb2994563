/*
 * On tap, toggles a student row's enrolled flag, keeps the activity's selectedClassIds in step
 * with it, then redraws the list.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dalbelor.yhzxandroid.app.yh.model.Student;

class PublishHomeworkItemClickListener implements AdapterView.OnItemClickListener {
    final PublishHomeworkActivity activity;

    PublishHomeworkItemClickListener(PublishHomeworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Student student = (Student) adapterView.getItemAtPosition(i);

        // The flag flips first, so the check below tests the new state: an unenrolled row becomes
        // enrolled and its id is added.
        student.setEnrolled(!student.isEnrolled());

        if (student.isEnrolled()) {
            activity.selectedClassIds.add(student.getId());
        } else {
            activity.selectedClassIds.remove(student.getId());
        }

        activity.adapter.notifyDataSetChanged();
    }
}
