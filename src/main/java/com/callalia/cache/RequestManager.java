/*
 * Keeps one shared manager that lazily creates a Netroid request queue with a disk cache under the
 * app's cache directory.
 */
package com.callalia.cache;

import android.content.Context;
import android.support.v4.util.LruCache;

import com.duowan.mobile.netroid.cache.DiskCache;
import com.duowan.mobile.netroid.RequestQueue;
import com.duowan.mobile.netroid.toolbox.Netroid;
import com.duowan.mobile.netroid.toolbox.ImageLoader;

import java.io.File;

public class RequestManager {
	private static RequestManager instance;
	private RequestQueue requestQueue;
	private LruCache memoryCache;
	private ImageLoader cache;

	private RequestManager() {
	}

	/**
	 * Synchronized so concurrent first calls create only one instance.
	 */
	public synchronized static RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	public RequestQueue getRequestQueue(Context context) {
		// Built on the first call only; later calls ignore their context and return that same
		// queue.
		if (requestQueue == null) {
			File cacheDir = new File(context.getCacheDir(), "yhzx");
			// The application context is passed so the long-lived queue does not hold on to the
			// caller's Activity.
			requestQueue = Netroid.newRequestQueue(
					context.getApplicationContext(),
					new DiskCache(cacheDir,
							52428800));
		}
		return requestQueue;
	}

	public ImageLoader getCache() {
		return cache;
	}
}
