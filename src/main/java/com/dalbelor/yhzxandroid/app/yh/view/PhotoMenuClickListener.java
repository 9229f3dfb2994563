/*
 * Handles the three buttons of PhotoMenuDialog. Take-photo and pick-from-local dismiss the dialog,
 * then pass the dialog's context, cast to Activity, to the matching ImageChooser method; cancel
 * only dismisses.
 */
package com.dalbelor.yhzxandroid.app.yh.view;

import android.app.Activity;
import android.view.View;

import com.dalbelor.yhzxandroid.app.R;

class PhotoMenuClickListener implements View.OnClickListener{
	final PhotoMenuDialog owner;
	PhotoMenuClickListener(PhotoMenuDialog roo){
		owner=roo;
	}

	@Override
	public void onClick(View v){
		switch(v.getId()){
		case R.id.btnTakePhoto:
			// Dismissed before the callback so the menu is gone by the time the camera or picker
			// starts.
			owner.dialog.dismiss();
			owner.callback.takePhoto((Activity)owner.context);
			break;
		case R.id.btnPhotoFromLocal:
			owner.dialog.dismiss();
			owner.callback.pickPhotoFromLocal((Activity)owner.context);
			break;
		case R.id.btnPhotoCancel:
			owner.dialog.dismiss();
			break;
		default:
			break;
		}
	}
}
