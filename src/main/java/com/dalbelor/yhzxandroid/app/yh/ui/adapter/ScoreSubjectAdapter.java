/*
 * Lists subject statistics with a leading summary row. getCount adds one row whenever the data
 * list is non-empty, and getView shifts every later position back by one to reach its ScoreStat.
 * The summary row takes the first item's total-score figures and a fixed sum icon. The other rows
 * show the per-subject maximum, average and rank, with an icon found by subject name.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.model.ScoreStat;

public class ScoreSubjectAdapter extends BaseListAdapter<ScoreStat> {
	
	private Context context;
	private int[] subjectIcons = {R.drawable.icon_homework_chinese,
            R.drawable.icon_homework_math,
            R.drawable.icon_homework_english,
            R.drawable.icon_homework_physics,
            R.drawable.icon_homework_chymist,
            R.drawable.icon_homework_biology,
            R.drawable.icon_homework_politics,
            R.drawable.icon_homework_history,
            R.drawable.icon_homework_geography};
	public ScoreSubjectAdapter(Context context){
		super(context);
		this.context = context;
	}
	
	// one extra row at the top for the summary
	@Override
	public int getCount() {
		// For example, three items give a count of four, and zero items give zero, so the summary
		// row never shows on its own.
		return (super.getCount() == 0) ? 0 : super.getCount()+1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubjectViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new SubjectViewHolder();
			convertView = View.inflate(context, R.layout.score_subject_item, null);
			viewHolder.maxView = (TextView)convertView.findViewById(R.id.tv_max);
			viewHolder.subjectIcon = (ImageView)convertView.findViewById(R.id.iv_subject);
			viewHolder.averageView = (TextView)convertView.findViewById(R.id.tv_average);
			viewHolder.rankView = (TextView)convertView.findViewById(R.id.tv_rank);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (SubjectViewHolder)convertView.getTag();
		}
		
		// Position 0 reads item 0 for its sum fields, and position 1 reads item 0 again for its
		// subject fields, so the first ScoreStat feeds both rows.
		if (position == 0) {
			ScoreStat profile = getItem(position);
			
			profile.getSubjectName();
			String max = profile.getMaxSumScore();
			String average = profile.getSumAvgSubScore();
			String rank = profile.getOrderSumAvg();
			
			// The fixed sum icon replaces whatever icon a recycled view held.
			viewHolder.subjectIcon.setBackgroundResource(R.drawable.score_sum);
			viewHolder.maxView.setText(max);
			viewHolder.averageView.setText(average);
			viewHolder.rankView.setText(rank);
		} else {
			// position - 1 maps the last row, getCount() - 1, to the last data index,
			// super.getCount() - 1.
			ScoreStat profile = getItem(position - 1);
			
			String subjectName = profile.getSubjectName();
			String average = profile.getAvgSubScore();
			String max = profile.getMaxSubScore();
			String rank = profile.getOrderAvgSub();
			
			int subjectIcon = subjectIconFor(subjectName);
			viewHolder.subjectIcon.setBackgroundResource(subjectIcon);
			viewHolder.maxView.setText(max);
			viewHolder.averageView.setText(average);
			viewHolder.rankView.setText(rank);
		}
		return convertView;
	}
	
	/**
	 * Uses the same mapping as ScoreStudentAdapter: nine names map to icons by index, and any
	 * other name or null gives 0, which clears the background.
	 */
	public int subjectIconFor(String subjectName){
		int subjectIcon = 0;
		if("语文".equals(subjectName)){
			subjectIcon = subjectIcons[0];
		}else if("数学".equals(subjectName)){
			subjectIcon = subjectIcons[1];
		}else if("英语".equals(subjectName)){
			subjectIcon = subjectIcons[2];
		}else if("物理".equals(subjectName)){
			subjectIcon = subjectIcons[3];
		}else if("化学".equals(subjectName)){
			subjectIcon = subjectIcons[4];
		}else if("生物".equals(subjectName)){
			subjectIcon = subjectIcons[5];
		}else if("政治".equals(subjectName)){
			subjectIcon = subjectIcons[6];
		}else if("历史".equals(subjectName)){
			subjectIcon = subjectIcons[7];
		}else if("地理".equals(subjectName)){
			subjectIcon = subjectIcons[8];
		}
		
		return subjectIcon;
	}
	
	public static class SubjectViewHolder{
		ImageView subjectIcon;
		TextView rankView;
		TextView averageView;
		TextView maxView;
		
	}

}
