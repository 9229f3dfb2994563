/* Stand-in for the Netroid HTTP library (com.duowan.mobile.netroid, served by no registry):
 * the queue factory. */
package com.duowan.mobile.netroid.toolbox;

import android.content.Context;

import com.duowan.mobile.netroid.RequestQueue;
import com.duowan.mobile.netroid.cache.DiskCache;

public final class Netroid {
	private static final int WORKER_THREADS = 4;

	private Netroid() {
	}

	/** A started queue; the disk cache goes unused (see DiskCache). */
	public static RequestQueue newRequestQueue(Context context, DiskCache diskCache) {
		return new RequestQueue(WORKER_THREADS);
	}
}
