package com.callalia.request;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.SystemClock;
import android.widget.Toast;

import com.duowan.mobile.netroid.d_2;
import com.duowan.mobile.netroid.p;
import com.duowan.mobile.netroid.q;
import com.duowan.mobile.netroid.r;
import com.callalia.cache.RequestManager;
import com.dalbelor.yhzxandroid.app.yh.ui.BaseActivity;

import org.json.JSONObject;

/**
 * Base for JSON requests: optional progress dialog, callback dispatch and retry accounting;
 * subclasses supply parsing and error handling.
 */
public abstract class JsonRequest<T> extends p {
	static String TAG = "JSONRequest";
	public int timeoutMs = 50000;
	public int maxRetries = 2;
	private ProgressDialog progressDialog;
	private boolean showDialog = false;
	Context context;
	private ResponseListener<T> callback;
	private long startTime;
	private com.duowan.mobile.netroid.c.d request;
	protected int retryCount;
	private String loadingMessage;

	@Override
	public void a(Object arg0) {
		deliverResponse((JSONObject) arg0);
	}
	
	
	public JsonRequest(Context context){
		this.context = context;
		loadingMessage = "正在加载中,请稍等";
	}
	
	public String getLoadingMessage() {
		return loadingMessage;
	}
	
	public void setLoadingMessage(String loadingMessage) {
		this.loadingMessage = loadingMessage;
	}
	
	public com.duowan.mobile.netroid.c.d createRequest(String url,
			JSONObject params) {
		// Every request built here is tagged with the shared TAG, so cancelling by tag cancels all
		// of them together.
		request = new com.duowan.mobile.netroid.c.d(1, url, params, this);
		d_2 timeoutPolicy = new d_2(timeoutMs, maxRetries, 1.0f);
		request.a(timeoutPolicy);
		request.a((Object) TAG);
		return request;
	}

	public void sendRequest(String url,JSONObject params){
		RequestManager.getInstance().getRequestQueue(context)
				.a(createRequest(url, params));
	}
	
	@Override
	public void a() {
		startTime = SystemClock.elapsedRealtime();
		// The context is cast to BaseActivity, so showDialog must only be set when the context is
		// one.
		if(showDialog){
			progressDialog = ProgressDialog.show((BaseActivity) context, null,
					loadingMessage, true, true, new DialogCancelListener(this));
		}
	}

	@Override
	public void b() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void deliverResponse(JSONObject response) {
		// Dismiss the dialog before parsing so it never outlives the response.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		parseResponse(response);
	}

	/**
	 * Parse raw response to data object.
	 */
	protected abstract void parseResponse(JSONObject response);

	protected abstract void onRequestError(q error);

	@Override
	public void a(q arg0) {
		// Let the superclass handle the error first, then the subclass.
		super.a(arg0);
		onRequestError(arg0);
	}

	
	@Override
	public void c() {
	 Toast.makeText(context, "请求取消",2000).show();
	}

	@Override
	public void d() {
		super.d();
	}

	@Override
	public void e() {
		super.e();
	}

	@Override
	public void f() {
		long executedTime = SystemClock.elapsedRealtime() - startTime;
		r.c("retryCount", retryCount);
		// too many retries or too long running: cancel this request
		if (++retryCount > maxRetries || executedTime > 30000) {
			r.c("retryCount : " + retryCount + " executedTime : "
					+ executedTime);
			request.cancel();
		} else {
			r.c(TAG);
		}
	}

	@Override
	public void a(long fileSize, long downloadedSize) {
		super.a(fileSize, downloadedSize);
	}
	
	public void setCallback(ResponseListener<T> callback) {
		this.callback = callback;
	}
	
	/**
	 * Callbacks are optional; with none set, results are dropped silently.
	 */
	protected void notifySuccess(T arg){
		if(callback != null){
			callback.onDataChanged(arg);
		}
	}
	
	protected void notifyError(String sequenceNbr,String error){
		if(callback != null){
			callback.onErrorHappened(sequenceNbr, error);
		}
	}


	public boolean isShowDialog() {
		return showDialog;
	}


	public void setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
	}
}
