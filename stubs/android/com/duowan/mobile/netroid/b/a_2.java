/* Stand-in for the Netroid HTTP library (com.duowan.mobile.netroid, served by no registry; the app
 * calls it by its obfuscated names): the queue factory. */
package com.duowan.mobile.netroid.b;

import android.content.Context;

import com.duowan.mobile.netroid.aa;
import com.duowan.mobile.netroid.a.b_2;

public final class a_2 {
	private static final int WORKER_THREADS = 4;

	private a_2() {
	}

	/** A started queue; the disk cache goes unused (see b_2). */
	public static aa a(Context context, b_2 diskCache) {
		return new aa(WORKER_THREADS);
	}
}
