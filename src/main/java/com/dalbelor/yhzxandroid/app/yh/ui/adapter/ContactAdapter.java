/*
 * Lists Guardian contacts, each row showing a name with a chat button and a phone button. The
 * constructor casts the context to BaseActivity and opens a UserStore on it; both fields are
 * package-visible so ContactChatClickListener and PhoneClickListener can reach them through the
 * adapter. Each bind splits the contact's accounts by its type into a chat list and a phone list
 * and hands them to new listeners.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.database.UserStore;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.model.Guardian;
import com.dalbelor.yhzxandroid.app.yh.ui.BaseActivity;

import java.util.List;

public class ContactAdapter extends BaseListAdapter<Guardian> {
	
	UserStore dbHelper = null;
	BaseActivity activity;
	
	public ContactAdapter(Context context){
		super(context);
		
		// The context must be a BaseActivity, or this cast throws ClassCastException.
		activity = (BaseActivity)context;
		dbHelper = new UserStore(activity);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindRow(getItem(position), convertView);
	}
	
	/**
	 * Fills one contact row; ContactGroupAdapter draws its contact rows through this as well.
	 */
	View bindRow(final Guardian contact, View convertView) {
		ContactViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ContactViewHolder();
			// Only the name view is cached in the holder; the two buttons are looked up again on
			// every bind below.
			convertView = View.inflate(context, R.layout.search_contact_item, null);
			
			viewHolder.nameView = (TextView)convertView.findViewById(R.id.name);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ContactViewHolder)convertView.getTag();
		}
		
		viewHolder.nameView.setText(contact.getName());
		
		int type = contact.getType();
		List<Account> chatAccounts = Guardian.getChatAccounts(contact,type);
		List<Account> phoneAccounts = Guardian.getPhoneAccounts(contact,type);
		
		// New listeners replace the old ones on each bind, so a recycled row never keeps the
		// previous contact's accounts.
		ImageView chatView = (ImageView)convertView.findViewById(R.id.btn_chat);
		ImageView phoneView = (ImageView)convertView.findViewById(R.id.btn_tel);
		
		//聊天
		chatView.setOnClickListener(new ContactChatClickListener(this,type,chatAccounts));
		
		//拨打电话
		phoneView.setOnClickListener(new PhoneClickListener(this,phoneAccounts,type));
			
		return convertView;
	}
	
	public static class ContactViewHolder{
		TextView nameView;
	}

}
