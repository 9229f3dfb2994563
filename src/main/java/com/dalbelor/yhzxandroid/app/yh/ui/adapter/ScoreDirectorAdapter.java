/*
 * Shows one row per class from ScoreStat entries, with the class name and its total-score figures:
 * the highest total, the average of totals and the rank by that average. Each figure is set as the
 * string the model holds. Unlike ScoreClassAdapter, it reads the Sum getters and shows no icon.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.model.ScoreStat;

public class ScoreDirectorAdapter extends BaseListAdapter<ScoreStat> {
	
	private Context context;
	public ScoreDirectorAdapter(Context context){
		super(context);
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DirectorViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new DirectorViewHolder();
			// A row is inflated only when no recycled view is offered, and its holder is then kept
			// in the view's tag.
			convertView = View.inflate(context, R.layout.score_directer_item, null);
			viewHolder.classView = (TextView)convertView.findViewById(R.id.tv_class);
			viewHolder.maxView = (TextView)convertView.findViewById(R.id.tv_max);
			viewHolder.averageView = (TextView)convertView.findViewById(R.id.tv_average);
			viewHolder.rankView = (TextView)convertView.findViewById(R.id.tv_rank);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (DirectorViewHolder)convertView.getTag();
		}
		
		ScoreStat profile = getItem(position);
		
		String classname = profile.getClassName();
		// These are the Sum getters, not the per-subject ones; swapping them changes which
		// statistic each column shows.
		String max = profile.getMaxSumScore();
		String average = profile.getSumAvgSubScore();
		String rank = profile.getOrderSumAvg();
		
		viewHolder.classView.setText(classname);
		viewHolder.maxView.setText(max);
		viewHolder.averageView.setText(average);
		viewHolder.rankView.setText(rank);
		return convertView;
	}
	
	public static class DirectorViewHolder{
		TextView classView;
		TextView rankView;
		TextView averageView;
		TextView maxView;
		
	}

}
