/*
 * Downloads a teacher's classrooms together with their students and each student's parents,
 * building a three-level tree. That tree is a Student per classroom, a TeacherAccount per student
 * and a Notice2 per parent. fetchClassrooms sends the teacher id. parseResponse walks the nested
 * arrays and reports the whole list at once, or a sync failure.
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
import com.dalbelor.yhzxandroid.app.yh.model.Notice2;
import com.dalbelor.yhzxandroid.app.yh.model.Student;
import com.dalbelor.yhzxandroid.app.yh.model.TeacherAccount;

public class TeacherClassroomsRequest extends JsonRequest<List<Student>> {

	public TeacherClassroomsRequest(Context context) {
		super(context);
	}
	
	public void fetchClassrooms(String teacherId) {
		try {
			JSONObject params = new JSONObject();
			params.put("teacherId", teacherId);
			sendRequest("http://203.0.113.10:8088/teacher/getMyClassroomsAndStus", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void parseResponse(JSONObject response) {
		if (JsonHelper.isValid(response)) {
			try {
				int code = response.optInt("ecode");
				if(code == 1000){
					// Each classroom is held in a Student object, and the classroom's id and
					// classname fill its id and name.
					List<Student> classrooms = new ArrayList<Student>();
					JSONArray classArray = response.optJSONArray("classroomsStusInfo");
					// A missing "classroomsStusInfo" array leaves classArray null, so length()
					// throws and the catch reports a sync failure.
					for(int i = 0; i < classArray.length(); i++){
						Student classroom = new Student();
						JSONObject classJSON = classArray.optJSONObject(i);
						classroom.setId(classJSON.optString("id"));
						classroom.setName(classJSON.optString("classname"));
						// A classroom without a "students" array gets no student list rather than
						// an empty one. The same holds for a student without "parentslist".
						JSONArray stusJSON = classJSON.optJSONArray("students");
						if(null != stusJSON){
							List<TeacherAccount> stus = new ArrayList<TeacherAccount>();
							for(int j = 0; j < stusJSON.length(); j++){
								JSONObject stuJSON = stusJSON.optJSONObject(j);
								TeacherAccount stu = new TeacherAccount();
								stu.setId(stuJSON.optString("id"));
								stu.setName(stuJSON.optString("name"));
								// The student number from "snumber" is stored as the account.
								stu.setAccount(stuJSON.optString("snumber"));
								// The chat name is read only when iseasemob is 1; 0 or any other
								// value leaves it as the empty string. The flag itself is stored
								// unchanged.
								int eFlag = stuJSON.optInt("iseasemob");
								String eName = "";
								if(eFlag == 1){
									eName = stuJSON.optString("easemobname");
								}else if(eFlag == 0){
									eName = "";
								}
								stu.setEasemob(eFlag);
								stu.setEasemobName(eName);
								stu.setParentsPhone(stuJSON.optString("parentsPhone"));
								stu.setPhone(stuJSON.optString("phone"));
								JSONObject avatarJSON = stuJSON.optJSONObject("imagefile");
								if(null != avatarJSON){
									stu.setImageId(avatarJSON.optString("id"));
									// Student avatars are read from the lowercase "imgurl" key,
									// unlike the "imgUrl" key read by the other requests here.
									stu.setImageUrl(avatarJSON.optString("imgurl"));
								}
								JSONArray parentsArray = stuJSON.optJSONArray("parentslist");
								if(null != parentsArray){
									List<Notice2> contacts = new ArrayList<Notice2>();
									for(int k = 0; k < parentsArray.length(); k++){
										JSONObject parentJSON = parentsArray.optJSONObject(k);
										Notice2 contact = new Notice2();
										contact.setId(parentJSON.optString("id"));
										// Parent entries copy easemobname whatever their iseasemob
										// flag is. relation is kept as the raw integer.
										contact.setEasemob(parentJSON.optInt("iseasemob"));
										contact.setEasemobName(parentJSON.optString("easemobname"));
										contact.setPhone(parentJSON.optString("phone"));
										contact.setRelation(parentJSON.optInt("relation"));
										contacts.add(contact);
									}
									stu.setParents(contacts);
								}
								stus.add(stu);
							}
							classroom.setStudents(stus);
						}
						classrooms.add(classroom);
					}
					notifySuccess(classrooms);
				}else{
					String message = response.optString("errorMessage");
					notifyError(String.valueOf(code), message);
				}
			} catch (Exception e) {
				notifyError("", "同步学生信息失败!");
			}
		} else {
			notifyError("", "同步学生信息失败!");
		}
	}

	@Override
	protected void onRequestError(com.duowan.mobile.netroid.NetroidError error) {
		notifyError("", null == error ? "NULL" : error.getErrorMessage());
	}
}
