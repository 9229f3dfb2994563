/*
 * Asks the server about a version number and returns a VersionInfo with its code, name, latest
 * flag, download URL and update notes. The version number comes from the two-argument constructor
 * or from setVersionNum, and it must be set before loadVersionInfo builds the body. parseResponse
 * reads everything from the "versionInfosInfo" object.
 */
package com.app.request;

import android.content.Context;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.duowan.mobile.netroid.NetroidError;
import com.dalbelor.yhzxandroid.app.yh.model.VersionInfo;

import org.json.JSONObject;

public class VersionInfoRequest extends JsonRequest<VersionInfo> {

	private Context context;
	private Integer versionNum;

	public void setVersionNum(Integer versionNum) {
		this.versionNum = versionNum;
	}

	/**
	 * This constructor leaves versionNum null, so call setVersionNum before loadVersionInfo.
	 */
	public VersionInfoRequest(Context context) {
		super(context);
		this.context = context;
	}

	public VersionInfoRequest(Context context, Integer versionNum) {
		super(context);
		this.context = context;
		this.versionNum = versionNum;
	}
	
	public void loadVersionInfo(){
		
		JSONObject body = null;
		try {
			body = new JSONObject();
			body.put("versionNum", versionNum);
			String url = "http://203.0.113.26:8088/"
					+ "version/getVersionInfoByVersionNum";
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
				ecode = json.optInt("ecode");
				if (ecode == 1000) {
					// A missing "versionInfosInfo" object makes the next read throw, which ends in
					// the fixed failure message.
					JSONObject notDataj = json.optJSONObject("versionInfosInfo");
					VersionInfo userProfile = new VersionInfo();
					userProfile.setVersionCode(notDataj.optInt("versionNum"));
					userProfile.setVersion(notDataj.optString("version"));
					// optBoolean gives false when "isLatest" is absent, so a partial reply reads
					// as not latest.
					userProfile.setLatest(notDataj.optBoolean("isLatest"));
					userProfile.setDownloadUrl(notDataj.optString("downloadUrl"));
					userProfile.setUpdateContent(notDataj.optString("updateContent"));
					this.notifySuccess(userProfile);
				} else {
					errorMsg = json.optString("errorMessage");
					// The ecode is passed on as the error code, so ecode 1003 arrives as "1003".
					notifyError(String.valueOf(ecode), errorMsg);
				}
			} catch (Exception exception) {
				notifyError("", "更新失败!");
			}
		} else {
			notifyError("", "更新失败!");
		}
	}

}
