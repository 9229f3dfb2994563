/*
 * Handles the phone button of a ContactAdapter row. With no phone accounts it shows a toast whose
 * wording depends on type. With accounts, type 1 asks through ReminderDialog for confirmation to
 * call the first account's number, and other types open PhoneCallTaskDialog with the whole list.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.view.View;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.view.PhoneCallTaskDialog;
import com.dalbelor.yhzxandroid.app.yh.view.ReminderDialog;

import java.util.List;

class PhoneClickListener implements View.OnClickListener{
	
	final ContactAdapter adapter;
	private final List phones;
	private final int type;
	
	PhoneClickListener(ContactAdapter adapter, List phones, int type){
		this.adapter = adapter;
		this.phones = phones;
		this.type = type;
	}

	@Override
	public void onClick(View v) {
		if(phones.size() > 0){
			if(type == 1){
				Account user = (Account) phones.get(0);
				final String phoneNumber = user.getPhone();
				ReminderDialog remind = new ReminderDialog(adapter.activity);
				remind.showReminder(phoneNumber, "确定要拨打电话吗");
			}else{
				new PhoneCallTaskDialog(adapter.activity, R.style.dialog, phones).show();
			}
		}else{
			// The type 1 wording says a teacher has no contact details, while other types say a
			// student has no parent contact.
			if(type == 1){
				adapter.activity.showShortToast( "该老师暂无联系方式!");
			}else{
				adapter.activity.showShortToast( "该学生无家长联系方式!");
			}
		}
	}
	
}
