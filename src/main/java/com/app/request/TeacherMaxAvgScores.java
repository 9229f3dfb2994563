/*
 * Fetches average and maximum scores for a teacher's classes in one subject and maps each element
 * of scoreCalculatedsInfo into a CourseRecord. The class and subject names travel inside other
 * model objects: the class name goes in a Student's name and the subject name in a Teacher's
 * title.
 */
package com.app.request;

import android.content.Context;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.duowan.mobile.netroid.NetroidError;
import com.dalbelor.yhzxandroid.app.yh.model.CourseRecord;
import com.dalbelor.yhzxandroid.app.yh.model.Student;
import com.dalbelor.yhzxandroid.app.yh.model.Teacher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherMaxAvgScores extends JsonRequest<List<CourseRecord>> {

	public TeacherMaxAvgScores(Context mContext) {
		super(mContext);
	}
	
	public void requestMaxAndAvg(String teacherId, String subjectName) {
		try {
			final JSONObject postData = new JSONObject();
			postData.put("teacherId", teacherId);
			// The argument named subjectName is sent under the subjectId key.
			postData.put("subjectId", subjectName);
			
			sendRequest("http://203.0.113.10:8088/score/getMyMaxAndAvgScore", postData);
		} catch(Exception e) {
			e.printStackTrace();
			notifyError("", "请求错误!");
		}
	}
	
	@Override
	protected void onRequestError(NetroidError netroidError) {
		notifyError("", netroidError == null ? "NULL" : netroidError.getErrorMessage());
	}

	@Override
	protected void parseResponse(JSONObject response) {
		if (JsonHelper.isValid(response)) {
			try {
				int errorCode = response.optInt("ecode");
				if (errorCode == 1000) {
					List<CourseRecord> records = new ArrayList<CourseRecord>();
					JSONArray recordArray = response.optJSONArray("scoreCalculatedsInfo");
					// A missing scoreCalculatedsInfo array makes length() throw, which the catch
					// turns into the fixed failure message.
					for (int n = 0; n < recordArray.length(); n++) {
						CourseRecord record = new CourseRecord();
						JSONObject objRecord = recordArray.optJSONObject(n);
						Student student = new Student();
						// The keys read here are all lower case, unlike the camel-case keys of the
						// ScoreStat replies.
						student.setName(objRecord.optString("classname"));
						record.setStudent(student);
						
						Teacher teacher = new Teacher();
						teacher.setTitle(objRecord.optString("subjectname"));
						record.setTeacher(teacher);
						
						// optDouble gives NaN for an absent or non-numeric avgscore or maxscore,
						// so display code sees NaN rather than 0.
						record.setAvgScore(objRecord.optDouble("avgscore"));
						record.setMaxScore(objRecord.optDouble("maxscore"));
						records.add(record);
					}
					
					notifySuccess(records);
				} else {
					String msg = response.optString("errorMessage");
					notifyError(String.valueOf(errorCode), msg);
				}
			} catch(Exception e) {
				notifyError("", "查询失败!");
			}
		} else {
			notifyError("", "查询失败!");
		}
	}

}
