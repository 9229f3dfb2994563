/*
 * Lists CourseRecord entries in four columns. The grade column takes the record's student name and
 * the course column takes its teacher's title. The two score columns show its maximum and average
 * scores, which are doubles turned into text.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.model.CourseRecord;

public class StudentScoreAdapter extends BaseListAdapter<CourseRecord> {
	
	private Context context;
	public StudentScoreAdapter(Context context){
		super(context);
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StudentScoreViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new StudentScoreViewHolder();
			convertView = View.inflate(context, R.layout.student_score_item, null);
			viewHolder.gradeView = (TextView)convertView.findViewById(R.id.tv_grade);
			viewHolder.courseView = (TextView)convertView.findViewById(R.id.tv_course);
			viewHolder.totalScoreView = (TextView)convertView.findViewById(R.id.tv_total_score);
			viewHolder.averageScoreView = (TextView)convertView.findViewById(R.id.tv_average_score);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (StudentScoreViewHolder)convertView.getTag();
		}
		
		CourseRecord courseRecord = getItem(position);
		// getStudent() and getTeacher() must not return null here, or binding throws
		// NullPointerException.
		String gradeName = courseRecord.getStudent().getName();
		String courseName = courseRecord.getTeacher().getTitle();
		// The maximum score fills the column held in totalScoreView.
		double totalScore = courseRecord.getMaxScore();
		double averageScore = courseRecord.getAvgScore();
		
		viewHolder.gradeView.setText(gradeName);
		viewHolder.courseView.setText(courseName);
		// Concatenating with "" uses Double's default string form, so 90 shows as "90.0" and 85.5
		// shows as "85.5".
		viewHolder.totalScoreView.setText("" + totalScore);
		viewHolder.averageScoreView.setText("" + averageScore);
		
		return convertView;
	}
	
	public static class StudentScoreViewHolder{
		TextView gradeView;
		TextView courseView;
		TextView totalScoreView;
		TextView averageScoreView;
	}
}
