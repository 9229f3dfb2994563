package com.dalbelor.yhzxandroid.app.yh.photo.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.dalbelor.yhzxandroid.app.yh.util.BitmapUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads small bitmaps for photo grids off the main thread and keeps them in memory by source
 * path. The thumbnail is used when there is one, otherwise the source is decoded at about
 * 256x256 pixels.
 */
public class BitmapCache {
	private static final int MAX_PIXELS = 256 * 256;
	/**
	 * Sized to an eighth of the heap, counted in bytes by sizeOf. For example, a 256 MB heap
	 * allows 32 MB of bitmaps.
	 */
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};
	/**
	 * Two decoding threads, shared by every BitmapCache instance.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public interface Callback {
		/** params[0] is the source path the bitmap was loaded for. */
		void onImageLoaded(ImageView imageView, Bitmap bitmap, Object... params);
	}

	/**
	 * Calls back on the main thread with the bitmap (null when nothing could be decoded); at once
	 * when it is cached.
	 */
	public void displayBitmap(final ImageView imageView, final String thumbPath,
			final String sourcePath, final Callback callback) {
		// Keyed by sourcePath even when the thumbnail was the one decoded.
		Bitmap cached = CACHE.get(sourcePath);
		if (cached != null) {
			callback.onImageLoaded(imageView, cached, sourcePath);
			return;
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				if (!TextUtils.isEmpty(thumbPath)) {
					bitmap = BitmapUtils.decodeBitmap(thumbPath, MAX_PIXELS);
				}
				// Falls back to the source when there is no thumbnail or it failed to decode.
				if (bitmap == null) {
					bitmap = BitmapUtils.decodeBitmap(sourcePath, MAX_PIXELS);
				}
				if (bitmap != null) {
					CACHE.put(sourcePath, bitmap);
				}
				final Bitmap result = bitmap;
				// Posted even when decoding failed, so the callback must accept a null bitmap.
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onImageLoaded(imageView, result, sourcePath);
					}
				});
			}
		});
	}
}
