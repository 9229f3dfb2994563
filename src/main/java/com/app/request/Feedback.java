/*
 * Submits a user's feedback text to the server and reports whether it was accepted. userId and
 * content come from the three-argument constructor or from the setters. They must be in place
 * before submit, which reads them at call time. The reply becomes either true or an error carrying
 * the server's code and message.
 */
package com.app.request;

import android.content.Context;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.duowan.mobile.netroid.NetroidError;

import org.json.JSONObject;

/**
 * 功能描述：反馈
 */
public class Feedback extends JsonRequest<Boolean> {

	private String userId;
	private String content;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Feedback(Context context) {
		super(context);
	}

	public Feedback(Context context, String userId, String content) {
		super(context);
		this.userId = userId;
		this.content = content;
	}

	/**
	 * A null userId or content is not rejected here. JSONObject.put with a null value removes the
	 * key, so the body simply lacks that field.
	 */
	public void submit() {
		JSONObject object = new JSONObject();
		try {
			object.put("userId", userId);
			object.put("content", content);
			sendRequest("http://203.0.113.10:8088/feedback/insertMyFeedback", object);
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
		if (JsonHelper.isValid(response)) {
			try {
				int ecode = response.optInt("ecode");
				// Server rejections carry the ecode as the error code. Replies that fail
				// validation or throw while being read use an empty code and the fixed send-failed
				// text.
				if (ecode == 1000) {
					notifySuccess(true);
				} else {
					boolean success = false;
					String errorMsg = response.optString("errorMessage");
					notifyError(String.valueOf(ecode), errorMsg);
				}
			} catch (Exception e) {
				notifyError("", "发送失败!");
			}
		} else {
			notifyError("", "发送失败!");
		}
	}

}
