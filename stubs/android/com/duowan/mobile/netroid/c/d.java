/* Stand-in for the Netroid HTTP library (com.duowan.mobile.netroid, served by no registry; the app
 * calls it by its obfuscated names): the JSON request. */
package com.duowan.mobile.netroid.c;

import android.os.Handler;

import com.duowan.mobile.netroid.aa;
import com.duowan.mobile.netroid.d_2;
import com.duowan.mobile.netroid.p;
import com.duowan.mobile.netroid.q;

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
public class d implements Runnable {
	private final int method;
	private final String url;
	private final JSONObject body;
	private final p listener;
	private d_2 policy = new d_2(10000, 1, 1f);
	private Object tag;
	private volatile boolean cancelled;
	// Only touched on the main thread.
	private boolean delivered;
	private aa queue;
	private Handler mainHandler;

	public d(int method, String url, JSONObject body, p listener) {
		this.method = method;
		this.url = url;
		this.body = body;
		this.listener = listener;
	}

	public void a(d_2 policy) {
		this.policy = policy;
	}

	/** Sets the tag by which the queue cancels. */
	public void a(Object tag) {
		this.tag = tag;
	}

	public Object getTag() {
		return tag;
	}

	/** Called by the queue when the request is added: posts the pre-execute callback. */
	public void start(aa queue, Handler mainHandler) {
		this.queue = queue;
		this.mainHandler = mainHandler;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.a();
			}
		});
	}

	/** The listener hears c() and b() next, and nothing from the request after that. */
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
				listener.d();
			}
		});
		Object response = null;
		q error = null;
		while (!cancelled) {
			try {
				response = perform(policy.getCurrentTimeout());
				error = null;
				break;
			} catch (q e) {
				error = e;
				break;
			} catch (IOException e) {
				// No response at all (timeout or no connection): the only case that is retried.
				error = new q(e instanceof SocketTimeoutException ? "网络请求超时" : "网络连接失败", e);
				if (!policy.retry()) {
					break;
				}
				post(new Runnable() {
					@Override
					public void run() {
						listener.f();
					}
				});
			} catch (RuntimeException e) {
				error = new q("网络请求失败", e);
				break;
			}
		}
		deliver(response, error);
	}

	/** Reports the outcome once, on the main thread; a cancelled request reports c(). */
	private void deliver(final Object response, final q error) {
		post(new Runnable() {
			@Override
			public void run() {
				if (delivered) {
					return;
				}
				delivered = true;
				queue.finished(d.this);
				if (cancelled) {
					listener.c();
				} else if (error != null) {
					listener.a(error);
				} else {
					listener.a(response);
				}
				listener.b();
			}
		});
	}

	private void post(Runnable runnable) {
		mainHandler.post(runnable);
	}

	private Object perform(int timeoutMs) throws IOException, q {
		URL target;
		try {
			target = new URL(url);
		} catch (MalformedURLException e) {
			throw new q("无效的地址: " + url, e);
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
				throw new q("服务器错误 (HTTP " + status + ")");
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
	protected Object parse(byte[] data, String charset) throws q {
		try {
			return new JSONObject(new String(data, charset));
		} catch (JSONException e) {
			throw new q("数据解析错误", e);
		} catch (IOException e) {
			throw new q("数据解析错误", e);
		}
	}
}
