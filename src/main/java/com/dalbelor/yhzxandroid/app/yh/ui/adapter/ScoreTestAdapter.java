/*
 * Lists tests in a two-field row showing each TestInfo's label and test time, and reuses rows
 * through a TestViewHolder kept in the view tag.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.model.TestInfo;

public class ScoreTestAdapter extends BaseListAdapter<TestInfo> {
	
	private Context context;
	public ScoreTestAdapter(Context context){
		super(context);
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TestViewHolder viewHolder;
		// A row is inflated only when none is offered for reuse; otherwise the holder comes from
		// the recycled view's tag.
		if(convertView == null){
			viewHolder = new TestViewHolder();
			convertView = View.inflate(context, R.layout.score_test_item, null);
			viewHolder.examView = (TextView)convertView.findViewById(R.id.tv_exam);
			viewHolder.examTimeView = (TextView)convertView.findViewById(R.id.tv_examTime);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (TestViewHolder)convertView.getTag();
		}
		
		TestInfo profile = getItem(position);
		
		// Both values are set as returned, and a null leaves the TextView empty.
		String exam = profile.getLabel();
		String examTime = profile.getTestTime();
		profile.getScore();
		
		viewHolder.examView.setText(exam);
		viewHolder.examTimeView.setText(examTime);
		return convertView;
	}
	
	public static class TestViewHolder{
		TextView examView;
		TextView examTimeView;
		
	}

}
