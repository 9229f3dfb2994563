/*
 * Binds each grade row to a single text view, reusing recycled rows through a holder object kept
 * in the row view's tag.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.model.Chapter;

/**
 * One line per grade, showing its name (getSummary(); getTitle() is the grade id).
 */
public class GradeListAdapter extends BaseItemAdapter<Chapter> {

	public GradeListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GradeViewHolder holder;
		// Only a new row inflates the layout and looks up its text view; a recycled row already
		// carries its holder in the tag, so the lookup is skipped.
		if (convertView == null) {
			holder = new GradeViewHolder();
			convertView = View.inflate(context, R.layout.base_list_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (GradeViewHolder) convertView.getTag();
		}
		holder.nameView.setText(getItem(position).getSummary());
		return convertView;
	}

	public static class GradeViewHolder {
		TextView nameView;
	}
}
