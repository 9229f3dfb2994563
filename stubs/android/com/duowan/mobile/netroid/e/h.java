/* Stand-in for the Netroid HTTP library (com.duowan.mobile.netroid, served by no registry; the app
 * calls it by its obfuscated names): the image loader. */
package com.duowan.mobile.netroid.e;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.duowan.mobile.netroid.aa;
import com.duowan.mobile.netroid.p;
import com.duowan.mobile.netroid.q;

/**
 * Loads images by URL through a request queue, keeping decoded bitmaps in a memory cache.
 * Listeners are called on the main thread, at once when the image is cached.
 */
public abstract class h {
	private final aa queue;
	private final b_2 cache;

	protected h(aa queue, b_2 cache) {
		this.queue = queue;
		this.cache = cache;
	}

	/** Called with each image request this loader builds, before it is queued. */
	public abstract void a(com.duowan.mobile.netroid.c.b_2 request);

	public void a(final String url, final d listener) {
		Bitmap cached = cache.a(url);
		if (cached != null) {
			listener.a(cached);
			return;
		}
		com.duowan.mobile.netroid.c.b_2 request = new com.duowan.mobile.netroid.c.b_2(url, new p() {
			@Override
			public void a(Object response) {
				Bitmap bitmap = (Bitmap) response;
				cache.a(url, bitmap);
				listener.a(bitmap);
			}

			@Override
			public void a(q error) {
				listener.a(error);
			}
		});
		a(request);
		queue.a(request);
	}

	/**
	 * A listener that shows the default image now (0: none), the loaded bitmap when it comes, and
	 * the error image if loading fails (0: keep what is shown).
	 */
	public static d a(final ImageView view, int defaultImageResId, final int errorImageResId) {
		if (defaultImageResId != 0) {
			view.setImageResource(defaultImageResId);
		}
		return new d() {
			@Override
			public void a(Bitmap bitmap) {
				view.setImageBitmap(bitmap);
			}

			@Override
			public void a(q error) {
				if (errorImageResId != 0) {
					view.setImageResource(errorImageResId);
				}
			}
		};
	}

	/** Receives a loaded image or the reason it could not be loaded. */
	public interface d {
		void a(Bitmap bitmap);

		void a(q error);
	}

	/** Memory cache of decoded bitmaps by URL, bounded by their size in bytes. */
	public static class b_2 {
		private final LruCache<String, Bitmap> bitmaps;

		public b_2(int maxBytes) {
			bitmaps = new LruCache<String, Bitmap>(maxBytes) {
				@Override
				protected int sizeOf(String url, Bitmap bitmap) {
					return bitmap.getRowBytes() * bitmap.getHeight();
				}
			};
		}

		public Bitmap a(String url) {
			return bitmaps.get(url);
		}

		public void a(String url, Bitmap bitmap) {
			bitmaps.put(url, bitmap);
		}
	}
}
