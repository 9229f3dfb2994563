/*
 * Pages through the tests of a grade. requestTestInfos posts the school, grade and class ids with
 * a nested page object, and parseResponse maps each element of testInfosInfo into a TestInfo.
 */
package com.app.request;

import android.content.Context;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.duowan.mobile.netroid.NetroidError;
import com.dalbelor.yhzxandroid.app.yh.model.TestInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TestInfoList extends JsonRequest<List<TestInfo>> {

	public TestInfoList(Context mContext) {
		super(mContext);
	}

	public void requestTestInfos(int schoolId, String gradeId, String classId,
			int pageNumber, int pageSize) {
		try {
			final JSONObject postData = new JSONObject();
			postData.put("gradeId", gradeId);
			postData.put("classId", classId);
			postData.put("schoolId", schoolId);

			JSONObject page = new JSONObject();
			// For schoolId 1, gradeId "3", classId "2" and page 1 of size 20, the body is
			// {"gradeId":"3","classId":"2","schoolId":1,"page":{"pageNo":1,"pageSize":20}}.
			page.put("pageNo", pageNumber);
			page.put("pageSize", pageSize);
			postData.put("page", page);

			sendRequest("http://203.0.113.10:8088/testInfo/getTestInfoOfGrade",
					postData);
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
					List<TestInfo> grades = new ArrayList<TestInfo>();
					JSONArray gradeArray = response
							.optJSONArray("testInfosInfo");
					// A missing testInfosInfo array throws on length() and ends in the fixed
					// failure message. An empty array yields an empty list.
					for (int n = 0; n < gradeArray.length(); n++) {
						TestInfo grade = new TestInfo();
						JSONObject objGrade = gradeArray.optJSONObject(n);
						// The test's numeric id is stored through setScore, and a missing id reads
						// as 0. testName goes into the label.
						grade.setScore(objGrade.optInt("id"));
						grade.setLabel(objGrade.optString("testName"));
						grade.setTestTime(objGrade.optString("testTime"));

						grades.add(grade);
					}

					notifySuccess(grades);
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
