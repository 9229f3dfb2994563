/*
 * Lists Guardian contacts with a selectable icon beside each name. The icon's selected state
 * mirrors the contact's checked flag. Tapping the icon goes through ChoiceClickListener, which
 * flips the flag on the model object, redraws, and calls the optional SelectionListener held in
 * the package-visible listener field. The selection lives in the Guardian objects themselves, so
 * it survives row recycling.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.model.Guardian;
import com.dalbelor.yhzxandroid.app.yh.ui.BaseActivity;

import java.util.List;

public class ContactChoiceAdapter extends BaseListAdapter<Guardian> {
	
	private BaseActivity activity;
	public ContactChoiceAdapter(Context context){
		super(context);
		activity = (BaseActivity) context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactChoiceViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ContactChoiceViewHolder();
			convertView = View.inflate(context, R.layout.search_choice_contact_item, null);
			viewHolder.iconView = (ImageView)convertView.findViewById(R.id.icon_choice);
			viewHolder.nameView = (TextView)convertView.findViewById(R.id.name);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ContactChoiceViewHolder)convertView.getTag();
		}
		
		final Guardian contact = getItem(position);
		
		// The selected state is reset from the model on every bind, so a recycled view never shows
		// the previous row's choice.
		viewHolder.iconView.setSelected(contact.isChecked());
		viewHolder.nameView.setText(contact.getName());
		
		viewHolder.iconView.setOnClickListener(new ChoiceClickListener(this,contact));
		
		return convertView;
	}
	
	public interface SelectionListener{
		/**
		 * Receives the adapter's whole data list, not just the checked entries, so receivers must
		 * filter by isChecked to get the selection.
		 */
		void onSelectionChanged(List<Guardian> contactSelected);
	}
	
	/**
	 * Stays null until setListener is called; ChoiceClickListener checks for null before calling
	 * it.
	 */
	SelectionListener listener;
	public SelectionListener getListener() {
		return listener;
	}

	public void setListener(SelectionListener listener) {
		this.listener = listener;
	}

	public static class ContactChoiceViewHolder{
		ImageView iconView;
		TextView nameView;
	}

}
