package com.dalbelor.yhzxandroid.app.yh.photo.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the device's images from MediaStore, grouped into one folder per bucket, with the
 * thumbnail path where MediaStore has one.
 */
public class AlbumHelper {
	private static AlbumHelper instance;
	private ContentResolver resolver;
	private List<PhotoFolder> folders;

	private AlbumHelper() {
	}

	/**
	 * Synchronized so two threads calling at once cannot each create an instance.
	 */
	public static synchronized AlbumHelper getInstance() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	/**
	 * Must run before getFolders. Until then resolver is null and the scan throws.
	 */
	public void init(Context context) {
		resolver = context.getContentResolver();
	}

	/**
	 * Scans on the first call or when refresh is true, otherwise reuses the last scan. Returns a
	 * new list each time, so callers may add to it without changing the next result.
	 */
	public List<PhotoFolder> getFolders(boolean refresh) {
		if (folders == null || refresh) {
			folders = scan();
		}
		return new ArrayList<PhotoFolder>(folders);
	}

	private List<PhotoFolder> scan() {
		// Thumbnail paths keyed by image id, read first so each image finds its thumbnail with one
		// map lookup.
		Map<String, String> thumbnails = new HashMap<String, String>();
		Cursor cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA },
				null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				thumbnails.put(cursor.getString(0), cursor.getString(1));
			}
			cursor.close();
		}

		// Keeps buckets in the order first seen. With the newest-first sort, the folder holding
		// the most recently modified image comes first.
		Map<String, PhotoFolder> buckets = new LinkedHashMap<String, PhotoFolder>();
		cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String bucketId = cursor.getString(2);
				PhotoFolder folder = buckets.get(bucketId);
				if (folder == null) {
					folder = new PhotoFolder();
					folder.name = cursor.getString(3);
					folder.photos = new ArrayList<PhotoItem>();
					buckets.put(bucketId, folder);
				}
				PhotoItem item = new PhotoItem();
				item.imagePath = cursor.getString(1);
				// Null when MediaStore has no thumbnail for this image.
				item.thumbnailPath = thumbnails.get(cursor.getString(0));
				folder.photos.add(item);
				folder.count++;
			}
			cursor.close();
		}
		return new ArrayList<PhotoFolder>(buckets.values());
	}
}
