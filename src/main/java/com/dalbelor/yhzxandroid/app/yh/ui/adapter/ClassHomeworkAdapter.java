/*
 * Binds each homework row from a HomeworkItem and wires its delete button into a two-step flow.
 * getView reuses or inflates a row, fills it from the item's class info and assignment, and
 * attaches a fresh ItemDeleteListener carrying the row position and assignment id. That listener
 * opens a ReminderDialog and stores it in this adapter's dialog field. The dialog's confirm
 * handler, HomeworkDeleteConfirmListener, then reads the adapter's data, activity and dialog to
 * remove the row and send the cancel request.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.model.HomeworkItem;
import com.dalbelor.yhzxandroid.app.yh.ui.BaseActivity;
import com.dalbelor.yhzxandroid.app.yh.view.ReminderDialog;

/**
 * List adapter for homework entries; each row shows the class, title, time and content of one
 * HomeworkItem item and has a delete button.
 */
public class ClassHomeworkAdapter extends BaseItemAdapter<HomeworkItem> {
	private Context context;
	/**
	 * Icons are picked by row position, not by class, cycling through these six: position 7 gives
	 * 7 % 6 = 1, the second icon.
	 */
	private int[] classIcons = new int[]{R.drawable.icon_class_one, R.drawable.icon_class_two, R.drawable.icon_class_three, R.drawable.icon_class_four, R.drawable.icon_class_five, R.drawable.icon_class_six};
	/**
	 * Written by ItemDeleteListener on each delete tap and dismissed by
	 * HomeworkDeleteConfirmListener after confirming.
	 */
	ReminderDialog dialog;
	BaseActivity activity;
	
	public ClassHomeworkAdapter(Context context) {
		super(context);
		this.context = context;
		// The context must be a BaseActivity, or this cast throws a ClassCastException when the
		// adapter is built.
		this.activity = (BaseActivity) this.context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HomeworkViewHolder holder;
		// The holder is created only with a newly inflated row and stored as its tag, so recycled
		// rows skip the findViewById lookups.
		if (convertView == null) {
			holder = new HomeworkViewHolder();
			convertView = View.inflate(this.context, R.layout.class_homework_item, null);
			holder.content = (TextView) convertView.findViewById(R.id.tv_homework_content);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_classicon);
			holder.className = (TextView) convertView.findViewById(R.id.tv_classname);
			holder.time = (TextView) convertView.findViewById(R.id.tv_homework_time);
			holder.title = (TextView) convertView.findViewById(R.id.tv_homework_title);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_delete);
			convertView.setTag(holder);
		} else {
			holder = (HomeworkViewHolder) convertView.getTag();
		}
		
		HomeworkItem item = getItem(position);
		String className = item.getClassInfo().getName();
		// The content view gets the assignment's deadline and the time view gets its remark, as
		// these assignments show.
		String content = item.getAssignment().getDeadline();
		String time = item.getAssignment().getRemark();
		String title = item.getAssignment().getSubject();
		String homeworkId = item.getAssignment().getId();
		
		holder.icon.setBackgroundResource(classIcons[position % 6]);
		holder.className.setText(className);
		holder.content.setText(content);
		holder.time.setText(time);
		holder.title.setText(title);
		// A new listener is set on every bind, so a recycled row always deletes the position and
		// id it currently shows.
		holder.deleteButton.setOnClickListener(new ItemDeleteListener(this, position, homeworkId));
		return convertView;
	}
	
	
	public static class HomeworkViewHolder {
		ImageView icon;
		TextView className;
		TextView time;
		TextView title;
		TextView content;
		ImageView deleteButton;
	}
}
