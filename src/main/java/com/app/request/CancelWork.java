/*
 * Asks the server to cancel one work item by its numeric id and reduces the reply to a Boolean
 * success. cancel puts the id into the JSON body and sends it. The overridden error and response
 * hooks each end in one notifySuccess or notifyError call.
 */
package com.app.request;

import android.content.Context;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.duowan.mobile.netroid.NetroidError;

import org.json.JSONObject;

/**
 * 功能描述：删除作业
 */
public class CancelWork extends JsonRequest<Boolean> {

	private int workId;

	public CancelWork(Context context) {
		super(context);
	}

	public void cancel(int workId) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("workId", workId);
			// The id goes into the body as a JSON number, not a string. This differs from
			// CancelClassroomActivity, which sends its id as given.
			sendRequest("http://203.0.113.10:8088/work/cancelMyWork", jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
			notifyError("", "请求错误!");
		}
	}

	public int getWorkId() {
		return workId;
	}

	public void setWorkId(int workId) {
		this.workId = workId;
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
				// On a non-1000 ecode, that code is passed as the first notifyError argument.
				// Callers can then tell server rejections apart from the local failures below,
				// which use an empty code.
				if (ecode == 1000) {
					notifySuccess(true);
				} else {
					boolean success = false;
					String errorMsg = response.optString("errorMessage");
					notifyError(String.valueOf(ecode), errorMsg);
				}
			} catch (Exception e) {
				notifyError("", "删除失败!");
			}
		} else {
			notifyError("", "删除失败!");
		}
	}

}
