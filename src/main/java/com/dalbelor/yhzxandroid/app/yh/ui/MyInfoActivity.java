/*
 * Shows the logged-in account's profile and lets the user replace the head image. onCreate reads
 * the account from LoginManager once, and loadUserInfo fills the text views and a horizontal strip
 * of class or chapter names, chosen by the account's user type. Tapping the head row opens
 * PhotoMenuDialog, which is backed by an ImageChooser; the cropped result comes back through
 * onActivityResult, is decoded and passed to uploadHead, which keeps the bitmap in pendingBitmap
 * and sends it Base64-encoded. A successful reply reaches onUploadResult through onDataChanged,
 * and only then is pendingBitmap shown, the returned path stored and the change broadcast.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.request.ImageUploader;
import com.callalia.request.ResponseListener;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.YHZXApplication;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.model.Chapter;
import com.dalbelor.yhzxandroid.app.yh.model.UploadResult;
import com.dalbelor.yhzxandroid.app.yh.model.Student;
import com.dalbelor.yhzxandroid.app.yh.util.BitmapUtils;
import com.dalbelor.yhzxandroid.app.yh.util.ImageChooser;
import com.dalbelor.yhzxandroid.app.yh.view.CircleImageView;
import com.dalbelor.yhzxandroid.app.yh.view.PhotoMenuDialog;

import java.util.List;

/**
 * One instance is both the click target of headLayout and the callback of the head upload, so
 * onClick, onDataChanged and onErrorHappened all land here.
 */
