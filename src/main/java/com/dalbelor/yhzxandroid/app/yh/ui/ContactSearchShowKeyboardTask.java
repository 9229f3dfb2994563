/*
 * Timer task that asks the input method service to show the soft keyboard for the popup's search
 * box; the popup schedules it once, 998 ms after it is built.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ContactSearchShowKeyboardTask extends TimerTask {
    final ContactSearchPopup popup;

    ContactSearchShowKeyboardTask(ContactSearchPopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        InputMethodManager inputMethodManager = (InputMethodManager) popup.searchInput
                .getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        // Flag 0 shows the keyboard with no extra show options.
        inputMethodManager.showSoftInput(popup.searchInput, 0);
    }
}
