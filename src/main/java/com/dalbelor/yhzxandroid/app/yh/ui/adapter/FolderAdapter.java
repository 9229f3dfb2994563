/*
 * Lists photo folders for picking, each row showing the folder's name, photo count and a cover.
 * The cover is the first photo, loaded through BitmapCache, which hands the bitmap to
 * BitmapCallback. The ImageView's tag holds the expected path, so a late bitmap for a recycled row
 * is dropped. Tapping a cover returns the folder position to the calling screen as an activity
 * result and finishes that screen. The context must be an Activity, since bindContext reads its
 * intent and display metrics.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.photo.util.BitmapCache;
import com.dalbelor.yhzxandroid.app.yh.photo.util.PhotoFolder;
import com.dalbelor.yhzxandroid.app.yh.photo.util.PhotoItem;
import com.dalbelor.yhzxandroid.app.yh.ui.dynamic.AlbumActivity;

import java.util.List;

public class FolderAdapter extends BaseAdapter {
	
    /**
     * Used by BitmapCallback as its log tag.
     */
    final String logTag = getClass().getSimpleName();
    
	private Context context;
	// 文件夹列表
	private List<PhotoFolder> folders;
	BitmapCache.Callback bitmapCallback = new BitmapCallback(this);
	/**
	 * Overwritten on each getView call, so it refers only to the row being bound at that moment;
	 * each click listener is given its own row's chooseBack instead of reading this field.
	 */
	FolderViewHolder holder = null;
	BitmapCache imageCache = new BitmapCache();
	private DisplayMetrics metrics;
	private Intent intent;

	public FolderAdapter(Context context,
			List<PhotoFolder> folders) {
		this.folders = folders;
		bindContext(context);
	}

	/**
	 * Can be called again to swap the Activity, which refreshes the intent handed to click
	 * listeners and the display metrics used by dpToPx.
	 */
	public void bindContext(Context context) {
		this.context = context;
		this.intent = ((Activity) this.context).getIntent();
		metrics = new DisplayMetrics();
		((Activity) this.context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
	}

	@Override
	public int getCount() {
		return folders.size();
	}

	/**
	 * Returns the position itself, not the PhotoFolder at that position.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.plugin_camera_select_folder, null);
			holder = new FolderViewHolder();
			holder.fileBack = (ImageView) convertView
					.findViewById(R.id.file_back);
			holder.fileImage = (ImageView) convertView
					.findViewById(R.id.file_image);
			holder.chooseBack = (ImageView) convertView
					.findViewById(R.id.choose_back);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.fileNum = (TextView) convertView.findViewById(R.id.filenum);
			holder.fileImage.setAdjustViewBounds(true);
			holder.fileImage.setScaleType(ImageView.ScaleType.FIT_XY);
			convertView.setTag(holder);
		} else {
			holder = (FolderViewHolder) convertView.getTag();
		}
		String path;
		// Every folder shows its name and count. One with photos shows its first photo as the
		// cover; one without (null or empty, as "全部图片" on a device with no images) gets the
		// placeholder path.
		holder.name.setText(folders.get(position).name);
		holder.fileNum.setText(folders.get(position).count + "");
		if (folders.get(position).photos != null && !folders.get(position).photos.isEmpty()) {
			path = folders.get(position).photos.get(0).imagePath;
		} else {
			path = "android_hybrid_camera_default";
		}

		// Only a non-placeholder path reaches the else branch, and that needs a non-empty photos
		// list, so photos.get(0) there has an element.
		if (path.contains("android_hybrid_camera_default")) {
			holder.fileImage
					.setImageResource(R.drawable.plugin_camera_no_pictures);
		} else {
			PhotoItem photoItem = folders.get(position).photos.get(0);
			// The tag is set before the load request so BitmapCallback can compare it with the
			// path the bitmap was loaded for.
			holder.fileImage.setTag(photoItem.imagePath);
			imageCache.displayBitmap(holder.fileImage,
					photoItem.thumbnailPath, photoItem.imagePath, bitmapCallback);
		}
		// A new listener is made on each bind so it carries this row's position and not one left
		// over from a recycled row.
		holder.fileImage.setOnClickListener(new FolderItemClickListener(position,
				intent, holder.chooseBack));
		return convertView;
	}

	/**
	 * Rounds to the nearest pixel: 10dp at density 1.5 gives 15 + 0.5 = 15.5, cast to 15, while
	 * 3dp at 1.5 gives 4.5 + 0.5 = 5.
	 */
	public int dpToPx(int dp) {
		return (int) (dp * metrics.density + 0.5f);
	}

	private class FolderViewHolder {
		public ImageView fileBack;
		public ImageView fileImage;
		public ImageView chooseBack;
		public TextView name;
		public TextView fileNum;
	}

	private class FolderItemClickListener implements View.OnClickListener{
		private Intent intent;
		private int position;
		private ImageView chooseBack;
		
		public FolderItemClickListener(int position,Intent intent,ImageView chooseBack) {
			this.position=position;
			this.intent=intent;
			this.chooseBack=chooseBack;
		}

		/**
		 * Sends the chosen position back under the extra "position" with AlbumActivity.RESULT_CODE
		 * and finishes the picker, then shows this row's chooseBack view.
		 */
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("position", position);
			((Activity) context).setResult(AlbumActivity.RESULT_CODE, intent);
			((Activity) context).finish();
			chooseBack.setVisibility(View.VISIBLE);		
		}
	}
}
