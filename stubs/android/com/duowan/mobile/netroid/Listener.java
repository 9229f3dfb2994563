/* Stand-in for the Netroid HTTP library (com.duowan.mobile.netroid, served by no registry):
 * the request listener. */
package com.duowan.mobile.netroid;

/**
 * Callbacks of one request, all called on the main thread in this order: onPreExecute() before the
 * request runs, then onNetworking() when it goes to the network, onRetry() before each retry,
 * then exactly one of onSuccess, onError or onCancel, and last onFinish().
 */
public abstract class Listener {

	/** Before the request runs. */
	public void onPreExecute() {
	}

	/** After everything else, whatever the outcome. */
	public void onFinish() {
	}

	/** The parsed response. */
	public abstract void onSuccess(Object response);

	public void onError(NetroidError error) {
	}

	/** The request was cancelled. */
	public void onCancel() {
	}

	/** The request goes to the network. */
	public void onNetworking() {
	}

	/** The response came from the cache; this stand-in keeps no response cache. */
	public void onUsedCache() {
	}

	/** Before each retry. */
	public void onRetry() {
	}

	/** Download progress; not reported for the small bodies this stand-in fetches. */
	public void onProgressChange(long fileSize, long downloadedSize) {
	}
}
