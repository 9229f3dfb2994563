/*
 * Fetches a user's scores per subject for one test and maps each element of scoresInfo into a
 * ScoreStat holding the score, evaluation and subject name as text. It posts testId and userId to
 * the same endpoint path that the student subject score request uses.
 */
package com.app.request;

import android.content.Context;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.duowan.mobile.netroid.NetroidError;
import com.dalbelor.yhzxandroid.app.yh.model.ScoreStat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserTestScores extends JsonRequest<List<ScoreStat>> {

	private int testId;
	private int userId;
	private int schoolId;

	public int getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getTestId() {
		return testId;
	}

	public void setTestId(int testId) {
		this.testId = testId;
	}

	public UserTestScores(Context mContext) {
		super(mContext);
	}

	public void requestScores() {
		try {
			final JSONObject postData = new JSONObject();
			// testId and userId are 0 unless they were set before this call.
			postData.put("testId", this.testId);
			postData.put("userId", this.userId);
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
					List<ScoreStat> users = new ArrayList<ScoreStat>();
					JSONArray userArray = response.optJSONArray("scoresInfo");
					// A missing scoresInfo array makes length() throw, which ends in the fixed
					// failure message.
					for (int n = 0; n < userArray.length(); n++) {
						ScoreStat user = new ScoreStat();
						JSONObject objUser = userArray.optJSONObject(n);
						// score is read as text, so 87.5 arrives as "87.5".
						user.setScore(objUser.optString("score"));
						user.setEvaluation(objUser.optString("evalution"));
						// Every element needs a subject object. Without one, optJSONObject returns
						// null and the next call throws, and the catch then drops the whole list
						// in favour of the fixed failure message.
						JSONObject objSub = objUser.optJSONObject("subject");
						user.setSubjectName(objSub.optString("subjectName"));
						users.add(user);
					}

					notifySuccess(users);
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
