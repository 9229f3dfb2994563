/*
 * Shows Teacher entries as one-line rows in the base_list_item layout, each holding the teacher's
 * title. The row's TextView is looked up once at inflation and kept in a holder in the view's tag
 * for recycled rows.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.model.Teacher;

public class SimpleTextAdapter extends BaseItemAdapter<Teacher> {
	private Context context;

	public SimpleTextAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SimpleTextViewHolder holder;
		if (convertView == null) {
			holder = new SimpleTextViewHolder();
			convertView = View.inflate(context, R.layout.base_list_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (SimpleTextViewHolder) convertView.getTag();
		}
		// Every bind overwrites the text, so a recycled row always shows the title for its current
		// position.
		Teacher teacher = getItem(position);
		String name=teacher.getTitle();
		holder.nameView.setText(name);
		return convertView;
	}

	public static class SimpleTextViewHolder {
		TextView nameView;
	}
}
