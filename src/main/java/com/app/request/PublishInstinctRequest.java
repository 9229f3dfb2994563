/*
 * Posts a teacher's titled text to the insertMyInstinct endpoint and reports only success or
 * failure. submit builds a body from teacherId, title and body and sends it. parseResponse treats
 * ecode 1000 as success and passes any other code, with the server's errorMessage, to notifyError.
 */
package com.app.request;

import android.content.Context;

import org.json.JSONObject;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.duowan.mobile.netroid.NetroidError;

public class PublishInstinctRequest extends JsonRequest<Boolean> {

	private String teacherId;
	private String title;
	private String body;
	
	public String getTeacherId() {
		return teacherId;
	}
	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
	
	public PublishInstinctRequest(Context context) {
		super(context);
	}
	
	/**
	 * Only this constructor overrides timeoutMs and retryCount; the one-argument constructor keeps
	 * the base values.
	 */
	public PublishInstinctRequest(Context context, String teacherId, String title, String body) {
		super(context);
		this.timeoutMs = 1000000;
		this.retryCount = 0;
		this.teacherId = teacherId;
		this.title = title;
		this.body   = body;
	}
	
	public void submit() {
		JSONObject object = new JSONObject();
		try {
			object.put("teacherId", this.teacherId);
			// The body field is sent under the key content.
			object.put("content", this.body);
			object.put("title", this.title);
			
			this.sendRequest("http://203.0.113.10:8088/instinct/insertMyInstinct", object);
		} catch (Exception e) {
			e.printStackTrace();
			notifyError("", "请求错误!");
		}
	}
	
	@Override
	protected void onRequestError(NetroidError error) {
		notifyError("", error == null ? "NULL" : error.getErrorMessage());
	}

	@Override
	protected void parseResponse(JSONObject response) {
		Boolean result = JsonHelper.isValid(response);
		if (result) {
			try {
				int e_code = response.optInt("ecode");
				if (e_code == 1000) {
					notifySuccess(true);
				} else {
					result = false;
					String message = response.optString("errorMessage");
					// The code is passed as a string, for example ecode 1002 becomes "1002"; a
					// missing ecode reads as 0 and is sent as "0".
					notifyError(e_code + "", message);
				}
			} catch (Exception e) {
				notifyError("", "发表失败!");
			}
		} else {
			notifyError("", "发表失败!");
		}

	}

}
