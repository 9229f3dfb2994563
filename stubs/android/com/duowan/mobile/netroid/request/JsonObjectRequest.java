/* Stand-in for the Netroid HTTP library (com.duowan.mobile.netroid, served by no registry):
 * the JSON request. */
package com.duowan.mobile.netroid.request;

import android.os.Handler;

import com.duowan.mobile.netroid.DefaultRetryPolicy;
import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.RequestQueue;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * A request whose response body is parsed to a JSONObject. Method 1 POSTs the JSON body; method 0
 * is a GET. Connections are opened with the JVM's default proxy selection.
 */
public class JsonObjectRequest implements Runnable {
	private final int method;
	private final String url;
	private final JSONObject body;
	private final Listener listener;
	private DefaultRetryPolicy policy = new DefaultRetryPolicy(10000, 1, 1f);
	private Object tag;
	private volatile boolean cancelled;
	// Only touched on the main thread.
	private boolean delivered;
	private RequestQueue queue;
	private Handler mainHandler;

	public JsonObjectRequest(int method, String url, JSONObject body, Listener listener) {
		this.method = method;
		this.url = url;
		this.body = body;
		this.listener = listener;
	}

	public void setRetryPolicy(DefaultRetryPolicy policy) {
		this.policy = policy;
	}

	/** Sets the tag by which the queue cancels. */
	public void setTag(Object tag) {
		this.tag = tag;
	}

	public Object getTag() {
		return tag;
	}

	/** Called by the queue when the request is added: posts the pre-execute callback. */
	public void start(RequestQueue queue, Handler mainHandler) {
		this.queue = queue;
		this.mainHandler = mainHandler;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onPreExecute();
			}
		});
	}

	/** The listener hears onCancel() and onFinish() next, and nothing from the request after that. */
	public void cancel() {
		cancelled = true;
		deliver(null, null);
	}

	/** Runs on a worker thread: one attempt, then as many retries as the policy allows. */
	@Override
	public void run() {
		if (cancelled) {
			return;
		}
		post(new Runnable() {
			@Override
			public void run() {
				listener.onNetworking();
			}
		});
		Object response = null;
		NetroidError error = null;
		while (!cancelled) {
			try {
				response = perform(policy.getCurrentTimeout());
				error = null;
				break;
			} catch (NetroidError e) {
				error = e;
				break;
			} catch (IOException e) {
				// No response at all (timeout or no connection): the only case that is retried.
				error = new NetroidError(e instanceof SocketTimeoutException ? "网络请求超时" : "网络连接失败", e);
				if (!policy.retry()) {
					break;
				}
				post(new Runnable() {
					@Override
					public void run() {
						listener.onRetry();
					}
				});
			} catch (RuntimeException e) {
				error = new NetroidError("网络请求失败", e);
				break;
			}
		}
		deliver(response, error);
	}

	/** Reports the outcome once, on the main thread; a cancelled request reports onCancel(). */
	private void deliver(final Object response, final NetroidError error) {
		post(new Runnable() {
			@Override
			public void run() {
				if (delivered) {
					return;
				}
				delivered = true;
				queue.finished(JsonObjectRequest.this);
				if (cancelled) {
					listener.onCancel();
				} else if (error != null) {
					listener.onError(error);
				} else {
					listener.onSuccess(response);
				}
				listener.onFinish();
			}
		});
	}

	private void post(Runnable runnable) {
		mainHandler.post(runnable);
	}

	private Object perform(int timeoutMs) throws IOException, NetroidError {
		URL target;
		try {
			target = new URL(url);
		} catch (MalformedURLException e) {
			throw new NetroidError("无效的地址: " + url, e);
		}
		HttpURLConnection connection = (HttpURLConnection) target.openConnection();
		try {
			connection.setConnectTimeout(timeoutMs);
			connection.setReadTimeout(timeoutMs);
			connection.setUseCaches(false);
			if (method == 1) {
				byte[] bytes = (body == null ? "" : body.toString()).getBytes("UTF-8");
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = connection.getOutputStream();
				out.write(bytes);
				out.close();
			}
			int status = connection.getResponseCode();
			if (status < 200 || status > 299) {
				throw new NetroidError("服务器错误 (HTTP " + status + ")");
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				data.write(buffer, 0, count);
			}
			in.close();
			return parse(data.toByteArray(), charset(connection.getContentType()));
		} finally {
			connection.disconnect();
		}
	}

	private static String charset(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.regionMatches(true, 0, "charset=", 0, 8)) {
					return part.substring(8).trim();
				}
			}
		}
		return "UTF-8";
	}

	/** Turns the response body into what the listener receives. */
	protected Object parse(byte[] data, String charset) throws NetroidError {
		try {
			return new JSONObject(new String(data, charset));
		} catch (JSONException e) {
			throw new NetroidError("数据解析错误", e);
		} catch (IOException e) {
			throw new NetroidError("数据解析错误", e);
		}
	}
}
