/* Stand-in for the Netroid HTTP library (com.duowan.mobile.netroid, served by no registry; the app
 * calls it by its obfuscated names): the request listener. */
package com.duowan.mobile.netroid;

/**
 * Callbacks of one request, all called on the main thread in this order: a() before the request
 * runs, then d() when it goes to the network, f() before each retry, then exactly one of
 * a(response), a(error) or c() (cancelled), and last b().
 */
public abstract class p {

	/** Before the request runs. */
	public void a() {
	}

	/** After everything else, whatever the outcome. */
	public void b() {
	}

	/** The parsed response. */
	public abstract void a(Object response);

	public void a(q error) {
	}

	/** The request was cancelled. */
	public void c() {
	}

	/** The request goes to the network. */
	public void d() {
	}

	/** The response came from the cache; this stand-in keeps no response cache. */
	public void e() {
	}

	/** Before each retry. */
	public void f() {
	}

	/** Download progress; not reported for the small bodies this stand-in fetches. */
	public void a(long fileSize, long downloadedSize) {
	}
}
