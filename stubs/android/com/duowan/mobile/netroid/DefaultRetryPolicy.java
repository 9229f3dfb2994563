/* Stand-in for the Netroid HTTP library (com.duowan.mobile.netroid, served by no registry):
 * the retry policy. */
package com.duowan.mobile.netroid;

/**
 * Timeout of one attempt, how many retries follow a failed attempt, and the backoff factor by
 * which each retry's timeout grows.
 */
public class DefaultRetryPolicy {
	private int timeoutMs;
	private int retries;
	private final int maxRetries;
	private final float backoff;

	public DefaultRetryPolicy(int timeoutMs, int maxRetries, float backoff) {
		this.timeoutMs = timeoutMs;
		this.maxRetries = maxRetries;
		this.backoff = backoff;
	}

	public int getCurrentTimeout() {
		return timeoutMs;
	}

	/** Counts a retry and grows the timeout; false once no retry is left. */
	public boolean retry() {
		retries++;
		timeoutMs += (int) (timeoutMs * backoff);
		return retries <= maxRetries;
	}
}
