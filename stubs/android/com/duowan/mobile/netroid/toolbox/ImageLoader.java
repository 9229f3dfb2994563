/* Stand-in for the Netroid HTTP library (com.duowan.mobile.netroid, served by no registry):
 * the image loader. */
package com.duowan.mobile.netroid.toolbox;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.RequestQueue;
import com.duowan.mobile.netroid.request.ImageRequest;

/**
 * Loads images by URL through a request queue, keeping decoded bitmaps in a memory cache.
 * Listeners are called on the main thread, at once when the image is cached.
 */
public abstract class ImageLoader {
	private final RequestQueue queue;
	private final ImageCache cache;

	protected ImageLoader(RequestQueue queue, ImageCache cache) {
		this.queue = queue;
		this.cache = cache;
	}

	/** Called with each image request this loader builds, before it is queued. */
	public abstract void prepareRequest(ImageRequest request);

	public void get(final String url, final ImageListener listener) {
		Bitmap cached = cache.getBitmap(url);
		if (cached != null) {
			listener.onSuccess(cached);
			return;
		}
		ImageRequest request = new ImageRequest(url, new Listener() {
			@Override
			public void onSuccess(Object response) {
				Bitmap bitmap = (Bitmap) response;
				cache.putBitmap(url, bitmap);
				listener.onSuccess(bitmap);
			}

			@Override
			public void onError(NetroidError error) {
				listener.onError(error);
			}
		});
		prepareRequest(request);
		queue.add(request);
	}

	/**
	 * A listener that shows the default image now (0: none), the loaded bitmap when it comes, and
	 * the error image if loading fails (0: keep what is shown).
	 */
	public static ImageListener getImageListener(final ImageView view, int defaultImageResId,
			final int errorImageResId) {
		if (defaultImageResId != 0) {
			view.setImageResource(defaultImageResId);
		}
		return new ImageListener() {
			@Override
			public void onSuccess(Bitmap bitmap) {
				view.setImageBitmap(bitmap);
			}

			@Override
			public void onError(NetroidError error) {
				if (errorImageResId != 0) {
					view.setImageResource(errorImageResId);
				}
			}
		};
	}

	/** Receives a loaded image or the reason it could not be loaded. */
	public interface ImageListener {
		void onSuccess(Bitmap bitmap);

		void onError(NetroidError error);
	}

	/** Memory cache of decoded bitmaps by URL, bounded by their size in bytes. */
	public static class ImageCache {
		private final LruCache<String, Bitmap> bitmaps;

		public ImageCache(int maxBytes) {
			bitmaps = new LruCache<String, Bitmap>(maxBytes) {
				@Override
				protected int sizeOf(String url, Bitmap bitmap) {
					return bitmap.getRowBytes() * bitmap.getHeight();
				}
			};
		}

		public Bitmap getBitmap(String url) {
			return bitmaps.get(url);
		}

		public void putBitmap(String url, Bitmap bitmap) {
			bitmaps.put(url, bitmap);
		}
	}
}
