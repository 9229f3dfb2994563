/*
 * On click, hands the popup's whole contact list, with its primary flags as they now stand, to the
 * callback, then dismisses the popup.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;

class ContactSearchOkListener implements View.OnClickListener {
    final ContactSearchPopup popup;

    ContactSearchOkListener(ContactSearchPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (popup.callback != null)
            popup.callback.onContactsChosen(popup.contacts);
        popup.dismiss();
    }
}
