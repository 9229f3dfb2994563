/*
 * Bottom-anchored, full-width dialog with take-photo, pick-from-local and cancel buttons. All
 * three buttons share one PhotoMenuClickListener, which calls back into the given ImageChooser.
 * The constructor builds the whole dialog, so show only displays it.
 */
package com.dalbelor.yhzxandroid.app.yh.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.util.ImageChooser;

public class PhotoMenuDialog{
	private View menuView = null;
	Dialog dialog = null;
	private LayoutInflater inflater = null;
	private Button takePhotoButton = null;
	private Button fromLocalButton = null;
	private Button cancelButton = null;
	private Window window = null;
	private LayoutParams layoutParams = null;
	public static final int CHOICE_ONE=0;
	public static final int CHOICE_TWO=1;
	public static final int CHOICE_THREE=2;
	
	ImageChooser callback=null;


	Context context;
	/**
	 * The context must be an Activity, because the click listener casts it before calling the
	 * chooser.
	 */
	public PhotoMenuDialog(Context context,ImageChooser callback){
		this.context = context;
		// initViews runs before callback is assigned. This works because the buttons read callback
		// only when tapped, and clickListener is already set, since field initializers run before
		// the constructor body.
		initViews();
		this.callback=callback;
	}

	private void initViews(){
		inflater = LayoutInflater.from(context);
		menuView = inflater.inflate(R.layout.menu_dialog_item, null);
		this.takePhotoButton = (Button) menuView.findViewById(R.id.btnTakePhoto);
		this.takePhotoButton.setOnClickListener(this.clickListener);
		this.fromLocalButton = (Button) menuView.findViewById(R.id.btnPhotoFromLocal);
		this.fromLocalButton.setOnClickListener(this.clickListener);
		this.cancelButton = (Button) menuView.findViewById(R.id.btnPhotoCancel);
		this.cancelButton.setOnClickListener(this.clickListener);
		dialog = createDialog();
	}

	private Dialog createDialog(){
		// Assigns the field as well as returning it, so the assignment in initViews stores the
		// same Dialog.
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(menuView);
		window = dialog.getWindow(); // 得到对话框
		layoutParams = window.getAttributes();
		// Full width and wrap-content height, together with the bottom gravity below, make the
		// menu a strip along the bottom of the screen.
		layoutParams.width = LayoutParams.MATCH_PARENT;
		layoutParams.height = LayoutParams.WRAP_CONTENT;
		window.setAttributes(layoutParams);
		window.setBackgroundDrawableResource(R.color.transparent);
		window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		window.setWindowAnimations(R.style.menuDialog); // 添加动画效果
		return dialog;
	}

	
	private View.OnClickListener clickListener = new PhotoMenuClickListener(this);

	public void show(){
		dialog.show();
	}
}
