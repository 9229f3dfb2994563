/*
 * Lays out Feedback entries as alternating rows. Even positions show the left-side layout and odd
 * positions the right-side one, and the other side is hidden. Every row comes from one
 * contestants_item layout whose holder is kept in the view's tag, so recycled rows reuse the same
 * lookups. The evaluation text and teacher name go into the text views picked for that position's
 * parity, and that side's head image gets the default avatar resource.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.mobile.netroid.toolbox.ImageLoader;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.model.Feedback;
import com.dalbelor.yhzxandroid.app.yh.view.CircleImageView;

public class ContestantAdapter  extends BaseItemAdapter<Feedback>{
	private Context context;
	private ImageLoader imageLoader;
	public ContestantAdapter(Context context,ImageLoader imageLoader){
		super(context);
		this.context = context;
		this.imageLoader =imageLoader;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContestantViewHolder  holder ;
		// Inflation and the eight findViewById lookups happen only for a new row; a recycled row
		// reads back the holder stored with setTag.
		if(null==convertView){
			holder = new ContestantViewHolder();
			convertView = View.inflate(context, R.layout.contestants_item, null);
			
			holder.leftLayout = (LinearLayout) convertView.findViewById(R.id.lay_left);
			holder.rightText = (TextView) convertView.findViewById(R.id.tv_contestants_right);
			holder.leftTeacherText = (TextView) convertView.findViewById(R.id.tv_by_teacher);
			holder.leftHeadImage = (CircleImageView) convertView.findViewById(R.id.teacher_head_img);
			
			
			holder.rightLayout = (LinearLayout) convertView.findViewById(R.id.lay_right);
			holder.leftText = (TextView) convertView.findViewById(R.id.tv_contestants_left);
			holder.rightTeacherText = (TextView) convertView.findViewById(R.id.tv_by_teacher_right);
			holder.rightHeadImage = (CircleImageView) convertView.findViewById(R.id.teacher_head_img_right);
			convertView.setTag(holder);
		}else{
			holder=(ContestantViewHolder) convertView.getTag();
		}
		Feedback feedback = getItem(position);
		String text =feedback.getEvaluation();
		String teacher = feedback.getTeacherName();
		
		// Parity picks the side: position 4 hides rightLayout and shows leftLayout, and position 5
		// does the reverse. Both visibilities are set every time because a recycled row may come
		// from the other parity.
		if(position%2==0){
			holder.rightLayout.setVisibility(View.GONE);
			holder.leftLayout.setVisibility(View.VISIBLE);
			holder.leftHeadImage.setDefaultImageResId(R.drawable.defult_head_img);
			holder.leftHeadImage.setImageUrl("", imageLoader);
			
			holder.rightText.setText(text);
			holder.leftTeacherText.setText(teacher);
		}else{
			holder.leftLayout.setVisibility(View.GONE);
			holder.rightLayout.setVisibility(View.VISIBLE);
			holder.rightHeadImage.setDefaultImageResId(R.drawable.defult_head_img);
			holder.rightHeadImage.setImageUrl("", imageLoader);
			
			holder.leftText.setText(text);
			holder.rightTeacherText.setText(teacher);
		}
		return convertView;
	}
	
	/**
	 * Holds the views of both halves. Only one half is visible per row, but both sets are found
	 * once at inflation so a recycled row can switch sides.
	 */
	public static class ContestantViewHolder{
		LinearLayout leftLayout;
		TextView rightText;
		com.dalbelor.yhzxandroid.app.yh.view.CircleImageView leftHeadImage;
		TextView leftTeacherText;
		
		LinearLayout rightLayout;
		TextView leftText;
		TextView rightTeacherText;
		com.dalbelor.yhzxandroid.app.yh.view.CircleImageView rightHeadImage;
	}
}
