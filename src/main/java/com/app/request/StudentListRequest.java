/*
 * Loads one page of a class's students, each with an id, name, number, phones, avatar, easemob
 * name and an optional list of parents. The constructor fixes page size and number, and
 * loadStudents sends them with the class id. parseResponse turns "studentsInfo" into a Page of
 * TeacherAccount objects whose parents are Notice2 entries.
 */
package com.app.request;

import android.content.Context;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.duowan.mobile.netroid.NetroidError;
import com.dalbelor.yhzxandroid.app.yh.model.Notice2;
import com.dalbelor.yhzxandroid.app.yh.model.Page;
import com.dalbelor.yhzxandroid.app.yh.model.TeacherAccount;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentListRequest extends JsonRequest<Page<TeacherAccount>> {

	/**
	 * Paging is fixed for the object's life and has no setters, so another page needs a new
	 * request.
	 */
	private int pageNo;
	private int pageSize;

	public StudentListRequest(Context c, int pageSize, int pageNo) {
		super(c);
		this.pageSize = pageSize;
		this.pageNo = pageNo;
	}

	public void loadStudents(String classId) {
		try {
			JSONObject body = new JSONObject();
			body.put("classId", classId);

			// Paging is nested under "page", so pageNo 1 with pageSize 20 gives
			// {"pageNo":1,"pageSize":20}.
			JSONObject pageJsonObject = new JSONObject();
			pageJsonObject.put("pageNo", pageNo);
			pageJsonObject.put("pageSize", pageSize);

			body.put("page", pageJsonObject);
			String url = "http://203.0.113.26:8088/" + "student/getMyStudents";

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
					List<TeacherAccount> data = new ArrayList<TeacherAccount>();
					JSONArray jsonArray = json.optJSONArray("studentsInfo");
					JSONObject itemObject;
					// A missing "studentsInfo" array makes length() throw, and the catch reports
					// the fixed failure message instead of an empty page.
					for (int i = 0; i < jsonArray.length(); i++) {
						TeacherAccount t = new TeacherAccount();
						itemObject = jsonArray.optJSONObject(i);
						t.setId(itemObject.optString("id"));
						t.setName(itemObject.optString("name"));
						t.setAccount(itemObject.optString("snumber"));

						int isEasemob = itemObject.optInt("iseasemob");
						String easemobName = "";
						// The easemob name is read and lowercased only when iseasemob is 1. For 0,
						// a missing flag or any other value it stays empty. For example, flag 1
						// with "Tom01" gives "tom01", while flag 2 gives "".
						if (isEasemob == 1) {
							easemobName = itemObject.optString("easemobname").toLowerCase();
						} else if (isEasemob == 0) {
							easemobName = "";
						}
						t.setEasemob(isEasemob);
						t.setEasemobName(easemobName);
						t.setParentsPhone(itemObject.optString("parentsPhone"));
						t.setPhone(itemObject.optString("phone"));
						JSONObject imagefile = itemObject
								.optJSONObject("imagefile");
						// Without an "imagefile" object the avatar fields stay unset. The URL is
						// read from the lowercase key "imgurl".
						if (imagefile != null) {
							t.setImageId(imagefile.optString("id"));
							t.setImageUrl(imagefile.optString("imgurl"));
						}

						JSONArray jsonArrayParent = itemObject
								.optJSONArray("parentslist");
						// Parents are set only when "parentslist" exists, and their easemob names
						// are stored as sent, without the lowercasing applied to the student.
						if (jsonArrayParent != null) {
							JSONObject parentJSONObject;
							List<Notice2> parentsList = new ArrayList<Notice2>();
							for (int j = 0; j < jsonArrayParent.length(); j++) {
								parentJSONObject = jsonArrayParent
										.optJSONObject(j);
								Notice2 p = new Notice2();
								p.setId(parentJSONObject.optString("id"));
								p.setEasemob(parentJSONObject.optInt("iseasemob"));
								p.setEasemobName(parentJSONObject.optString("easemobname"));
								p.setPhone(parentJSONObject.optString("phone"));
								p.setRelation(parentJSONObject.optInt("relation"));

								parentsList.add(p);
							}
							t.setParents(parentsList);
						}
						data.add(t);
					}

					// The Page holds only the data list, and the paging values are not copied into
					// it.
					Page<TeacherAccount> page = new Page<TeacherAccount>();

					page.setDataList(data);
					this.notifySuccess(page);
				} else {
					errorMsg = json.optString("errorMessage");
					notifyError(String.valueOf(ecode), errorMsg);
				}
			} catch (Exception exception) {
				notifyError("", "查询失败!");
			}
		}
		else {
			notifyError("", "查询失败!");
		}
	}

}
