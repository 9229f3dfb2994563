/*
 * Empties the popup's search box when clicked.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;

class ContactSearchClearListener implements View.OnClickListener {
    final ContactSearchPopup popup;

    ContactSearchClearListener(ContactSearchPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // Setting empty text fires the popup's text watcher, which then hides the results, the
        // hint and this button.
        popup.searchInput.setText("");
    }
}
