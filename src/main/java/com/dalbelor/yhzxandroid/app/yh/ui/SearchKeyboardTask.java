/*
 * Timer task that shows the soft keyboard for the search popup's query field. It runs on the
 * Timer's background thread after the popup's delay and uses the input method service from the
 * field's context.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class SearchKeyboardTask extends TimerTask {
    final ContactListSearchPopup popup;

    SearchKeyboardTask(ContactListSearchPopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        InputMethodManager inputManager = (InputMethodManager) popup.queryEdit.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(popup.queryEdit, 0);
    }
}
