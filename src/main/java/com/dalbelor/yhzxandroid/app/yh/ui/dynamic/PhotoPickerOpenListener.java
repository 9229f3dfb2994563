/*
 * Click listener that shows the activity's picture dialog, from which a photo is taken or chosen.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.dynamic;

import android.view.View;

class PhotoPickerOpenListener implements View.OnClickListener {
	private final PublishDynamicActivity activity;

	PhotoPickerOpenListener(PublishDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 打开图片选择对话框
		activity.pictureDialog.show();

	}

}
