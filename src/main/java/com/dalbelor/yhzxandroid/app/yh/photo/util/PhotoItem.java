package com.dalbelor.yhzxandroid.app.yh.photo.util;

import android.graphics.Bitmap;

import com.dalbelor.yhzxandroid.app.yh.util.BitmapUtils;

/**
 * One picked or listed photo. The path is imagePath; album items come with a path only and are
 * decoded on the first getBitmap.
 */
public class PhotoItem {
	public String imagePath;
	public String thumbnailPath;
	private String name;
	/**
	 * Once decoded, the bitmap is kept for the item's life. setBitmap replaces it.
	 */
	private Bitmap bitmap;

	public String getPath() {
		return imagePath;
	}

	public void setPath(String path) {
		this.imagePath = path;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * Decodes imagePath at most 1280x720 pixels when no bitmap is set, and keeps it.
	 */
	public Bitmap getBitmap() {
		// Stays null when decoding fails, so the next call tries again.
		if (bitmap == null && imagePath != null) {
			bitmap = BitmapUtils.decodeBitmap(imagePath, 1280 * 720);
		}
		return bitmap;
	}
}
