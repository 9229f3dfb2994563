/*
 * Loads a school's organization for the given school, grade and class filters and flattens it into
 * one list of CourseInfo entries. parseResponse appends classrooms with their students and
 * parents, then grades without members, then staff groups with their teachers, in that order. Each
 * member Guardian records in groupId the id of the classroom or group it came from. Any exception
 * during parsing is reported as one address-book-query-failed error instead of a result.
 */
package com.app.request;

import android.content.Context;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.duowan.mobile.netroid.NetroidError;
import com.dalbelor.yhzxandroid.app.yh.model.CourseInfo;
import com.dalbelor.yhzxandroid.app.yh.model.Guardian;
import com.dalbelor.yhzxandroid.app.yh.model.Notice2;
import com.dalbelor.yhzxandroid.app.yh.util.NameUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolOrganizationQuery extends JsonRequest<List<CourseInfo>> {

	public SchoolOrganizationQuery(Context context) {
		super(context);
	}

	/**
	 * All four filters are sent as given; type travels as a plain int.
	 */
	public void query(String schoolId, String gradeId, String classId, int type) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("schoolId", schoolId);
			jsonObject.put("gradeId", gradeId);
			jsonObject.put("classId", classId);
			jsonObject.put("type", type);
			sendRequest("http://203.0.113.10:8088/schoolOrganization/getOurSchoolOrganization", jsonObject);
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
	protected void parseResponse(JSONObject response) {
		if (JsonHelper.isValid(response)) {
			try {
				int ecode = response.optInt("ecode");
				if (ecode == 1000) {
					List<CourseInfo> courseInfos = new ArrayList<CourseInfo>();
					// If the reply has no schoolOrganizationInfo object, info is null. The next
					// access then throws and ends in the catch below.
					JSONObject info = response.optJSONObject("schoolOrganizationInfo");
					// position: 2 = class, 3 = grade, 1 = group
					JSONArray classrooms = info.optJSONArray("classrooms");
					if (classrooms != null && classrooms.length() > 0) {

						for (int i = 0; i < classrooms.length(); i++) {
							CourseInfo courseInfo = new CourseInfo();
							JSONObject jsonObject = classrooms.optJSONObject(i);
							// The id is kept in a local variable so that each student's groupId
							// can point back to this classroom.
							String id = jsonObject.optString("id");
							courseInfo.setName(id);
							String name = jsonObject.optString("className");
							courseInfo.setUrl(name);
							courseInfo.setPosition(2);
							courseInfo.setTotal(jsonObject.optInt("classCount"));
							JSONArray students = jsonObject.optJSONArray("students");
							List<Guardian> guardians = new ArrayList<Guardian>();
							if (students != null && students.length() > 0) {

								for (int j = 0; j < students.length(); j++) {
									JSONObject item = students.optJSONObject(j);
									Guardian guardian = new Guardian();
									guardian.setId(item.optString("id"));
									String stuname = item.optString("username");
									// Both username and name get the same value here.
									// SchoolOrganizationAllQuery sets only name.
									guardian.setUsername(stuname);
									guardian.setName(stuname);
									guardian.setEasemobName(item.optString("easemobname"));
									guardian.setEasemob(item.optInt("iseasemob"));
									guardian.setUserNumber(item.optString("usernumber"));
									guardian.setPinyin(NameUtil.toPinyin(stuname));
									guardian.setInitials(NameUtil.getInitials(stuname));
									JSONArray parents = item.optJSONArray("myParents");
									// Without a myParents array, setParents is skipped. With one,
									// each entry becomes a Notice2, in server order.
									if (parents != null) {
										List<Notice2> notice2s = new ArrayList<Notice2>();
										for (int k = 0; k < parents.length(); k++) {
											JSONObject parent = parents.optJSONObject(k);
											Notice2 notice2 = new Notice2();
											notice2.setId(parent.optString("id"));
											notice2.setEasemob(parent.optInt("iseasemob"));
											notice2.setEasemobName(parent.optString("easemobname"));
											notice2.setPhone(parent.optString("phone"));
											notice2.setRelation(parent.optInt("relation"));
											notice2s.add(notice2);
										}
										guardian.setParents(notice2s);
									}
									guardian.setGroupId(id);
									guardian.setType(2);
									guardians.add(guardian);
								}
							}
							courseInfo.setItems(guardians);
							courseInfos.add(courseInfo);
						}
					}
					JSONArray grades = info.optJSONArray("grades");
					if (grades != null) {
						for (int i = 0; i < grades.length(); i++) {
							JSONObject gradeObject = grades.optJSONObject(i);
							CourseInfo courseInfo = new CourseInfo();
							courseInfo.setName(gradeObject.optString("id"));
							String name = gradeObject.optString("gradeName");
							courseInfo.setUrl(name);
							// Grade entries carry only id, name, count and position 3. Their
							// member list is an empty list, never filled.
							courseInfo.setPosition(3);
							courseInfo.setTotal(gradeObject.optInt("gradeCount"));
							List<Guardian> guardians = new ArrayList<Guardian>();
							courseInfo.setItems(guardians);
							courseInfos.add(courseInfo);
						}
					}
					JSONArray groups = info.optJSONArray("groups");
					if (groups != null) {
						for (int i = 0; i < groups.length(); i++) {
							JSONObject gradeObject = groups.optJSONObject(i);
							CourseInfo courseInfo = new CourseInfo();
							String id = gradeObject.optString("id");
							courseInfo.setName(gradeObject.optString("id"));
							String gradeName = gradeObject.optString("groupName");
							courseInfo.setUrl(gradeName);
							courseInfo.setTotal(gradeObject.optInt("groupCount"));
							courseInfo.setPosition(1);
							// Items stay null when the teachers array is absent, but become a
							// list, possibly empty, when it exists. Consumers must handle both a
							// null and an empty member list.
							List<Guardian> guardians = null;
							JSONArray teachers = gradeObject.optJSONArray("teachers");
							if (teachers != null) {
								guardians = new ArrayList<Guardian>();
								for (int j = 0; j < teachers.length(); j++) {
									JSONObject item = teachers.optJSONObject(j);
									Guardian guardian = new Guardian();
									guardian.setId(item.optString("id"));
									String stuname = item.optString("username");
									guardian.setUsername(stuname);
									guardian.setName(stuname);
									guardian.setEasemobName(item.optString("easemobname"));
									guardian.setEasemob(item.optInt("iseasemob"));
									guardian.setUserNumber(item.optString("usernumber"));
									guardian.setPinyin(NameUtil.toPinyin(stuname));
									guardian.setInitials(NameUtil.getInitials(stuname));
									// groupId ties each teacher to this staff group's id, the same
									// way students point to their classroom.
									guardian.setGroupId(id);
									guardian.setType(1);
									guardians.add(guardian);
								}
								courseInfo.setItems(guardians);
							}
							courseInfos.add(courseInfo);
						}
					}
					// The list can be empty when none of the three arrays is present, and that is
					// still reported as success.
					notifySuccess(courseInfos);
				} else {
					String errorMsg = response.optString("errorMessage");
					notifyError(String.valueOf(ecode), errorMsg);
				}
			} catch (Exception e) {
				notifyError("", "通讯录查询失败!");
			}
		} else {
			notifyError("", "通讯录查询失败!");
		}
	}

}
