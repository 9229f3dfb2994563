/*
 * Lists Assignment entries as homework rows. The subject icon is chosen from the teacher's title,
 * and the deadline, remark and subject fill the content, time and title texts. Views are looked up
 * once per inflated row and cached in a holder kept in the view's tag.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.model.Assignment;

public class HomeworkAdapter extends BaseItemAdapter<Assignment> {

	private Context context;
	/**
	 * getSubjectIcon indexes this array in the order of its nine subject names, so the two must
	 * stay aligned.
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
	
	public HomeworkAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeworkViewHolder holder = null;
		if (convertView == null) {
			holder = new HomeworkViewHolder();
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
			holder = (HomeworkViewHolder) convertView.getTag();
		}
		
		Assignment assignment = getItem(position);
		
		String type = assignment.getTeacher().getTitle();
		String content =assignment.getDeadline();
		
		String time = assignment.getRemark();
		String title = assignment.getSubject();
		// The icon is set on every bind, so a recycled row never keeps another assignment's icon.
		int iconID =getSubjectIcon(type);
		holder.courseIcon.setImageResource(iconID);
		holder.contentText.setText(content);
		holder.timeText.setText(time);
		holder.titleText.setText(title);
		return convertView;
	}

	/**
	 * Compares the title with nine fixed subject names and returns the icon at the matching index;
	 * for example, "数学" gives subjectIcons[1]. The literal sits on the left of equals, so a null
	 * title just falls through. Null or any other text returns 0.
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
	
	public static class HomeworkViewHolder {
		TextView contentText;
		ImageView courseIcon;
		TextView timeText;
		TextView titleText;
	}
}
