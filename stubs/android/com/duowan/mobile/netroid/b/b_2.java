/* Stand-in for the Netroid HTTP library (com.duowan.mobile.netroid, served by no registry; the app
 * calls it by its obfuscated names): the image loader to extend. */
package com.duowan.mobile.netroid.b;

import com.duowan.mobile.netroid.aa;
import com.duowan.mobile.netroid.e.h;

/**
 * The image loader with a do-nothing per-request hook; subclasses override the hook to adjust each
 * image request before it is queued.
 */
public class b_2 extends h {

	public b_2(aa queue, h.b_2 cache) {
		super(queue, cache);
	}

	@Override
	public void a(com.duowan.mobile.netroid.c.b_2 request) {
	}
}
