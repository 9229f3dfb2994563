/*
 * Handles a click on a student row's chat button, given the contact list that StudentListAdapter
 * built when it bound the row: the student first, then any parents.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.view.View;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.common.dao.UserPrefs;
import com.dalbelor.yhzxandroid.app.yh.ui.BaseActivity;
import com.dalbelor.yhzxandroid.app.yh.view.ContactDialog;

import java.util.List;

class ChatClickListener implements View.OnClickListener {

    final StudentListAdapter adapter;
    private final List contacts;

    ChatClickListener(StudentListAdapter studentListAdapter, List list) {
        adapter = studentListAdapter;
        contacts = list;
    }

    public void onClick(View v) {
        UserPrefs prefs = new UserPrefs(adapter.context);
        // The login flag is read fresh on every click, so a login that happens after the row was
        // bound still takes effect.
        if (prefs.isLoginEM()) {
            // The adapter's context is cast to BaseActivity, so the adapter must have been built
            // with such an activity.
            ContactDialog dialog = new ContactDialog((BaseActivity) adapter.context,R.style.dialog, contacts);
            dialog.show();
        } else {
            ((BaseActivity) adapter.context).showShortToast("聊天功能尚未开通!");
        }
    }
}
