/*
 * Fetches one student's score in each subject, posting only the studentId, and maps each element
 * of scoresInfo into a SubjectScore. Each SubjectScore carries the numeric score, a Teacher built
 * from the nested subject object, and a Feedback built from the evalution text and the nested
 * teacher's name.
 */
package com.app.request;

import android.content.Context;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.duowan.mobile.netroid.NetroidError;
import com.dalbelor.yhzxandroid.app.yh.model.Feedback;
import com.dalbelor.yhzxandroid.app.yh.model.SubjectScore;
import com.dalbelor.yhzxandroid.app.yh.model.Teacher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentSubjectScores extends JsonRequest<List<SubjectScore>> {

	public StudentSubjectScores(Context mContext) {
		super(mContext);
	}

	public void requestSubjectScores(String studentId) {
		try {
			final JSONObject postData = new JSONObject();
			postData.put("studentId", studentId);

			sendRequest("http://203.0.113.10:8088/score/getMyScoreOfSubjects", postData);
		} catch (Exception e) {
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
					List<SubjectScore> scores = new ArrayList<SubjectScore>();
					JSONArray scoreArray = response.optJSONArray("scoresInfo");
					// A missing scoresInfo array makes length() throw, and a non-object element
					// leaves objScore null. Both cases end in the catch's fixed failure message,
					// and no list is delivered.
					for (int n = 0; n < scoreArray.length(); n++) {
						SubjectScore score = new SubjectScore();
						JSONObject objScore = scoreArray.optJSONObject(n);
						// optDouble yields NaN when score is absent or not numeric.
						score.setScore(objScore.optDouble("score"));
						JSONObject objSubject = objScore
								.optJSONObject("subject");
						Teacher teacher = new Teacher();
						if (objSubject != null) {
							// The Teacher object stores the subject's id as its name and
							// subjectName as its title. Without a subject object, both stay unset.
							teacher.setName(objSubject.optString("id"));
							teacher.setTitle(objSubject.optString("subjectName"));
						}

						score.setTeacher(teacher);

						// 评级
						Feedback lvl = new Feedback();

						JSONObject objteacher = objScore
								.optJSONObject("teacher");
						// A missing teacher object gives an empty teacher name instead of a null.
						String teacherName = objteacher == null ? "" : objteacher.optString("name");

						lvl.setEvaluation(objScore.optString("evalution"));
						lvl.setTeacherName(teacherName);
						score.setLevel(lvl);

						scores.add(score);
					}

					notifySuccess(scores);
				} else {
					String msg = response.optString("errorMessage");
					notifyError(String.valueOf(errorCode), msg);
				}
			} catch (Exception e) {
				notifyError("", "查询失败!");
			}
		} else {
			notifyError("", "查询失败!");
		}

	}
}
