/*
 * Lists one student's per-subject results: a subject icon chosen by subject name, the score
 * string, and an optional comment in an ExpandableTextView. The expansion state of each row is
 * kept in expandedStates, keyed by list position, and handed to the text view on every bind. This
 * lets a recycled view restore the right state for the row it now shows. Rows without an
 * evaluation hide the comment view.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.model.ScoreStat;
import com.dalbelor.yhzxandroid.app.yh.ui.BaseActivity;
import com.dalbelor.yhzxandroid.app.yh.view.ExpandableTextView;

public class ScoreStudentAdapter extends BaseListAdapter<ScoreStat> {
	
	boolean expanded;
	private Context context;
	private BaseActivity activity;
	/**
	 * Keyed by position, so if the data list is reordered or replaced, the saved states stay with
	 * the positions rather than the items.
	 */
	private SparseBooleanArray expandedStates =       new SparseBooleanArray();
	private int[] subjectIcons = {R.drawable.icon_homework_chinese,
            R.drawable.icon_homework_math,
            R.drawable.icon_homework_english,
            R.drawable.icon_homework_physics,
            R.drawable.icon_homework_chymist,
            R.drawable.icon_homework_biology,
            R.drawable.icon_homework_politics,
            R.drawable.icon_homework_history,
            R.drawable.icon_homework_geography};
	private boolean expandAll;
	public ScoreStudentAdapter(Context context){
		super(context);
		this.context = context;
		// The context must be a BaseActivity for this cast.
		activity = (BaseActivity)context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StudentViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new StudentViewHolder();
			convertView = View.inflate(context, R.layout.score_student_item, null);
			viewHolder.commentView = (ExpandableTextView)convertView.findViewById(R.id.expand_text_view);
			viewHolder.subjectIcon = (ImageView)convertView.findViewById(R.id.iv_subject);
			viewHolder.scoreView = (TextView)convertView.findViewById(R.id.tv_score);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (StudentViewHolder)convertView.getTag();
		}
		
		ScoreStat homework = getItem(position);
		int subjectIcon = subjectIconFor(homework.getSubjectName());
		viewHolder.subjectIcon.setBackgroundResource(subjectIcon);
		// The score text comes from getScore.
		viewHolder.scoreView.setText(homework.getScore());
		
		// The comment text comes from getEvaluation with a label added in front. It is built before
		// the empty check.
		String commentStr = "评语: " + homework.getEvaluation();
		// Emptiness is tested on the raw evaluation, not on commentStr, because the label means
		// commentStr is never empty.
		if(!TextUtils.isEmpty(homework.getEvaluation())){
			viewHolder.commentView.setVisibility(View.VISIBLE);
			viewHolder.commentView.bindText(expandedStates, position, commentStr);
		}else{
			// The empty branch still binds empty text, so a recycled view drops the previous row's
			// comment before it is hidden.
			viewHolder.commentView.bindText(expandedStates, position, "");
			viewHolder.commentView.setVisibility(View.GONE);
		}
		
		
		return convertView;
	}
	
	/**
	 * Maps nine fixed subject names, in order, to subjectIcons; for example "物理" gives index 3,
	 * the physics icon. Any other name, or null, returns 0, which setBackgroundResource treats as
	 * removing the background.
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
	
	/**
	 * A non-static inner class, unlike the other holders, so each instance keeps a reference to
	 * the adapter.
	 */
	class StudentViewHolder {
		ExpandableTextView commentView;
		ImageView subjectIcon;
		TextView scoreView;
		
	}

}
