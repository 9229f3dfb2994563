/*
 * Lists teacher contacts with a round avatar, name, phone, subject title, and chat and call
 * buttons. The avatar is loaded by URL through the shared ImageLoader given to the constructor,
 * with a default image set first. The chat button goes through TeacherChatClickListener, which
 * reaches the package-visible context field. The call button starts a direct call to the row's
 * phone number.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.mobile.netroid.toolbox.ImageLoader;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.model.TeacherContact;
import com.dalbelor.yhzxandroid.app.yh.model.Teacher;
import com.dalbelor.yhzxandroid.app.yh.view.CircleImageView;

public class TeacherContactAdapter extends BaseListAdapter<TeacherContact> {
	
	/**
	 * Package-visible because TeacherChatClickListener uses it to read prefs, show toasts and
	 * start activities.
	 */
	Context context;
	private ImageLoader imageLoader;
	
	public TeacherContactAdapter(Context context,ImageLoader imageLoader){
		super(context);
		this.context = context;
		this.imageLoader = imageLoader;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TeacherViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new TeacherViewHolder();
			convertView = View.inflate(context, R.layout.contact_teacher_item, null);
			viewHolder.headImage = (CircleImageView) convertView.findViewById(R.id.teacher_head_img);
			viewHolder.nameView = (TextView)convertView.findViewById(R.id.tv_teacherName);
			viewHolder.contactView = (TextView)convertView.findViewById(R.id.tv_teacherContact);
			viewHolder.courseView = (TextView)convertView.findViewById(R.id.tv_teacherCourse);
			viewHolder.chatLayout = (LinearLayout)convertView.findViewById(R.id.lay_chat);
			viewHolder.telLayout = (LinearLayout)convertView.findViewById(R.id.lay_tel);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (TeacherViewHolder)convertView.getTag();
		}
		
		TeacherContact teacher = getItem(position);
		
		String name = teacher.getName();
		String contact = teacher.getPhone();
		teacher.getEmail();
		String headImgUrl = teacher.getImageUrl();
		viewHolder.nameView.setText(name);
		viewHolder.contactView.setText(contact);
		Teacher course = teacher.getSubject();
		// A teacher with no subject gets empty text, which also clears any old title left in a
		// recycled view.
		if(course != null){
			viewHolder.courseView.setText(course.getTitle());
		}else{
			viewHolder.courseView.setText("");
		}
		
		//加载头像
		viewHolder.headImage.setDefaultImageResId(R.drawable.defult_head_img);
		// The stored image path is appended to a fixed server prefix, so a null path becomes the
		// text "null" in the URL.
		viewHolder.headImage.setImageUrl("http://203.0.113.10:8080/mobile/"+headImgUrl, imageLoader);
		
		// Listeners are replaced on every bind, so a recycled row acts on the teacher it now
		// shows.
		viewHolder.chatLayout.setOnClickListener(new TeacherChatClickListener(this, teacher));
		
		viewHolder.telLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                // contact is captured when the row is bound, so each listener dials its own row's
                // number. ACTION_CALL dials at once and needs the CALL_PHONE permission.
                String phoneNumber = contact;
                Uri uri = Uri.parse("tel:"+phoneNumber);
                Intent it = new Intent(Intent.ACTION_CALL,uri);
                context.startActivity(it);
			}
		});
		
		return convertView;
	}
	
	public static class TeacherViewHolder{
		CircleImageView headImage;
		TextView nameView;
		TextView contactView;
		TextView courseView;
		LinearLayout chatLayout;
		LinearLayout telLayout;
	}

}
