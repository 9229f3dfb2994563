/* Stand-in for the Netroid HTTP library (com.duowan.mobile.netroid, served by no registry; the app
 * calls it by its obfuscated names): the request error. */
package com.duowan.mobile.netroid;

/**
 * A failed request: no connection, a timeout, an HTTP error status or a body that does not parse.
 */
public class q extends Exception {

	public q(String message) {
		super(message);
	}

	public q(String message, Throwable cause) {
		super(message, cause);
	}

	/** The human-readable message; never null. */
	public String c() {
		String message = getMessage();
		return message == null ? "" : message;
	}
}
