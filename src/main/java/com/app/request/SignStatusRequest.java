package com.app.request;

import android.content.Context;

import com.app.base.BaseListAdapter;
import com.app.base.ResponseChecker;
import com.duowan.mobile.netroid.q;
import com.dalbelor.yhzxandroid.app.yh.model.ScoreRecord;

import org.json.JSONObject;

public class SignStatusRequest  extends BaseListAdapter<ScoreRecord> {

	public SignStatusRequest(Context c) {
		super(c);
	}

	public void loadSignStatus(String userId) {
		try {
			JSONObject body = new JSONObject();
			body.put("userId", userId);
			String url = "http://203.0.113.26:8088/"
					+ "sign/cheakMySign";
			addRequest(url, body);
		} catch (Exception e) {
			e.printStackTrace();
			shootError("", "请求错误!");
		}
	}

	@Override
	protected void onError(q error) {
		shootError("", error == null ? "NULL" : error.c());
	}

	@Override
	protected void onResponse(JSONObject json) {
		if (ResponseChecker.isValid(json)) {
			int ecode;
			String errorMsg;
			try {
				if(json.has("ecode")){
					ecode = json.optInt("ecode");

					if (ecode == 1000) {
						ScoreRecord scoreRecord = new ScoreRecord();
						int stats = json.optInt("isSign");
						int daysOfSign = json.optInt("daysOfSign");
						int daysOfNoSign = json.optInt("daysOfNoSign");
						scoreRecord.setSignStatus(stats);
						scoreRecord.setDaysOfNoSign(daysOfNoSign);
						scoreRecord.setDaysOfSign(daysOfSign);
						this.shootSuccess(scoreRecord);
					} else {
						errorMsg = json.optString("errorMessage");
						shootError(String.valueOf(ecode), errorMsg);
					}
				}else{
					shootSuccess(null);
				}
				
				
			} catch (Exception exception) {
				shootError("", "查询失败!");
			}
		} else {
			shootError("", "查询失败!");
		}
	}

}
