/*
 * Sends a purchase call for one microcourse on behalf of a user and turns the server's JSON reply
 * into a StatusFlag. buyMicrocourse builds the body and sends it. The reply is then handled in
 * parseResponse, which reports success or error through the inherited notify methods. Transport
 * failures arrive in onRequestError instead.
 */
package com.app.request;

import android.content.Context;

import org.json.JSONObject;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.dalbelor.yhzxandroid.app.yh.model.StatusFlag;

public class BuyMicrocourseRequest extends JsonRequest<StatusFlag> {

	/**
	 * These fields are only reached through the getters and setters. buyMicrocourse takes its ids
	 * as parameters, which shadow them, so it never reads these fields.
	 */
	private String microcourseId;
	private String userId;
	public String getMicrocourseId() {
		return microcourseId;
	}
	public void setMicrocourseId(String microcourseId) {
		this.microcourseId = microcourseId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public BuyMicrocourseRequest(Context context) {
		super(context);
	}
	
	/**
	 * 购买微课
	 */
	public void buyMicrocourse(String microcourseId,String userId) {
		try {
			JSONObject params = new JSONObject();
			params.put("microcourseId", microcourseId);
			params.put("userId", userId);
			sendRequest("http://203.0.113.10:8088/microcourse/buyMicrocourse", params);
		} catch (Exception e) {
			e.printStackTrace();
			notifyError("", "请求错误!");
		}
	}

	@Override
	protected void parseResponse(JSONObject response) {
		if (JsonHelper.isValid(response)) {
			try {
				// optInt yields 0 when ecode is absent, so such a reply takes the error branch
				// with code "0".
				int code = response.optInt("ecode");
				if(code == 1000){
					StatusFlag item = new StatusFlag();
					// On success the remaining points are passed back as the flag's message text,
					// not as a number.
					String leftpoints = response.optString("leftpoints");
					item.setEnabled(true);
					item.setMessage(leftpoints);
					notifySuccess(item);
				}else{
					String message = response.optString("errorMessage");
					notifyError(String.valueOf(code), message); 
				}
			} catch (Exception e) {
				notifyError("", "购买失败!");
			}
		} else {
			notifyError("", "购买失败!");
		}
	}

	@Override
	protected void onRequestError(com.duowan.mobile.netroid.NetroidError error) {
		notifyError("", null == error ? "NULL" : error.getErrorMessage());
	}

}
