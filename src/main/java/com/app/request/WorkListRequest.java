/*
 * Builds the request body in one of two ways. fetchByTeacher posts only a teacherId. fetchWorks
 * posts schoolId, classId, subjectId and a paging block, all read from fields the setters must
 * fill first. Both send to the same endpoint. parseResponse maps every worksInfo entry to an
 * Assignment plus a Student holding the class id and name.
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
import com.dalbelor.yhzxandroid.app.yh.model.Assignment;
import com.dalbelor.yhzxandroid.app.yh.model.HomeworkItem;
import com.dalbelor.yhzxandroid.app.yh.model.Student;

/**
 * Loads assignments and pairs each with the class it was set for; results arrive as a list of
 * HomeworkItem through notifySuccess.
 */
public class WorkListRequest extends JsonRequest<List<HomeworkItem>> {

	public WorkListRequest(Context context) {
		super(context);
	}

	/**
	 * classId is sent as text, while schoolId and subjectId go out as numbers that default to 0 if
	 * never set.
	 */
	private String classId;

	private int schoolId;

	private int subjectId;

	private int pageNo;

	private int pageSize;

	/**
	 * This path sends no paging values or school, class or subject filters, so those fields have
	 * no effect here.
	 */
	public void fetchByTeacher(String teacherId) {
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("teacherId", teacherId);
			sendRequest("http://203.0.113.10:8088/work/getMyWork", jsonObj);
		} catch (Exception e) {
			e.printStackTrace();
			notifyError("", "请求错误!");
		}
	}

	public void fetchWorks() {
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("schoolId", schoolId);
			// A null classId makes JSONObject.put remove the key, so the body then has no classId.
			jsonObj.put("classId", classId);
			jsonObj.put("subjectId", subjectId);

			JSONObject pageObj = new JSONObject();
			pageObj.put("pageNo", pageNo);
			pageObj.put("pageSize", pageSize);
			jsonObj.put("page", pageObj);

			sendRequest("http://203.0.113.10:8088/work/getMyWork", jsonObj);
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

	public void setPageSize(final int pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	protected void onRequestError(NetroidError error) {
		notifyError("", null == error ? "NULL" : error.getErrorMessage());
	}

	@Override
	protected void parseResponse(JSONObject jsonObj) {
		if (JsonHelper.isValid(jsonObj)) {
			try {
				int ecode = jsonObj.optInt("ecode");
				if (ecode == 1000) {
					List<HomeworkItem> datas = new ArrayList<HomeworkItem>();
					JSONArray dataArray = jsonObj.optJSONArray("worksInfo");

					for (int i = 0; i < dataArray.length(); i++) {
						HomeworkItem pair = new HomeworkItem();
						Assignment assignment = new Assignment();
						JSONObject dataObj = dataArray.optJSONObject(i);
						assignment.setId(dataObj.optString("id"));
						// title is stored as the assignment's subject and content as its deadline.
						assignment.setSubject(dataObj.optString("title"));
						assignment.setDeadline(dataObj.optString("content"));
						// Keeps the first 19 characters of the date, or all of a shorter one.
						String createDate = dataObj.optString("createdate");
						// A missing createdate reads as empty text, so substring(0, 0) yields an
						// empty remark without throwing. A 25-character value is cut to 19.
						assignment.setRemark(createDate.substring(0, Math.min(19, createDate.length())));

						JSONObject classInfo = dataObj
								.optJSONObject("classroom");
						// The class is stored in a Student object. Without classroom the Student
						// stays as constructed but is still paired with the assignment.
						Student student = new Student();
						if (classInfo != null) {
							student.setId(classInfo.optString("id"));
							student.setName(classInfo.optString("className"));
						}
						pair.setAssignment(assignment);
						pair.setClassInfo(student);

						datas.add(pair);
					}

					notifySuccess(datas);
				} else {
					String msg = jsonObj.optString("errorMessage");
					// Server errors carry the ecode as text. Parse failures and rejected replies
					// use an empty code and a fixed message.
					notifyError(String.valueOf(ecode), msg);
				}
			} catch (Exception e) {
				notifyError("", "查询失败!");
			}
		} else {
			notifyError("", "查询失败!");
		}
	}
}
