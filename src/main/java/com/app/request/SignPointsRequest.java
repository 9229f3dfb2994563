/*
 * Asks for a user's sign-in points and turns the reply into one SignResult. It carries the points
 * added, the total points, a success flag and the number of signed days. fetchSignPoints posts
 * userId as a string, and parseResponse reads every field from the top level of the reply.
 */
package com.app.request;

import android.content.Context;

import org.json.JSONObject;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.duowan.mobile.netroid.NetroidError;
import com.dalbelor.yhzxandroid.app.yh.model.SignResult;

public class SignPointsRequest extends JsonRequest<SignResult> {

	public SignPointsRequest(Context context) {
		super(context);
	}

	public void fetchSignPoints(String userId) {
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("userId", userId);
			sendRequest("http://203.0.113.10:8088/sign/getPointBySign", jsonObj);
		} catch (Exception e) {
			e.printStackTrace();
			notifyError("", "请求错误!");
		}
	}

	@Override
	protected void onRequestError(NetroidError error) {
		notifyError("", null == error ? "NULL" : error.getErrorMessage());
	}

	@Override
	protected void parseResponse(JSONObject jsonObj) {
		if (JsonHelper.isValid(jsonObj)) {
			try {
				if (jsonObj.has("ecode")) {
					int ecode = jsonObj.optInt("ecode");
					if (ecode == 1000) {
						SignResult scoreRecord = new SignResult();
						// Missing fields fall back to the opt defaults: NaN for pointAdd, empty
						// text for totalPoint, and 0 for signIsSuccess and signedDays.
						double pointAdd = jsonObj.optDouble("pointAdd");
						String totalPoint = jsonObj.optString("totalPoint");
						int signIsSuccess = jsonObj.optInt("signIsSuccess");
						int signedDays = jsonObj.optInt("signedDays");

						scoreRecord.setPointAdd(pointAdd);
						scoreRecord.setScore(totalPoint);
						scoreRecord.setSignIsSuccess(signIsSuccess);
						scoreRecord.setSignDays(signedDays);

						notifySuccess(scoreRecord);
					} else {
						String msg = jsonObj.optString("errorMessage");
						notifyError(String.valueOf(ecode), msg);
					}
				} else {
					// With no ecode key the listener gets success with a null SignResult.
					notifySuccess(null);
				}
			} catch (Exception e) {
				notifyError("", "签到失败!");
			}
		} else {
			notifyError("", "签到失败!");
		}
	}
}
