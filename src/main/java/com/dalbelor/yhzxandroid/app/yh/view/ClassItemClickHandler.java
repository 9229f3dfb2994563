/*
 * Item-click handler for ClassSelectPopup's grid: passes the tapped Student to the popup's
 * listener and closes the popup.
 */
package com.dalbelor.yhzxandroid.app.yh.view;

import android.view.View;
import android.widget.AdapterView;

import com.dalbelor.yhzxandroid.app.yh.model.Student;

class ClassItemClickHandler implements AdapterView.OnItemClickListener {
    final ClassSelectPopup owner;

    ClassItemClickHandler(ClassSelectPopup classSelectPopup) {
        this.owner = classSelectPopup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // With no listener set, the tap is ignored and the popup stays open.
        if (owner.listener != null) {
            Student grade = (Student) parent.getItemAtPosition(position);
            owner.listener.onSelected(grade);
            owner.popupWindow.dismiss();
        }
    }
}
