/*
 * Shows the photo folders from AlbumHelper in a grid, led by an extra folder that holds every
 * photo. onCreate wires the cancel text, calls loadFolders to fill folders, and only then hands
 * that list to FolderAdapter, so loadFolders must run before the adapter is built. Cancelling
 * clears the shared PhotoSelection.selectedPhotos before closing.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.dynamic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.photo.util.AlbumHelper;
import com.dalbelor.yhzxandroid.app.yh.photo.util.PhotoFolder;
import com.dalbelor.yhzxandroid.app.yh.photo.util.PhotoItem;
import com.dalbelor.yhzxandroid.app.yh.photo.util.PhotoSelection;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.FolderAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类文件(图片)列表选择页面
 */

public class ImageFile extends Activity {

	private TextView cancelText; // 取消按钮
	private FolderAdapter gridAdapter; // 文件夹列表适配器
	private Context context;
	
	private AlbumHelper albumHelper; // 相册辅助类
	private List<PhotoFolder> folders; // 相册夹列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_image_file);
		this.context = this;
		
		cancelText = (TextView) this.findViewById(R.id.cancel);
		cancelText.setOnClickListener(new CancelListener());

		GridView gridView = (GridView) this.findViewById(R.id.fileGridView);

		loadFolders();

		gridAdapter = new FolderAdapter(this, folders);
		gridView.setAdapter(gridAdapter);
	}

	public void loadFolders() {
		// The shared AlbumHelper instance is initialised with the application context before
		// getFolders is asked for the folder list.
		albumHelper = AlbumHelper.getInstance();
		albumHelper.init(getApplicationContext());
		folders = albumHelper.getFolders(false);

		// Joins every folder's photos in folder order. For example, folders of 3 and 5 photos give
		// a list of 8.
		List<PhotoItem> list = new ArrayList<PhotoItem>();
		for(int i = 0; i < folders.size(); i++){
			list.addAll(folders.get(i).photos);
		}
		
		PhotoFolder imgFolder = new PhotoFolder();
		imgFolder.name = "全部图片";
		imgFolder.count = list.size();
		imgFolder.photos = list;
		// Inserted at index 0 so the all-photos entry comes first in the grid, with a count equal
		// to the combined total.
		folders.add(0, imgFolder);
	}

	// 取消按钮
	private class CancelListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// 点击取消后清除已选相片
			PhotoSelection.selectedPhotos.clear();
			finish();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back only finishes and keeps the selection, unlike the cancel button. Other keys get the
		// default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
