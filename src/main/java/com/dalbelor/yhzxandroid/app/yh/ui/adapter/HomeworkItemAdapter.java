/*
 * Lists HomeworkItem entries as homework rows in the homework_item layout, taking each row's data
 * from the Assignment the item wraps. A holder cached in the view's tag saves repeated lookups on
 * recycled rows.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.model.HomeworkItem;

/**
 * Same as HomeworkAdapter, but reads the assignment out of a HomeworkItem and sets the icon as the view's
 * background rather than its image.
 */
public class HomeworkItemAdapter extends BaseItemAdapter<HomeworkItem> {

	private Context context;
	/**
	 * getSubjectIcon indexes into this array, so its order must match the nine subject names
	 * tested there.
	 */
	private int[] subjectIcons = {R.drawable.icon_homework_chinese,
								  R.drawable.icon_homework_math, 
								  R.drawable.icon_homework_english,
								  R.drawable.icon_homework_physics,
								  R.drawable.icon_homework_chymist,
								  R.drawable.icon_homework_biology,
								  R.drawable.icon_homework_politics,
								  R.drawable.icon_homework_history,
								  R.drawable.icon_homework_geography};
	public HomeworkItemAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeworkItemViewHolder holder = null;
		if (convertView == null) {
			holder = new HomeworkItemViewHolder();
			convertView = View.inflate(context, R.layout.homework_item, null);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.tv_homework_content);
			holder.courseIcon = (ImageView) convertView.findViewById(R.id.iv_course);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.tv_homework_time);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.tv_homework_title);
			convertView.setTag(holder);
		} else {
			holder = (HomeworkItemViewHolder) convertView.getTag();
		}
		
		// Every field comes from the wrapped Assignment, so each item must carry one with a
		// teacher set.
		HomeworkItem pair = getItem(position);
				
		String type = pair.getAssignment().getTeacher().getTitle();
		String content =pair.getAssignment().getDeadline();
		
		String time = pair.getAssignment().getRemark();
		String title = pair.getAssignment().getSubject();
		int iconID =getSubjectIcon(type);
		// An unmatched title gives 0, which removes any background, so a recycled row does not
		// keep its previous item's icon.
		holder.courseIcon.setBackgroundResource(iconID);
		holder.contentText.setText(content);
		holder.timeText.setText(time);
		holder.titleText.setText(title);
		return convertView;
	}

	/**
	 * Returns the icon for a subject name through fixed comparisons; for example, "英语" gives
	 * subjectIcons[2]. Null or unknown text gives 0, and calling equals on the literal keeps a
	 * null title from throwing.
	 */
	public int getSubjectIcon(String subject){
		int subjectIcon = 0;
		if ("语文".equals(subject)) {
			subjectIcon = subjectIcons[0];			
		}else if ("数学".equals(subject)) {
			subjectIcon = subjectIcons[1];
		}else if ("英语".equals(subject)) {
			subjectIcon = subjectIcons[2];
		}else if ("物理".equals(subject)) {
			subjectIcon = subjectIcons[3];
		}else if ("化学".equals(subject)) {
			subjectIcon = subjectIcons[4];
		}else if ("生物".equals(subject)) {
			subjectIcon = subjectIcons[5];
		}else if ("政治".equals(subject)) {
			subjectIcon = subjectIcons[6];
		}else if ("历史".equals(subject)) {
			subjectIcon = subjectIcons[7];
		}else if ("地理".equals(subject)) {
			subjectIcon = subjectIcons[8];
		}
		return subjectIcon;
	}
	
	public static class HomeworkItemViewHolder {
		TextView contentText;
		ImageView courseIcon;
		TextView timeText;
		TextView titleText;
	}
}
