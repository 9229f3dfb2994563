/*
 * Sends a request to cancel one classroom activity by its id and reduces the JSON reply to a
 * Boolean result. cancel builds the body and sends it. The overridden hooks onRequestError and
 * parseResponse turn a transport error or the reply into one notifySuccess or notifyError call.
 */
package com.app.request;

import android.content.Context;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.duowan.mobile.netroid.NetroidError;

import org.json.JSONObject;

/**
 * 功能描述：删除活动
 */
public class CancelClassroomActivity extends JsonRequest<Boolean> {

	public CancelClassroomActivity(Context context) {
		super(context);
	}

	/**
	 * Any exception while building the body or sending is caught here. It is reported as a generic
	 * request error rather than thrown to the caller.
	 */
	public void cancel(String classroomActivityId) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("classroomActivityId", classroomActivityId);
			sendRequest("http://203.0.113.10:8088/classroomActivity/cancelOurClassroomActivity", jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
			notifyError("", "请求错误!");
		}
	}

	@Override
	protected void onRequestError(NetroidError error) {
		// A null error is reported with the text NULL, so callers still receive a message string.
		notifyError("", error == null ? "NULL" : error.getErrorMessage());
	}

	@Override
	protected void parseResponse(JSONObject response) {
		// Only an ecode of 1000 counts as success. Any other code passes on the server's
		// errorMessage, with an empty error code. A reply that fails JsonHelper.isValid, or that
		// throws while being read, gets the fixed delete-failed text.
		if (JsonHelper.isValid(response)) {
			try {
				int ecode = response.optInt("ecode");
				if (ecode == 1000) {
					notifySuccess(true);
				} else {
					String errorMsg = response.optString("errorMessage");
					notifyError("", errorMsg);
				}
			} catch (Exception e) {
				notifyError("", "删除失败！");
			}
		} else {
			notifyError("", "删除失败！");
		}
	}

}
