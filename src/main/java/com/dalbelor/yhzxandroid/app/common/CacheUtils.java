package com.dalbelor.yhzxandroid.app.common;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Size and clearing of the app's cache folders: the internal cache (which holds the Netroid disk
 * cache, cacheDir/yhzx) and the external cache.
 */
public class CacheUtils {

	/**
	 * Total size of the files in both cache folders, e.g. "0B", "512.00KB", "1.25MB".
	 */
	public static String getCacheSize(Context context) {
		// A missing external cache folder (null) or a missing folder counts as 0 bytes.
		long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
		return formatSize(size);
	}

	/**
	 * Deletes every file in both cache folders. The folders themselves stay, so caches that write
	 * into them (Netroid's cacheDir/yhzx) keep working.
	 */
	public static void clearCache(Context context) {
		deleteFiles(context.getCacheDir());
		deleteFiles(context.getExternalCacheDir());
	}

	private static long sizeOf(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		// listFiles gives null for an unreadable folder; its contents then count as 0.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}

	/**
	 * Only files are deleted; subfolders stay, emptied. A file that fails to delete is skipped
	 * silently.
	 */
	private static void deleteFiles(File dir) {
		if (dir == null) {
			return;
		}
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				deleteFiles(child);
			} else {
				child.delete();
			}
		}
	}

	/**
	 * For example, 1023 gives "1023B", 1536 gives "1.50KB" and 1572864 gives "1.50MB".
	 */
	private static String formatSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}
}
