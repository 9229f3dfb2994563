package com.app.request;

import android.content.Context;

import com.app.net.BaseRequest;
import com.app.net.ResponseChecker;
import com.duowan.mobile.netroid.q;

import org.json.JSONObject;

/**
 * 功能描述：删除活动
 */
public class CancelClassroomActivity extends BaseRequest<Boolean> {

	public CancelClassroomActivity(Context context) {
		super(context);
	}

	public void cancel(String classroomActivityId) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("classroomActivityId", classroomActivityId);
			post("http://203.0.113.10:8088/classroomActivity/cancelOurClassroomActivity", jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
			notifyError("", "请求错误!");
		}
	}

	@Override
	protected void onError(q error) {
		notifyError("", error == null ? "NULL" : error.c());
	}

	@Override
	protected void onResponse(JSONObject response) {
		if (ResponseChecker.isValid(response)) {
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
			notifyError("", "点击量更新失败!");
		}
	}

}
