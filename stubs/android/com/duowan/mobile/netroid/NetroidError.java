/* Stand-in for the Netroid HTTP library (com.duowan.mobile.netroid, served by no registry):
 * the request error. */
package com.duowan.mobile.netroid;

/**
 * A failed request: no connection, a timeout, an HTTP error status or a body that does not parse.
 */
public class NetroidError extends Exception {

	public NetroidError(String message) {
		super(message);
	}

	public NetroidError(String message, Throwable cause) {
		super(message, cause);
	}

	/** The human-readable message; never null. */
	public String getErrorMessage() {
		String message = getMessage();
		return message == null ? "" : message;
	}
}
