/*
 * Loads homework for a class and returns each item as a HomeworkItem wrapping an Assignment with
 * id, title, content, teacher name, trimmed creation time and subject. Two entry points post to
 * the same endpoint. loadWorksByClass sends only a class id, while loadWorks sends school, class,
 * subject and paging values that must first be set through the setters. parseResponse reads
 * "worksInfo" from the reply and reports either the list or an error.
 */
package com.app.request;

import android.content.Context;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.duowan.mobile.netroid.NetroidError;
import com.dalbelor.yhzxandroid.app.yh.model.Assignment;
import com.dalbelor.yhzxandroid.app.yh.model.HomeworkItem;
import com.dalbelor.yhzxandroid.app.yh.model.Teacher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkListRequest2 extends JsonRequest<List<HomeworkItem>> {
	/**
	 * These fields feed loadWorks only, and loadWorksByClass ignores them. If unset, the ints are
	 * 0 and classId is null.
	 */
	private int schoolId;
	private String classId;
	private int subjectId;
	private int pageNo;
	private int pageSize;

	public WorkListRequest2(Context c) {
		super(c);
	}

	public void loadWorksByClass(String classId) {
		try {
			// This body holds only classId, without the paging object that loadWorks adds.
			JSONObject body = new JSONObject();
			body.put("classId", classId);

			String url = "http://203.0.113.26:8088/" + "work/getMyWork";
			sendRequest(url, body);
		} catch (Exception e) {
			e.printStackTrace();
			notifyError("", "请求错误!");
		}
	}

	public void loadWorks() {
		try {
			JSONObject body = new JSONObject();
			body.put("schoolId", schoolId);
			body.put("classId", classId);
			body.put("subjectId", subjectId);

			// Paging is nested under "page", so pageNo 3 with pageSize 15 gives
			// {"pageNo":3,"pageSize":15}.
			JSONObject pageJsonObject = new JSONObject();
			pageJsonObject.put("pageNo", pageNo);
			pageJsonObject.put("pageSize", pageSize);

			body.put("page", pageJsonObject);
			String url = "http://203.0.113.26:8088/" + "work/getMyWork";

			sendRequest(url, body);
		} catch (Exception e) {
			e.printStackTrace();
			notifyError("", "请求错误!");
		}
	}

	public int getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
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
					List<HomeworkItem> pairList = new ArrayList<HomeworkItem>();
					JSONArray jsonArray = json.optJSONArray("worksInfo");
					JSONObject itemObject;
					JSONObject teacherJSON;
					// A missing "worksInfo" array makes length() throw, so the catch reports the
					// fixed failure message instead of an empty list.
					for (int i = 0; i < jsonArray.length(); i++) {
						HomeworkItem pair = new HomeworkItem();
						Assignment info = new Assignment();
						itemObject = jsonArray.optJSONObject(i);
						info.setId(itemObject.optString("id"));
						info.setSubject(itemObject.optString("title"));
						info.setDeadline(itemObject.optString("content"));
						info.setTeacherName(itemObject.optString("teacherName"));
						String createDate = itemObject.optString("createdate");
						// The creation time is cut to at most 19 characters. A 21-character value
						// keeps its first 19 and a shorter one is kept whole. A missing one gives
						// "" because optString returns "", and substring(0, 0) stays empty.
						info.setRemark(createDate.substring(0, Math.min(19, createDate.length())));

						teacherJSON = itemObject.optJSONObject("subject");
						Teacher t = new Teacher();

						// Without a "subject" object the Assignment still gets an empty Teacher
						// rather than null.
						if (teacherJSON != null) {
							t.setName(teacherJSON.optString("id"));
							t.setTitle(teacherJSON.optString("subjectName"));
						}

						info.setTeacher(t);

						pair.setAssignment(info);
						pairList.add(pair);
					}

					this.notifySuccess(pairList);
				} else {
					errorMsg = json.optString("errorMessage");
					// The ecode is passed on as text, so ecode 1005 becomes "1005".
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
