/*
 * Clear-button handler for the message search box: it empties the query text in place and hides
 * the keyboard.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.view.View;

class MessageClearClickListener implements View.OnClickListener {

	  final FragemntMessage fragment;

		MessageClearClickListener(FragemntMessage fragemntMessage) {
				fragment = fragemntMessage;
			}

	@Override
	public void onClick(View v) {
        fragment.queryEdit.getText().clear();
        fragment.hideKeyboard();
	}

}
