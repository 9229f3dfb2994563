package com.dalbelor.yhzxandroid.app.yh.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo with the camera or picks one from the gallery, optionally followed by the system
 * crop screen. The result always arrives as a file: Uri, so callers can use uri.getPath() as a
 * file path. Files are written to the external cache folder (the internal one when there is no
 * external storage) and named with the file tag, e.g. "IMG_1433140000000_userHead.jpg".
 */
public class ImageChooser {
	/**
	 * These codes must not clash with the other request codes of the calling activity.
	 * isImageRequest routes results by them.
	 */
	private static final int REQUEST_CAMERA = 0x3101;
	private static final int REQUEST_ALBUM = 0x3102;
	private static final int REQUEST_CROP = 0x3103;

	private Context context;
	private String fileTag;
	private boolean crop;
	private int outputX;
	private int outputY;
	/** The camera's output file, kept from takePhoto until its result arrives. */
	private File cameraFile;
	/** The crop screen's output file, kept from the crop start until its result arrives. */
	private File cropFile;

	public ImageChooser(Context context, String fileTag, boolean crop, int outputX, int outputY) {
		this.context = context;
		this.fileTag = fileTag;
		this.crop = crop;
		this.outputX = outputX;
		this.outputY = outputY;
	}

	/**
	 * True for the request codes this class starts activities with.
	 */
	public static boolean isImageRequest(int requestCode) {
		return requestCode == REQUEST_CAMERA || requestCode == REQUEST_ALBUM
				|| requestCode == REQUEST_CROP;
	}

	public void takePhoto(Activity activity) {
		cameraFile = newFile();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes to this file, so the result intent's data is not read for this
		// request.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	public void pickPhotoFromLocal(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_ALBUM);
	}

	/**
	 * For a camera or gallery result: with crop on, starts the crop screen and returns null; with
	 * crop off, returns the image file. For the crop result: returns the cropped file. Returns null
	 * when the gallery gives no image or it cannot be copied.
	 */
	public Uri getResultUri(int requestCode, Intent data, Activity activity) {
		// There is no result code here. Callers must only pass results that came back with
		// RESULT_OK.
		Uri source = null;
		switch (requestCode) {
		case REQUEST_CAMERA:
			if (cameraFile != null) {
				source = Uri.fromFile(cameraFile);
			}
			break;
		case REQUEST_ALBUM:
			if (data != null && data.getData() != null) {
				source = toFileUri(data.getData());
			}
			break;
		case REQUEST_CROP:
			// The cropped file is returned as it is, without starting another crop.
			return cropFile == null ? null : Uri.fromFile(cropFile);
		default:
			return null;
		}
		if (source != null && crop) {
			startCrop(activity, source);
			return null;
		}
		return source;
	}

	private void startCrop(Activity activity, Uri source) {
		cropFile = newFile();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(source, "image/*");
		intent.putExtra("crop", "true");
		// The aspect ratio equals the output size, so 300x300 gives a square crop.
		intent.putExtra("aspectX", outputX);
		intent.putExtra("aspectY", outputY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		// This keeps the image out of the result Intent. The crop screen writes it to cropFile
		// instead.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
		activity.startActivityForResult(intent, REQUEST_CROP);
	}

	/**
	 * A file: Uri is returned as it is; a content: Uri is copied to a new file.
	 */
	private Uri toFileUri(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri;
		}
		File file = newFile();
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			// The streams are closed in finally before the caller receives the Uri.
			return Uri.fromFile(file);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private File newFile() {
		// getExternalCacheDir() returns null when external storage is not available.
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		// fileTag is appended directly, so it carries its own separator, e.g. "_userHead". Two
		// files created in the same millisecond with the same tag get the same name.
		return new File(dir, "IMG_" + System.currentTimeMillis() + fileTag + ".jpg");
	}
}
