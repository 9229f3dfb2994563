/*
 * Empties the popup's query field on click; the empty text then makes the search watcher hide the
 * results and the clear button.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
    final ContactListSearchPopup popup;

    ClearClickListener(ContactListSearchPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        popup.queryEdit.setText("");
    }
}
