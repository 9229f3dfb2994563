package com.dalbelor.yhzxandroid.app.yh.photo.util;

import java.util.List;

/**
 * One album bucket of device images.
 */
public class PhotoFolder {
	public String name;
	/**
	 * Equals photos.size() after a scan, since both grow together.
	 */
	public int count;
	public List<PhotoItem> photos;
}
