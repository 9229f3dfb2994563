/*
 * Watches the message search field: each edit filters the fragment's adapter by the new text and
 * shows the clear button only while text is present.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class MessageSearchWatcher implements TextWatcher {

	
	  final FragemntMessage fragment;

	MessageSearchWatcher(FragemntMessage fragemntMessage) {
				fragment = fragemntMessage;
			}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		fragment.adapter.getFilter().filter(s);
		
        if(s.length() > 0) {
        	fragment.clearButton.setVisibility(View.VISIBLE);
        }
        else {
        	// INVISIBLE rather than GONE keeps the button's space in the layout, so the row does
        	// not shift.
        	fragment.clearButton.setVisibility(View.INVISIBLE);
        }
		
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}

}
