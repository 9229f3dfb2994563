/* Stand-in for the Netroid HTTP library (com.duowan.mobile.netroid, served by no registry):
 * the request queue. */
package com.duowan.mobile.netroid;

import android.os.Handler;
import android.os.Looper;

import com.duowan.mobile.netroid.request.JsonObjectRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs requests on a small pool of worker threads and delivers their callbacks on the main thread.
 */
public class RequestQueue {
	private final ExecutorService workers;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Set<JsonObjectRequest> current = new HashSet<JsonObjectRequest>();

	public RequestQueue(int threadCount) {
		workers = Executors.newFixedThreadPool(threadCount, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable runnable) {
				Thread thread = new Thread(runnable, "netroid-worker");
				thread.setDaemon(true);
				return thread;
			}
		});
	}

	/** Queues the request; its pre-execute callback is posted, so it runs after the caller returns. */
	public void add(JsonObjectRequest request) {
		request.start(this, mainHandler);
		synchronized (current) {
			current.add(request);
		}
		workers.execute(request);
	}

	/** Cancels every queued or running request whose tag equals the given one. */
	public void cancelAll(Object tag) {
		List<JsonObjectRequest> matched = new ArrayList<JsonObjectRequest>();
		synchronized (current) {
			for (JsonObjectRequest request : current) {
				if (tag.equals(request.getTag())) {
					matched.add(request);
				}
			}
		}
		for (JsonObjectRequest request : matched) {
			request.cancel();
		}
	}

	/** Called by a request once its outcome has been delivered. */
	public void finished(JsonObjectRequest request) {
		synchronized (current) {
			current.remove(request);
		}
	}
}
