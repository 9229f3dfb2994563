package com.dalbelor.yhzxandroid.app.yh.photo.util;

import java.util.ArrayList;

/**
 * The photos picked for the dynamic being published, shared by the album, gallery and publish
 * screens. The screens keep it at 9 at most.
 */
public class PhotoSelection {
	/**
	 * Static, so every screen sees the same list and it outlives each screen.
	 */
	public static ArrayList<PhotoItem> selectedPhotos = new ArrayList<PhotoItem>();
}
