/*
 * Shows one row per class from a list of ScoreStat: a class icon, the class name, and the
 * per-subject maximum, average and rank strings. Views are cached in a ClassViewHolder stored as
 * the row's tag. The constructor casts the context to BaseActivity, so it must be one.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.model.ScoreStat;
import com.dalbelor.yhzxandroid.app.yh.ui.BaseActivity;

public class ScoreClassAdapter extends BaseListAdapter<ScoreStat> {
	
	/**
	 * Holds the same context passed to super, and getView inflates rows with it.
	 */
	private Context context;
	private BaseActivity activity;
	/**
	 * Six icons are cycled by list position, not by class identity.
	 */
	private int[] classIcons = {R.drawable.icon_class_one,
			R.drawable.icon_class_two,
			R.drawable.icon_class_three,
			R.drawable.icon_class_four,
			R.drawable.icon_class_five,
			R.drawable.icon_class_six,
			};
	public ScoreClassAdapter(Context context){
		super(context);
		this.context = context;
		activity = (BaseActivity)context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClassViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ClassViewHolder();
			convertView = View.inflate(context, R.layout.score_class_item, null);
			viewHolder.maxView = (TextView)convertView.findViewById(R.id.tv_max);
			viewHolder.classIconView = (ImageView)convertView.findViewById(R.id.iv_classicon);
			viewHolder.classNameView = (TextView)convertView.findViewById(R.id.tv_classname);
			viewHolder.averageView = (TextView)convertView.findViewById(R.id.tv_average);
			viewHolder.rankView = (TextView)convertView.findViewById(R.id.tv_rank);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ClassViewHolder)convertView.getTag();
		}
		
		ScoreStat profile = getItem(position);
		
		String classname = profile.getClassName();
		// Values are shown exactly as the strings the model returns, with no numeric conversion or
		// formatting here.
		String max = profile.getMaxSubScore();
		String average = profile.getAvgSubScore();
		String rank = profile.getOrderAvgSub();
		
		// position % 6 keeps the index within 0..5, so row 7 gets index 1 and the same icon as row
		// 1.
		viewHolder.classIconView.setBackgroundResource(classIcons[(position % 6)]);
		viewHolder.classNameView.setText(classname);
		viewHolder.maxView.setText(max);
		viewHolder.averageView.setText(average);
		viewHolder.rankView.setText(rank);
		return convertView;
	}
	
	public static class ClassViewHolder{
		ImageView classIconView;
		TextView classNameView;
		TextView rankView;
		TextView averageView;
		TextView maxView;
		
	}

}
