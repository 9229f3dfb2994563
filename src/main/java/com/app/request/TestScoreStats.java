/*
 * Fetches score statistics for a whole test from its testId. Each scoreNumsInfo element becomes a
 * ScoreStat holding the maxSumScore, sumAvgSubScore, orderSumAvg, class name and test name as
 * text. Both the outgoing body and each reply are written to the error log through the imported
 * Log class.
 */
package com.app.request;

import android.content.Context;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.duowan.mobile.netroid.NetroidError;
import com.umeng.socialize.utils.Log;
import com.dalbelor.yhzxandroid.app.yh.model.ScoreStat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TestScoreStats extends JsonRequest<List<ScoreStat>> {

	public TestScoreStats(Context mContext) {
		super(mContext);
	}
	
	public void requestScores(int testId) {
		try {
			final JSONObject postData = new JSONObject();
			postData.put("testId", testId);
			sendRequest("http://203.0.113.10:8088/score/getMaxAndAvgScoreAndScoreNum", postData);
			// This log line runs only after sendRequest returns without throwing.
			Log.e("testId:" + postData.toString());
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
		// The whole response is logged before the validity check runs.
		Log.e(response.toString());
		if (JsonHelper.isValid(response)) {
			try {
				int errorCode = response.optInt("ecode");
				if (errorCode == 1000) {
					List<ScoreStat> scores = new ArrayList<ScoreStat>();
					JSONArray scoreArray = response.optJSONArray("scoreNumsInfo");
					for (int n = 0; n < scoreArray.length(); n++) {
						ScoreStat score = new ScoreStat();
						JSONObject objScore = scoreArray.optJSONObject(n);
						// Unlike the per-class and per-teacher requests, this one never reads
						// maxSubScore, subjectName, orderAvgSub or avgSubScore, so those stay
						// unset on each ScoreStat.
						score.setMaxSumScore(objScore.optString("maxSumScore"));
						score.setSumAvgSubScore(objScore.optString("sumAvgSubScore"));
						score.setOrderSumAvg(objScore.optString("orderSumAvg"));
						score.setClassName(objScore.optString("className"));
						score.setTestName(objScore.optString("testName"));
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
