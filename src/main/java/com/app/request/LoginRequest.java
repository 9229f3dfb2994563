/*
 * Sends a user number and password as a JSON body to the login endpoint and turns the reply into
 * an Account that goes to notifySuccess, or a message that goes to notifyError. Set the username
 * and password before calling login, which builds the body and passes it to sendRequest. Replies
 * arrive in the overridden parseResponse, which branches on the user type in userInfo: types 1 to
 * 3 share one mapping and type 4 has its own. Transport failures arrive in onRequestError.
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
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.model.CampusEvent;
import com.dalbelor.yhzxandroid.app.yh.model.CourseInfo;
import com.dalbelor.yhzxandroid.app.yh.model.Chapter;
import com.dalbelor.yhzxandroid.app.yh.model.Student;
import com.dalbelor.yhzxandroid.app.yh.model.Subject;
import com.dalbelor.yhzxandroid.app.yh.util.JsonUtil;

public class LoginRequest extends JsonRequest<Account> {

	/**
	 * Sent under the key usernumber by login.
	 */
	private String username;
	private String password;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public LoginRequest(Context context) {
		super(context);
	}

	public void login() {
		JSONObject obj=new JSONObject();
		try {
			obj.put("usernumber", username);
			obj.put("password", password);
		} catch (JSONException e) {
			e.printStackTrace();
			notifyError("", "请求错误!");
		}
		sendRequest("http://203.0.113.10:8088/user/login", obj);
	}
	
	@Override
	public void sendRequest(String url, JSONObject object) {
		super.sendRequest(url, object);
	}

	@Override
	protected void onRequestError(NetroidError error) {
		// A null error is still reported, as the text "NULL" with an empty code.
		notifyError("", error == null ? "NULL":error.getErrorMessage());
	}

	@Override
	protected void parseResponse(JSONObject response) {
		// A reply that fails isValid gets the same generic login-failed message as a parse
		// exception.
		Boolean result = JsonHelper.isValid(response);
		if (result) {
			try {
				int e_code = response.optInt("ecode");
				// ecode 1000 is the only success code; any other code forwards the server's
				// errorMessage with an empty error code.
				if (e_code == 1000) {
					Account account = new Account();
					// getJSONObject throws if userInfo is absent, and the catch at the bottom
					// turns that into the generic failure.
					JSONObject userInfo = response.getJSONObject("userInfo");
					int type = userInfo.optInt("type");
					// Any type outside 1 to 4 matches neither branch, so an Account with no fields
					// set is still passed to notifySuccess.
					if (type == 1 || type == 2 || type == 3) {
						account.setId(userInfo.optString("id"));
						account.setAccount(userInfo.optString("usernumber"));
						// emKey is filled only when the flag is 1; any other value leaves it as an
						// empty string.
						int isEasemob = userInfo.optInt("iseasemob");
						String easemobname = "";
						if (isEasemob == 1) {
							easemobname = userInfo.optString("easemobname");
						} else if (isEasemob == 0) {
							easemobname = "";
						}
						account.setEasemob(isEasemob);
						account.setEmKey(easemobname);
						account.setName(userInfo.optString("name"));
						account.setPhone(userInfo.optString("phone"));
						// Point is read as an int and then turned into a string, so a missing or
						// non-numeric value becomes "0".
						account.setPoint(String.valueOf(userInfo.optInt("point")));

						// Types 2 and 3 read a flat classroom list and a subject; type 1 reads
						// grades that each hold their own classrooms.
						if (type != 1) {
							JSONArray myClassrooms = userInfo.optJSONArray("classrooms");
							List<Student> students = new ArrayList<Student>();
							if (myClassrooms != null) {
								// id of the class whose classType is 0
								String mainClassId = "";
								String classIds = "";
								String classNames = "";
								// For example, classes A (id 5, classType 1) and B (id 7,
								// classType 0) give classNames "A、B", classIds "5-7" and
								// masterClassId "7". If several classes have classType 0, the last
								// one wins; if none do, masterClassId stays "".
								for (int i = 0; i < myClassrooms.length(); i++) {
									// A non-object entry makes obj null, and the
									// NullPointerException ends in the generic failure.
									JSONObject obj = myClassrooms.optJSONObject(i);
									String className = obj.optString("className");
									String id = obj.optString("id");
									int classType = obj.optInt("classType");
									mainClassId = classType == 0 ? id : mainClassId;
									Student student = new Student();
									student.setId(id);
									student.setName(className);
									student.setClassType(classType);
									students.add(student);
									// The separator is added after every entry except the last, so
									// a single class yields just its name and id.
									if (i < myClassrooms.length() - 1) {
										classNames = classNames + className + "、";
										classIds = classIds + id + "-";
									} else {
										classNames = classNames + className;
										classIds = classIds + id;
									}
								}
								account.setClassList(students);
								account.setClassNames(classNames);
								account.setClassId(classIds);
								account.setMasterClassId(mainClassId);
							}

							JSONObject subjectObj = userInfo.optJSONObject("subject");
							if (subjectObj != null) {
								Subject subject = new Subject();
								subject.setId(subjectObj.optString("id"));
								subject.setSubjectName(subjectObj.optString("subjectName"));
								account.setOwner(subject);
							}
						} else {
							JSONArray gradeArray = userInfo.optJSONArray("grades");
							if (gradeArray != null) {
								String gradeIds = "";
								String gradeNames = "";
								List<Chapter> grades = new ArrayList<Chapter>();
								// Each grade becomes a Chapter with the grade id in title, the
								// grade name in summary, and its classrooms as Student objects in
								// notices. Ids and names are joined the same way as the classrooms
								// above.
								for (int i = 0; i < gradeArray.length(); i++) {
									JSONObject gradeObj = gradeArray.optJSONObject(i);
									Chapter grade = new Chapter();
									String id = gradeObj.optString("id");
									String gradeName = gradeObj.optString("gradeName");
									grade.setTitle(id);
									grade.setSummary(gradeName);
									if (i < gradeArray.length() - 1) {
										gradeNames = gradeNames + gradeName + "、";
										gradeIds = gradeIds + id + "-";
									} else {
										gradeNames = gradeNames + gradeName;
										gradeIds = gradeIds + id;
									}
									JSONArray classArray = gradeObj.optJSONArray("myClassrooms");
									if (classArray != null) {
										List<Student> classrooms = new ArrayList<Student>();
										for (int j = 0; j < classArray.length(); j++) {
											JSONObject classObj = classArray.optJSONObject(j);
											// "" is passed as the fallback when id or className is
											// absent.
											String classId = JsonUtil.getString("id", classObj, "");
											String className = JsonUtil.getString("className", classObj, "");
											Student classroom = new Student();
											classroom.setId(classId);
											classroom.setName(className);
											classrooms.add(classroom);
										}
										grade.setNotices(classrooms);
									}
									grades.add(grade);
								}
								account.setChapters(grades);
								account.setGradeId(gradeIds);
								account.setGradeNameStrs(gradeNames);
							}
						}

						// 机构信息
						JSONObject schoolObj = userInfo.optJSONObject("school");
						if (schoolObj != null) {
							CampusEvent completeCampus = new CampusEvent();
							completeCampus.setId(schoolObj.optString("id"));
							completeCampus.setEventDate(schoolObj.optString("schoolName"));
							account.setSchool(completeCampus);
							account.setSchoolName(schoolObj.optString("schoolName"));
						}

						JSONObject imageFileObj = userInfo.optJSONObject("imagefile");
						if (imageFileObj != null) {
							account.setImageId(imageFileObj.optString("id"));
							account.setImageUrl(imageFileObj.optString("imgUrl"));
						}

						account.setUserType(type);

						// Each CourseInfo holds the group id in name and groupName in url.
						JSONArray groupArray = userInfo.optJSONArray("myGroups");
						if (groupArray != null) {
							List<CourseInfo> groups = new ArrayList<CourseInfo>();
							for (int i = 0; i < groupArray.length(); i++) {
								JSONObject groupObj = groupArray.optJSONObject(i);
								CourseInfo group = new CourseInfo();
								group.setName(groupObj.optString("id"));
								group.setUrl(groupObj.optString("groupName"));
								groups.add(group);
							}
							account.setGroupList(groups);
						}
					} else if (type == 4) {
						account.setId(userInfo.optString("id"));
						account.setAccount(userInfo.optString("usernumber"));
						int isEasemob = userInfo.optInt("iseasemob");
						String easemobname = "";
						if (isEasemob == 1) {
							easemobname = userInfo.optString("easemobname");
						} else if (isEasemob == 0) {
							easemobname = "";
						}
						account.setEasemob(isEasemob);
						account.setEmKey(easemobname);
						account.setName(userInfo.optString("name"));
						account.setPhone(userInfo.optString("phone"));
						account.setPoint(userInfo.optString("point"));
						JSONArray myClassrooms = userInfo.optJSONArray("classrooms");
						List<Student> students = new ArrayList<Student>();
						Student student = new Student();
						// Only the first classroom is used, so classId is a single id with no "-"
						// joining, and masterClassId is never set.
						if(myClassrooms != null && myClassrooms.length() > 0){
							JSONObject obj = myClassrooms.optJSONObject(0);
							String id = obj.optString("id");
							String className = obj.optString("className");
							student.setId(id);
							student.setName(className);
							students.add(student);
							account.setClassList(students);
							account.setClassId(id);
							account.setClassNames(className);
						}

						// 机构信息
						JSONObject schoolObj = userInfo.optJSONObject("school");
						if (schoolObj != null) {
							CampusEvent completeCampus = new CampusEvent();
							completeCampus.setId(schoolObj.optString("id"));
							completeCampus.setEventDate(schoolObj.optString("schoolName"));
							account.setSchool(completeCampus);
							account.setSchoolName(schoolObj.optString("schoolName"));
							// For this type the grade id comes from the school object, not from a
							// grades array.
							account.setGradeId(schoolObj.optString("gradeId"));
						}

						JSONObject imageFileObj = userInfo.optJSONObject("imagefile");
						if (imageFileObj != null) {
							account.setImageId(imageFileObj.optString("id"));
							account.setImageUrl(imageFileObj.optString("imgUrl"));
						}

						account.setUserType(type);
					}
					notifySuccess(account);
				} else {
					notifyError("", response.optString("errorMessage"));
				}
			} catch (Exception e) {
				notifyError("", "登录失败,请重新登录!");
			}
		} else {
			notifyError("", "登录失败,请重新登录!");
		}
	}

}
