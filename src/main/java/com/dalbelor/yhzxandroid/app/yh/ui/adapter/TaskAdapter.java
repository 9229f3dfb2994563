/*
 * Fills the call dialog's rows from the adapter's Account list, reusing row views through a holder
 * kept in the tag. Each bind sets a fresh click listener, so a reused button dials the phone of
 * the row it now shows, through the context passed to the constructor.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.model.Account;

/**
 * Rows of the call dialog: one guardian's name and phone with a button that dials it.
 */
public class TaskAdapter extends BaseItemAdapter<Account> {

	public TaskAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TaskViewHolder holder;
		if (convertView == null) {
			holder = new TaskViewHolder();
			convertView = View.inflate(context, R.layout.phone_task_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.phoneView = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.callButton = (Button) convertView.findViewById(R.id.btn_call);
			convertView.setTag(holder);
		} else {
			holder = (TaskViewHolder) convertView.getTag();
		}
		Account account = getItem(position);
		// The phone is held in a final local so the listener created below dials the number bound
		// in this call, not one read from the row later.
		final String phone = account.getPhone();
		holder.nameView.setText(account.getName());
		holder.phoneView.setText(phone);
		holder.callButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL needs the CALL_PHONE permission.
				Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
				context.startActivity(call);
			}
		});
		return convertView;
	}

	public static class TaskViewHolder {
		TextView nameView;
		TextView phoneView;
		Button callButton;
	}
}
