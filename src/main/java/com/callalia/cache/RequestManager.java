package com.callalia.cache;

import android.content.Context;
import android.support.v4.util.LruCache;

import com.duowan.mobile.netroid.a.b_2;
import com.duowan.mobile.netroid.aa;
import com.duowan.mobile.netroid.b.a_2;
import com.duowan.mobile.netroid.e.h;

import java.io.File;

/**
 * Lazily created process-wide holder of one request queue.
 */
public class RequestManager {
	private static RequestManager instance;
	private aa requestQueue;
	private LruCache memoryCache;
	private h cache;

	private RequestManager() {
	}

	public synchronized static RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	public aa getRequestQueue(Context context) {
		// Not synchronized: concurrent first calls could each build a queue. The queue uses the
		// first caller's context only.
		if (requestQueue == null) {
			File cacheDir = new File(context.getCacheDir(), "yhzx");
			requestQueue = a_2.a(
					context.getApplicationContext(),
					new b_2(cacheDir,
							52428800));
		}
		return requestQueue;
	}

	/**
	 * Never assigned in this class, so this returns null.
	 */
	public h getCache() {
		return cache;
	}
}
