/*
 * Dialog that fills the ListView in dialog_contact with the given accounts, shows each account's
 * name in black, and hands item clicks to ChatItemClickListener along with this dialog. The
 * selector field starts as a listener that does nothing, so it holds a value even when no listener
 * was assigned.
 */
package com.dalbelor.yhzxandroid.app.yh.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.model.Account;

import java.util.List;

/**
 * Lists a contact's chat accounts (e.g. a student's guardians); tapping one opens the chat with it
 * (ChatItemClickListener).
 */
public class ContactDialog extends Dialog {

	/** Told of the account picked, before the chat opens. */
	public interface OnAccountSelectedListener {
		void onAccountSelected(Account account);
	}

	Context context;
	/**
	 * A no-op default, so it can be invoked without a null check while no listener has been
	 * assigned.
	 */
	OnAccountSelectedListener selector = new OnAccountSelectedListener() {
		@Override
		public void onAccountSelected(Account account) {
		}
	};
	/**
	 * Passed to the ArrayAdapter, which shows the rows from this same list.
	 */
	private final List<Account> contacts;

	public ContactDialog(Context context, int theme, List<Account> contacts) {
		super(context, theme);
		this.context = context;
		this.contacts = contacts;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_contact);
		ListView listView = (ListView) findViewById(R.id.lv_contact);
		listView.setAdapter(new ArrayAdapter<Account>(context, android.R.layout.simple_list_item_1, contacts) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses the simple_list_item_1 TextView, replacing the toString text that
				// ArrayAdapter sets with the account's name.
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setText(getItem(position).getName());
				view.setTextColor(Color.BLACK);
				return view;
			}
		});
		listView.setOnItemClickListener(new ChatItemClickListener(this));
	}
}
