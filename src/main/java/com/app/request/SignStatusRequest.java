/*
 * Queries a user's sign-in state and counts and returns them as a SignResult. loadSignStatus posts
 * the user id, and parseResponse reads the sign flag and both day counts from the top level of the
 * reply.
 */
package com.app.request;

import android.content.Context;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.duowan.mobile.netroid.NetroidError;
import com.dalbelor.yhzxandroid.app.yh.model.SignResult;

import org.json.JSONObject;

public class SignStatusRequest  extends JsonRequest<SignResult> {

	public SignStatusRequest(Context c) {
		super(c);
	}

	public void loadSignStatus(String userId) {
		try {
			JSONObject body = new JSONObject();
			body.put("userId", userId);
			String url = "http://203.0.113.26:8088/"
					+ "sign/cheakMySign";
			sendRequest(url, body);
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
	protected void parseResponse(JSONObject json) {
		if (JsonHelper.isValid(json)) {
			int ecode;
			String errorMsg;
			try {
				// A reply with no "ecode" key counts as success with a null result, so listeners
				// must accept null.
				if(json.has("ecode")){
					ecode = json.optInt("ecode");

					if (ecode == 1000) {
						SignResult scoreRecord = new SignResult();
						// optInt reads missing fields as 0, so a partial reply yields zeros rather
						// than an error.
						int stats = json.optInt("isSign");
						int daysOfSign = json.optInt("daysOfSign");
						int daysOfNoSign = json.optInt("daysOfNoSign");
						scoreRecord.setSignStatus(stats);
						scoreRecord.setDaysOfNoSign(daysOfNoSign);
						scoreRecord.setSignDays(daysOfSign);
						this.notifySuccess(scoreRecord);
					} else {
						errorMsg = json.optString("errorMessage");
						// The ecode travels as the error code string, so ecode 1001 becomes
						// "1001".
						notifyError(String.valueOf(ecode), errorMsg);
					}
				}else{
					notifySuccess(null);
				}
				
				
			} catch (Exception exception) {
				notifyError("", "查询失败!");
			}
		} else {
			notifyError("", "查询失败!");
		}
	}

}