public class MyInfoActivity extends BaseActivity implements
		View.OnClickListener, ResponseListener<UploadResult> {
	private com.duowan.mobile.netroid.toolbox.ImageLoader imageLoader;

	private RelativeLayout headLayout;
	private CircleImageView headImage;
	private TextView nameText;

	private TextView numberText;
	private TextView schoolText;
	private List<Student> memberList;
	private List<Chapter> gradeList;

	private TextView numberLabel;
	private TextView gradeLabel;
	
	private LinearLayout selectLayout;
	/**
	 * Account snapshot taken in onCreate; loadUserInfo reads only this copy, while uploadHead asks
	 * LoginManager for the user again.
	 */
	private Account userInfo;
	
	private ImageChooser headPicker = null;
	private PhotoMenuDialog headMenu = null;
	/**
	 * Bitmap sent by the latest uploadHead call, held until the server confirms so the head view
	 * changes only on success; a second upload before the first answers replaces it.
	 */
	private Bitmap pendingBitmap;
	
	/**
	 * Every successful response from the head upload arrives here.
	 */
	@Override
	public void onDataChanged(UploadResult data) {
		onUploadResult(data);
	}

	public static void start(Activity fromAct) {
		fromAct.startActivity(new Intent(fromAct, MyInfoActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_info);
		// userInfo has to be set before setupViews, because setupViews ends in loadUserInfo, which
		// dereferences it.
		userInfo = LoginManager.getInstance(this).getUser();
		setupViews();
	}

	private void setupViews() {
		setHeaderTitle(R.string.mine_info);
		
		// The loader is fetched before loadUserInfo, which passes it to setImageUrl.
		imageLoader = ((YHZXApplication) getApplication()).getImageLoader();
		
		// The picker is asked for a 200 by 200 crop; the numbers pass straight to ImageChooser.
		headPicker = new ImageChooser(getApplicationContext(), "_userHead", true,200,200);
		// The dialog gets the same chooser that onActivityResult later asks for the result URI, so
		// both must refer to one instance.
		headMenu = new PhotoMenuDialog(MyInfoActivity.this,headPicker);
		
		headLayout = (RelativeLayout)findViewById(R.id.mine_info_head);
		headImage = (CircleImageView) findViewById(R.id.mine_head_img);
		nameText = (TextView) findViewById(R.id.mine_name_text);
		
		numberLabel = (TextView) findViewById(R.id.lable_number);
		numberText = (TextView) findViewById(R.id.mine_number_text);
		schoolText = (TextView) findViewById(R.id.mine_school_text);
		gradeLabel = (TextView) findViewById(R.id.lable_grade);
		
		selectLayout = (LinearLayout) findViewById(R.id.view_select);
		
		// Every view is found before this call, since loadUserInfo writes into them.
		loadUserInfo();
		
		headLayout.setOnClickListener(this);
	}
	
	private void loadUserInfo(){
		String name = userInfo.getName();
		String school = userInfo.getSchoolName();
		String headUrl = userInfo.getImageUrl();
		String account = userInfo.getAccount();
		int userType = userInfo.getUserType();
		
		// The default drawable is set first; setImageUrl then requests headUrl appended to a fixed
		// server prefix through the shared loader.
		headImage.setImageResource(R.drawable.defult_head_img);
		headImage.setImageUrl("http://203.0.113.10:8080/mobile/"+headUrl, imageLoader);
		nameText.setText(name);
		numberText.setText(account);
		schoolText.setText(school);
		
		// The user type picks the labels and the list: 4 shows getClassList names, 1 shows
		// getChapters summaries, and every other value shows the class list under the same number
		// label as 1.
		if(userType == 4){
			numberLabel.setText("学号");
			gradeLabel.setText("所在班级");
			memberList = userInfo.getClassList();
			showMemberGrid(memberList);
		}else if(userType == 1){
			numberLabel.setText("工号");
			gradeLabel.setText("所教年级");
			gradeList = userInfo.getChapters();
			showGradeGrid(gradeList);
		}else{
			numberLabel.setText("工号");
			gradeLabel.setText("所教班级");
			memberList = userInfo.getClassList();
			showMemberGrid(memberList);
		}
	}

	/**
	 * Clears selectLayout, then adds one inflated item per student showing its name with the
	 * delete icon hidden and a 10-pixel right margin; an empty list leaves the strip empty.
	 */
	private void showMemberGrid(List<Student> members) {
		selectLayout.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < members.size(); i++) {
			Student member = members.get(i);
			View item = inflater.inflate(
					R.layout.check_contact_grid_iem, null);
			RelativeLayout itemLayout = (RelativeLayout) item.findViewById(R.id.view_item);
			TextView name = (TextView) item.findViewById(R.id.contactName);
			ImageView deleteIcon = (ImageView) item.findViewById(R.id.icon_delete);
			deleteIcon.setVisibility(View.GONE);
			itemLayout.setBackgroundColor(getResources().getColor(R.color.white));
			name.setBackgroundColor(Color.parseColor("#ffe7e7e7"));
			name.setText(member.getName());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			param.rightMargin = 10;
			selectLayout.addView(item,param);
		}
	}
	
	/**
	 * Builds the same strip as showMemberGrid, but each item shows the chapter's getSummary text.
	 */
	private void showGradeGrid(List<Chapter> chapters) {
		selectLayout.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < chapters.size(); i++) {
			Chapter chapter = chapters.get(i);
			View item = inflater.inflate(
					R.layout.check_contact_grid_iem, null);
			RelativeLayout itemLayout = (RelativeLayout) item.findViewById(R.id.view_item);
			TextView name = (TextView) item.findViewById(R.id.contactName);
			ImageView deleteIcon = (ImageView) item.findViewById(R.id.icon_delete);
			deleteIcon.setVisibility(View.GONE);
			itemLayout.setBackgroundColor(getResources().getColor(R.color.white));
			name.setBackgroundColor(Color.parseColor("#ffe7e7e7"));
			name.setText(chapter.getSummary());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			param.rightMargin = 10;
			selectLayout.addView(item,param);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results whose request code ImageChooser recognises are handled;
		// cancelled picks and other requests fall through with nothing uploaded.
		if (resultCode == RESULT_OK && ImageChooser.isImageRequest(requestCode)) {
			Uri croppedUri = headPicker.getResultUri(requestCode, data, this);
			if (croppedUri != null) {
				// A null URI or a file that does not decode stops here without a message, so no
				// upload starts.
				Bitmap croppedBitmap = BitmapUtils.decodeFile(croppedUri.getPath());
				if (croppedBitmap != null) {
					this.uploadHead(croppedBitmap);
				}
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event finishes; repeat events of a held key go to the default
		// handler.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// headLayout is the only view given this listener, so other ids are ignored.
		case R.id.mine_info_head:
			headMenu.show();
			break;
		}
	}
	
	/**
	 * 上传头像
	 */
	public void uploadHead(Bitmap bitmap) {
		// Stored before the request so that onUploadResult can show this same bitmap once the
		// server confirms.
		this.pendingBitmap = bitmap;
		Account user = LoginManager.getInstance(this).getUser();
		String headImage = BitmapUtils.bitmapToBase64(bitmap);
		String userId = user.getId();
		// The uploader gets the current user's id and the Base64 text; setCallback(this) routes
		// its replies to onDataChanged or onErrorHappened.
		ImageUploader headRequest = new ImageUploader(this,userId,headImage);
		headRequest.setShowDialog(true);
		headRequest.setLoadingMessage("正在上传头像,请稍等...");
		headRequest.setCallback(this);
		headRequest.upload();
		
	}
	
	public void onUploadResult(UploadResult setting) {
		// A null result or one that is not enabled changes nothing and shows no message, so the
		// old head image stays.
		if (setting!= null && setting.isEnabled()){
			showShortToast("头像上传成功!");
			headImage.setImageBitmap(pendingBitmap);
			// The returned value is the new head image path, saved with the user; other screens
			// learn of the new head image through the local broadcast.
			LoginManager.getInstance(MyInfoActivity.this).saveImageHead(setting.getValue());
			LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.callalia.android.ACTION_UPDATE_HEAD_SUCCESS"));
		} 
	}

	@Override
	public void onErrorHappened(String errorCode, String errorMessage) {
		// Errors only show the message; pendingBitmap stays unset on the view.
		this.showShortToast(errorMessage);
	}
}
