/*
 * Fetches a school's image URLs as a String array with one slot per entry in the reply's
 * "imagefilesInfo". loadSchoolImages sends the school id as a number, and parseResponse fills the
 * array or reports an error.
 */
package com.app.request;

import android.content.Context;
import android.text.TextUtils;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.duowan.mobile.netroid.NetroidError;
import com.dalbelor.yhzxandroid.app.yh.model.SubjectScore;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolImagesRequest extends JsonRequest<String[]> {

	public SchoolImagesRequest(Context c) {
		super(c);
	}

	public void loadSchoolImages(String schoolId) {
		try {
			JSONObject body = new JSONObject();
			// The id must parse as an integer. A value such as "abc" or null throws
			// NumberFormatException, and the catch reports that as a request error.
			body.put("schoolId", Integer.valueOf(schoolId));
			String url = "http://203.0.113.26:8088/" + "img/getImgsOfMyschool";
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
					JSONArray jsonArray = json.optJSONArray("imagefilesInfo");
					// The array is sized to the JSON array, so its positions line up with the
					// reply's entries.
					String[] images = new String[jsonArray.length()];
					JSONObject itemObject;
					SubjectScore score;
					for (int i = 0; i < jsonArray.length(); i++) {
						score = new SubjectScore();
						itemObject = jsonArray.optJSONObject(i);
						String imageUrl = itemObject.optString("imgUrl");
						// An entry with an empty or missing imgUrl leaves its slot null. For
						// example, three entries where the second lacks a URL give [url0, null,
						// url2].
						if(!TextUtils.isEmpty(imageUrl)) {
							images[i] = imageUrl;
						}
					}
					this.notifySuccess(images);
				} else {
					errorMsg = json.optString("errorMessage");
					notifyError(String.valueOf(ecode), errorMsg);
				}
			} catch (Exception exception) {
				notifyError("", "查询失败!");
			}
		} else {
			notifyError("", "查询失败!");
		}
	}

}
