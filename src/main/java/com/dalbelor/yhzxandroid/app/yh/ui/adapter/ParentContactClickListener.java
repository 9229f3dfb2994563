/*
 * Click handler for a student row's phone button. When the row has at least one parent account, it
 * opens a PhoneCallTaskDialog with those accounts; otherwise it shows a toast saying the student
 * has no parent contact.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.view.View;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.ui.BaseActivity;
import com.dalbelor.yhzxandroid.app.yh.view.PhoneCallTaskDialog;

import java.util.List;

class ParentContactClickListener implements View.OnClickListener {

    final StudentListAdapter adapter;
    private final List parents;

    ParentContactClickListener(StudentListAdapter studentListAdapter, List list) {
        adapter = studentListAdapter;
        parents = list;
    }

    public void onClick(View view) {
        // StudentListAdapter always passes a new list, which is empty when the student has no
        // parents.
        if (parents.size() > 0) {
            PhoneCallTaskDialog dialog = new PhoneCallTaskDialog((BaseActivity) adapter.context,R.style.dialog, parents);
            dialog.show();
        } else {
            ((BaseActivity) adapter.context).showShortToast("该学生无家长联系方式!");
        }
    }
}
