/*
 * Fetches one page of a school's scenery images as CampusEvent items that hold an image id and
 * URL. Unlike the requests configured through their constructors, this one takes schoolId, pageNo
 * and pageSize from setters. They must be set before fetchScenery, which reads them when it builds
 * the body. parseResponse maps each imagefilesInfo entry to an item.
 */
package com.app.request;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.duowan.mobile.netroid.NetroidError;
import com.dalbelor.yhzxandroid.app.yh.model.CampusEvent;

/**
 * @description 校园风采
 */
public class SchoolSceneryRequest extends JsonRequest<List<CampusEvent>> {

	public enum SceneryType {
		appearance, life
	}

	private SceneryType sceneryType;

	private String schoolId;

	private int pageNo;

	private int pageSize;

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public SchoolSceneryRequest(Context context, SceneryType sType) {
		super(context);
		this.sceneryType = sType;
	}

	public void fetchScenery() {
		String url = "http://203.0.113.10:8088/img/getSchoolScenery";
		JSONObject jsonObj = new JSONObject();

		try {
			// schoolId is sent as a number, so it must hold an integer string such as "12".
			jsonObj.put("schoolId", Integer.valueOf(schoolId));
			JSONObject pageObj = new JSONObject();
			pageObj.put("pageNo", pageNo);
			pageObj.put("pageSize", pageSize);
			jsonObj.put("page", pageObj);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		sendRequest(url, jsonObj);
	}

	@Override
	protected void onRequestError(NetroidError error) {
		notifyError("", null == error ? "NULL" : error.getErrorMessage());
	}

	@Override
	protected void parseResponse(JSONObject jsonObj) {
		if (JsonHelper.isValid(jsonObj)) {
			try {
				// A reply with no ecode is treated as success with a null list. An ecode other
				// than 1000 goes to notifyError with the code as text.
				if (jsonObj.has("ecode")) {
					int ecode = jsonObj.optInt("ecode");
					if (ecode == 1000) {
						List<CampusEvent> datas = new ArrayList<CampusEvent>();
						JSONArray dataArray = jsonObj
								.optJSONArray("imagefilesInfo");

						for (int i = 0; i < dataArray.length(); i++) {
							CampusEvent item = new CampusEvent();
							JSONObject dataObj = dataArray.optJSONObject(i);
							item.setImageId(dataObj.optString("id"));
							// Here the URL key is the camel-case imgUrl.
							item.setImageUrl(dataObj.optString("imgUrl"));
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
