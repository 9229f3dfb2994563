package com.dalbelor.yhzxandroid.app.yh.ui;

import com.dalbelor.yhzxandroid.app.yh.model.Student;
import com.dalbelor.yhzxandroid.app.yh.view.ClassSelectPopup;

/**
 * A class picked in the popup: shows its name and reloads the homework list for it from page 1.
 * The popup dismisses itself after the pick.
 */
class HomeWorkDirectorClassSelectListener implements ClassSelectPopup.ClassSelectListener<Student> {
    final HomeWorkDirectorActivity activity;

    HomeWorkDirectorClassSelectListener(HomeWorkDirectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(Student classroom) {
        // Name and id are kept on the activity before loading, so loadPage asks for the newly
        // picked class.
        activity.className = classroom.getName();
        activity.classId = classroom.getId();
        activity.classNameText.setText(activity.className);
        // Clearing first keeps the previous class's rows out of the new list.
        activity.adapter.setData(null);
        activity.loadPage(1);
        // Sets the window alpha back to 1, fully opaque.
        activity.setWindowAlpha(1f);
    }
}
