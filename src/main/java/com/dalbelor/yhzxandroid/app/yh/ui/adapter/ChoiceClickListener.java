/*
 * Toggles one contact's checked flag when its choice icon is tapped, redraws the list through the
 * owning ContactChoiceAdapter, then hands the adapter's whole data list to its SelectionListener
 * if one is set.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.view.View;

import com.dalbelor.yhzxandroid.app.yh.model.Guardian;

class ChoiceClickListener implements View.OnClickListener {
	
	final ContactChoiceAdapter adapter;
	private final Guardian contact;
	
	ChoiceClickListener(ContactChoiceAdapter adapter,Guardian contact){
		this.adapter = adapter;
		this.contact = contact;
	}

	@Override
	public void onClick(View v) {
		contact.setChecked(!contact.isChecked());
		adapter.notifyDataSetChanged();
		
		if(adapter.listener != null){
			adapter.listener.onSelectionChanged(adapter.getData());
		}
		
	}

}
