/*
 * Loads the photos listed under one school scenery image, given by imgId, as a list of CampusPhoto
 * with a description and an image URL. fetchChildren posts the id, and parseResponse maps each
 * imagefilesInfo entry.
 */
package com.app.request;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.duowan.mobile.netroid.NetroidError;
import com.dalbelor.yhzxandroid.app.yh.model.CampusPhoto;

public class SceneryChildrenRequest extends JsonRequest<List<CampusPhoto>> {

	public SceneryChildrenRequest(Context context) {
		super(context);
	}
	
	public void fetchChildren(String imgId) {
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("imgId", imgId);
			sendRequest("http://203.0.113.10:8088/img/getSchoolSceneryChildren", jsonObj);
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
				// A valid reply with no ecode key counts as success with a null list, so listeners
				// must accept null. When ecode is present, only 1000 is parsed and other values go
				// to notifyError.
				if (jsonObj.has("ecode")) {
					int ecode = jsonObj.optInt("ecode");
					if (ecode == 1000) {
						List<CampusPhoto> datas = new ArrayList<CampusPhoto>();
						JSONArray dataArray = jsonObj
								.optJSONArray("imagefilesInfo");

						for (int i = 0; i < dataArray.length(); i++) {
							CampusPhoto item = new CampusPhoto();
							JSONObject dataObj = dataArray.optJSONObject(i);
							// The description comes from the key prief and the URL from the
							// lowercase key imgurl.
							item.setDescription(dataObj.optString("prief"));
							item.setImageUrl(dataObj.optString("imgurl"));
							datas.add(item);
						}

						notifySuccess(datas);
					} else {
						String msg = jsonObj.optString("errorMessage");
						notifyError(String.valueOf(ecode), msg);
					}
				} else {
					notifySuccess(null);
				}
			} catch (Exception e) {
				notifyError("", "查询失败!");
			}
		} else {
			notifyError("", "查询失败!");
		}
	}

}
