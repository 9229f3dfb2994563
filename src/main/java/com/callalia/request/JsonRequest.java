/*
 * Base listener for Netroid JSON object requests: sendRequest builds a request with this object as
 * its listener and queues it, and Netroid then drives the callbacks. onPreExecute records the
 * start time and may show a cancellable progress dialog. On success the response is cast to
 * JSONObject, the dialog is dismissed, and the subclass's parseResponse converts it; the subclass
 * can then report through notifySuccess or notifyError to an optional ResponseListener. Errors go
 * to onRequestError, and onRetry cancels the request after too many retries or too much time.
 */
package com.callalia.request;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.SystemClock;
import android.widget.Toast;

import com.duowan.mobile.netroid.DefaultRetryPolicy;
import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.NetroidLog;
import com.callalia.cache.RequestManager;
import com.dalbelor.yhzxandroid.app.yh.ui.BaseActivity;

import org.json.JSONObject;

public abstract class JsonRequest<T> extends Listener {
	/**
	 * Every instance tags its request with this one value, so cancelling by tag cancels all of
	 * them at once.
	 */
	static String TAG = "JSONRequest";
	public int timeoutMs = 50000;
	public int maxRetries = 2;
	private ProgressDialog progressDialog;
	private boolean showDialog = false;
	Context context;
	private ResponseListener<T> callback;
	private long startTime;
	private com.duowan.mobile.netroid.request.JsonObjectRequest request;
	protected int retryCount;
	private String loadingMessage;

	@Override
	public void onSuccess(Object response) {
		deliverResponse((JSONObject) response);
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
	
	public com.duowan.mobile.netroid.request.JsonObjectRequest createRequest(String url,
			JSONObject params) {
		// Stores the request so onRetry can cancel it; each call replaces the previous one.
		request = new com.duowan.mobile.netroid.request.JsonObjectRequest(1, url, params, this);
		DefaultRetryPolicy timeoutPolicy = new DefaultRetryPolicy(timeoutMs, maxRetries, 1.0f);
		request.setRetryPolicy(timeoutPolicy);
		request.setTag(TAG);
		return request;
	}

	public void sendRequest(String url,JSONObject params){
		RequestManager.getInstance().getRequestQueue(context)
				.add(createRequest(url, params));
	}
	
	@Override
	public void onPreExecute() {
		startTime = SystemClock.elapsedRealtime();
		if(showDialog){
			// Only shown if enabled before the request starts; the context must then be a
			// BaseActivity or the cast fails.
			progressDialog = ProgressDialog.show((BaseActivity) context, null,
					loadingMessage, true, true, new DialogCancelListener(this));
		}
	}

	@Override
	public void onFinish() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void deliverResponse(JSONObject response) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		parseResponse(response);
	}

	/**
	 * Parse raw response to data object.
	 */
	protected abstract void parseResponse(JSONObject response);

	protected abstract void onRequestError(NetroidError error);

	@Override
	public void onError(NetroidError error) {
		super.onError(error);
		onRequestError(error);
	}

	
	@Override
	public void onCancel() {
	 Toast.makeText(context, "请求取消",2000).show();
	}

	@Override
	public void onNetworking() {
		super.onNetworking();
	}

	@Override
	public void onUsedCache() {
		super.onUsedCache();
	}

	@Override
	public void onRetry() {
		long executedTime = SystemClock.elapsedRealtime() - startTime;
		NetroidLog.d("retryCount", retryCount);
		// too many retries or too long running: cancel this request
		if (++retryCount > maxRetries || executedTime > 30000) {
			NetroidLog.d("retryCount : " + retryCount + " executedTime : "
					+ executedTime);
			request.cancel();
		} else {
			NetroidLog.d(TAG);
		}
	}

	@Override
	public void onProgressChange(long fileSize, long downloadedSize) {
		super.onProgressChange(fileSize, downloadedSize);
	}
	
	public void setCallback(ResponseListener<T> callback) {
		this.callback = callback;
	}
	
	protected void notifySuccess(T arg){
		// A missing callback silently drops the result.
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
