package com.dalbelor.yhzxandroid.app.yh.ui.dynamic;

import android.view.View;

import com.dalbelor.yhzxandroid.app.R;

class PublishButtonListener implements View.OnClickListener {
	private final PublishDynamicActivity activity;

	PublishButtonListener(PublishDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Publishing runs only when checkContent passes; the photo dialog buttons close the dialog
		// after starting the camera or album.
		switch (v.getId()) {
		case R.id.tv_publish:// 发布
			if (activity.checkContent()) {
				activity.publish();
			}
			break;
		case R.id.btnTakePhoto:// 拍照
			activity.imageChooser.takePhoto(activity);
			activity.pictureDialog.dismiss();
			break;
		case R.id.btnPhotoFromLocal:// 从相册选取
			AlbumActivity.start(activity);
			activity.pictureDialog.dismiss();
			break;
		case R.id.btnPhotoCancel:// 取消
			activity.pictureDialog.dismiss();
			break;
		case R.id.lay_zaodu:// 早读
			// Each tag layout sets the content to its fixed hashtag text; ids not listed are
			// ignored.
			activity.setContent("#早读#");
			break;
		case R.id.lay_kejiancao:// 课间操
			activity.setContent("#课间操#");
			break;
		case R.id.lay_xihui:// 夕会
			activity.setContent("#夕会#");
			break;
		case R.id.lay_jiucan:// 就餐
			activity.setContent("#就餐#");
			break;
		default:
			break;
		}
	}
}
