package com.app.request;

import android.content.Context;
import android.text.TextUtils;

import com.app.base.BaseListAdapter;
import com.app.base.ResponseChecker;
import com.duowan.mobile.netroid.q;
import com.dalbelor.yhzxandroid.app.yh.model.SubjectScore;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolImagesRequest extends BaseListAdapter<String[]> {

	public SchoolImagesRequest(Context c) {
		super(c);
	}

	public void loadSchoolImages(String schoolId) {
		try {
			JSONObject body = new JSONObject();
			body.put("schoolId", Integer.valueOf(schoolId));
			String url = "http://203.0.113.26:8088/" + "img/getImgsOfMyschool";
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
				ecode = json.optInt("ecode");
				if (ecode == 1000) {
					JSONArray jsonArray = json.optJSONArray("imagefilesInfo");
					String[] images = new String[jsonArray.length()];
					JSONObject itemObject;
					SubjectScore score;
					for (int i = 0; i < jsonArray.length(); i++) {
						score = new SubjectScore();
						itemObject = jsonArray.optJSONObject(i);
						String imageUrl = itemObject.optString("imgUrl");
						if(!TextUtils.isEmpty(imageUrl)) {
							images[i] = imageUrl;
						}
					}
					this.shootSuccess(images);
				} else {
					errorMsg = json.optString("errorMessage");
					shootError(String.valueOf(ecode), errorMsg);
				}
			} catch (Exception exception) {
				shootError("", "查询失败!");
			}
		} else {
			shootError("", "查询失败!");
		}
	}

}
