/*
 * When the teacher list fires its refresh event, reloads the teachers through the activity's
 * loadContacts.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import com.dalbelor.yhzxandroid.app.yh.view.RefreshListView;

class TeacherRefreshListener implements RefreshListView.OnRefreshListener {
    final TeacherContactActivity activity;

    TeacherRefreshListener(TeacherContactActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onRefresh() {
        activity.loadContacts();
    }
}
