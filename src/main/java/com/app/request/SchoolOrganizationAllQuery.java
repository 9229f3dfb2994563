/*
 * Loads the whole address book for a school, grade or class and shapes it into titled groups for
 * display. queryAll sends the four filters, and parseResponse reads schoolOrganizationInfo. Each
 * classroom becomes a CourseInfo holding its students and their parents; each staff group becomes
 * a CourseInfo holding its teachers. Classrooms are collected under a Group with id 1 and the
 * student title, staff groups under a Group with id 2 and the colleague title. Any exception while
 * parsing turns into one address-book-query-failed error instead of a partial result.
 */
package com.app.request;

import android.content.Context;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.duowan.mobile.netroid.NetroidError;
import com.dalbelor.yhzxandroid.app.yh.model.CourseInfo;
import com.dalbelor.yhzxandroid.app.yh.model.Group;
import com.dalbelor.yhzxandroid.app.yh.model.Guardian;
import com.dalbelor.yhzxandroid.app.yh.model.Notice2;
import com.dalbelor.yhzxandroid.app.yh.util.NameUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolOrganizationAllQuery extends JsonRequest<List<Group>> {

	public SchoolOrganizationAllQuery(Context context) {
		super(context);
	}

	/**
	 * The filters are sent exactly as given, with no checks; type travels as a plain int.
	 */
	public void queryAll(String schoolId, String gradeId, String classId, int type) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("schoolId", schoolId);
			jsonObject.put("gradeId", gradeId);
			jsonObject.put("classId", classId);
			jsonObject.put("type", type);
			sendRequest("http://203.0.113.10:8088/schoolOrganization/getOurSchoolOrganizationAll", jsonObject);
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
					List<Group> groups = new ArrayList<Group>();
					// If schoolOrganizationInfo is missing, info is null and the next line throws.
					// The catch then reports the query failure.
					JSONObject info = response.optJSONObject("schoolOrganizationInfo");
					JSONArray classrooms = info.optJSONArray("classrooms");
					// The student group is added only when at least one classroom exists, so the
					// result holds either one or two groups.
					if (classrooms != null && classrooms.length() > 0) {
						Group myStudentGroup = new Group();
						myStudentGroup.setId("1");
						myStudentGroup.setTitle("我的学生");
						List<CourseInfo> myStudents = new ArrayList<CourseInfo>();
						for (int i = 0; i < classrooms.length(); i++) {
							CourseInfo courseInfo = new CourseInfo();
							JSONObject jsonObject = classrooms.optJSONObject(i);
							// The classroom id is stored through setName and the class name
							// through setUrl. Position 2 marks classroom entries; staff groups
							// below use position 1.
							courseInfo.setName(jsonObject.optString("id"));
							String name = jsonObject.optString("className");
							courseInfo.setUrl(name);
							courseInfo.setTotal(jsonObject.optInt("classCount"));
							courseInfo.setPosition(2);
							JSONArray students = jsonObject.optJSONArray("students");
							List<Guardian> guardians = new ArrayList<Guardian>();
							if (students != null && students.length() > 0) {

								for (int j = 0; j < students.length(); j++) {
									JSONObject item = students.optJSONObject(j);
									// Each student becomes a Guardian of type 2, and teachers
									// below get type 1. This lets both kinds share one model while
									// staying distinguishable.
									Guardian guardian = new Guardian();
									guardian.setId(item.optString("id"));
									String stuname = item.optString("username");
									guardian.setName(stuname);
									guardian.setEasemobName(item.optString("easemobname"));
									guardian.setEasemob(item.optInt("iseasemob"));
									guardian.setUserNumber(item.optString("usernumber"));
									// Pinyin and initials are derived from the same username
									// through NameUtil, so they change whenever the name does.
									guardian.setPinyin(NameUtil.toPinyin(stuname));
									guardian.setInitials(NameUtil.getInitials(stuname));
									JSONObject imagefile = item.optJSONObject("imagefile");
									if (imagefile != null) {
										guardian.setImageId(imagefile.optString("id"));
										guardian.setImageUrl(imagefile.optString("imgUrl"));
									}
									JSONArray parents = item.optJSONArray("myParents");
									// A student without a myParents array is left without a parent
									// list being set. An empty array gives an empty list.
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
									guardian.setType(2);
									guardians.add(guardian);
								}
							}
							courseInfo.setItems(guardians);
							myStudents.add(courseInfo);
						}
						myStudentGroup.setItems(myStudents);
						groups.add(myStudentGroup);
					}
					// The colleague group is always appended, even when groups is missing and the
					// list stays empty. The loop condition rechecks groupss for null on every
					// pass, so a missing array just skips the loop.
					JSONArray groupss = info.optJSONArray("groups");
					Group myColleagues = new Group();
					myColleagues.setId("2");
					myColleagues.setTitle("我的同事");
					List<CourseInfo> myTeachers = new ArrayList<CourseInfo>();
					for (int i = 0; groupss != null && i < groupss.length(); i++) {
						CourseInfo courseInfo = new CourseInfo();
						JSONObject gradeObject = groupss.optJSONObject(i);
						courseInfo.setName(gradeObject.optString("id"));
						String gradeName = gradeObject.optString("groupName");
						courseInfo.setUrl(gradeName);
						courseInfo.setTotal(gradeObject.optInt("groupCount"));
						courseInfo.setPosition(1);
						JSONArray teachers = gradeObject.optJSONArray("teachers");
						List<Guardian> guardians = new ArrayList<Guardian>();
						if (teachers != null && teachers.length() > 0) {
							for (int j = 0; j < teachers.length(); j++) {
								JSONObject item = teachers.optJSONObject(j);
								Guardian guardian = new Guardian();
								guardian.setId(item.optString("id"));
								String stuname = item.optString("username");
								// Only teachers have a phone copied here, through
								// setGuardianPhone. No parent list is read for them.
								String phone = item.optString("phone");
								guardian.setName(stuname);
								guardian.setGuardianPhone(phone);
								guardian.setEasemobName(item.optString("easemobname"));
								guardian.setEasemob(item.optInt("iseasemob"));
								guardian.setUserNumber(item.optString("usernumber"));
								guardian.setPinyin(NameUtil.toPinyin(stuname));
								guardian.setInitials(NameUtil.getInitials(stuname));
								guardian.setType(1);
								JSONObject imagefile = item.optJSONObject("imagefile");
								if (imagefile != null) {
									guardian.setImageId(imagefile.optString("id"));
									guardian.setImageUrl(imagefile.optString("imgUrl"));
								}
								guardians.add(guardian);
							}
						}
						courseInfo.setItems(guardians);
						myTeachers.add(courseInfo);
					}
					myColleagues.setItems(myTeachers);
					groups.add(myColleagues);
					// The order is fixed: the student group comes first when present, and the
					// colleague group comes last.
					notifySuccess(groups);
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
