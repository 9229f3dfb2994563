/*
 * Fetches the classrooms of a teacher as a list of Student objects, each holding an id, class
 * name, master flag and head count. loadTeacherClassrooms posts the teacher id, and parseResponse
 * turns "classroomInfosInfo" into the list or reports an error.
 */
package com.app.request;

import android.content.Context;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.duowan.mobile.netroid.NetroidError;
import com.dalbelor.yhzxandroid.app.yh.model.Student;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherClassroomsRequest2 extends JsonRequest<List<Student>> {


	public TeacherClassroomsRequest2(Context c) {
		super(c);
	}

	public void loadTeacherClassrooms(String teacherId) {
		try {
			JSONObject body = new JSONObject();
			body.put("teacherId", teacherId);
			
			String url = "http://203.0.113.26:8088/" + "teacher/getMyClassrooms";
			sendRequest(url, body);
		} catch (JSONException e) {
			e.printStackTrace();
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
					List<Student> data = new ArrayList<Student>();
					// If "classroomInfosInfo" is missing, the length() call below throws and the
					// catch reports the fixed failure message.
					JSONArray jsonArray = json.optJSONArray("classroomInfosInfo");

					for (int i = 0; i < jsonArray.length(); i++) {
						Student classroom = new Student();
						JSONObject itemObject = jsonArray.optJSONObject(i);
						// A null entry still adds an empty Student, so the list keeps one element
						// per array entry, and three entries with one null give three items.
						if (itemObject != null) {
							classroom.setId(itemObject.optString("id"));
							classroom.setName(itemObject.optString("classname"));
							// ismaster and totalPeople read as 0 when absent.
							classroom.setIsMaster(itemObject.optInt("ismaster"));
							classroom.setTotalPeople(itemObject.optInt("totalPeople"));
						}
						data.add(classroom);
					}

					this.notifySuccess(data);
				}
				else {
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
