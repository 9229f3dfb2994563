package com.dalbelor.yhzxandroid.app.yh.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap decoding from files and encoding to Base64 text for upload.
 */
public class BitmapUtils {

	/**
	 * Decodes the whole file; null when it cannot be decoded.
	 */
	public static Bitmap decodeFile(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * Decodes with a power-of-two sample size so that width times height stays within
	 * maxNumOfPixels, e.g. a 4000x3000 photo with 1280*720 is read at 1000x750.
	 */
	public static Bitmap decodeBitmap(String path, int maxNumOfPixels) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This pass only fills outWidth and outHeight. For a file that cannot be read they are -1,
		// the loop does not run, and the final decode returns null.
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// The long cast keeps the product from overflowing int. maxNumOfPixels must be positive.
		while ((long) (options.outWidth / sampleSize) * (options.outHeight / sampleSize) > maxNumOfPixels) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * JPEG at quality 100, encoded with Base64.DEFAULT.
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}
}
