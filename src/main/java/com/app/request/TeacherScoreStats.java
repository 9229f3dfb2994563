/*
 * Queries score statistics for one test from a teacher's side, narrowed to a subject. Callers set
 * testId, subjectId and userId, then call requestScores to post them. The reply is parsed the same
 * way as the per-class statistics request, with each scoreNumsInfo element becoming one text-only
 * ScoreStat.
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

public class TeacherScoreStats extends JsonRequest<List<ScoreStat>> {
    /**
     * All three ids stay 0 until their setters run. requestScores reads them at call time, so the
     * setters must come first.
     */
    private int testId;
    private int userId;
    private int subjectId;

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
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


    public TeacherScoreStats(Context mContext) {
        super(mContext);
    }

    public void requestScores() {
        try {
            final JSONObject postData = new JSONObject();
            postData.put("testId", this.testId);
            postData.put("subjectId", this.subjectId);
            postData.put("userId", this.userId);
            // With testId 5, subjectId 3 and userId 12, the body is
            // {"testId":5,"subjectId":3,"userId":12}.
            sendRequest("http://203.0.113.10:8088/score/getMaxAndAvgScoreAndScoreNumByTeacher", postData);
        } catch (Exception e) {
            e.printStackTrace();
            notifyError("", "请求错误!");
        }
    }

    @Override
    protected void onRequestError(NetroidError netroidError) {
        // A null error is reported as the text NULL instead of being dereferenced.
        notifyError("", netroidError == null ? "NULL" : netroidError.getErrorMessage());
    }

    @Override
    protected void parseResponse(JSONObject response) {
        if (JsonHelper.isValid(response)) {
            try {
                int errorCode = response.optInt("ecode");
                // Only ecode 1000 counts as success. A missing ecode reads as 0 and is forwarded
                // as error code "0".
                if (errorCode == 1000) {
                    List<ScoreStat> scores = new ArrayList<ScoreStat>();
                    JSONArray scoreArray = response.optJSONArray("scoreNumsInfo");
                    // Without scoreNumsInfo, length() on the null array throws and the catch
                    // reports the fixed failure message. An empty array succeeds with an empty
                    // list.
                    for (int n = 0; n < scoreArray.length(); n++) {
                        ScoreStat score = new ScoreStat();
                        JSONObject objScore = scoreArray.optJSONObject(n);
                        // optString keeps every value as text, so 88 arrives as "88" and an absent
                        // key as an empty string.
                        score.setMaxSumScore(objScore.optString("maxSumScore"));
                        score.setSumAvgSubScore(objScore.optString("sumAvgSubScore"));
                        score.setOrderSumAvg(objScore.optString("orderSumAvg"));
                        score.setClassName(objScore.optString("className"));
                        score.setMaxSubScore(objScore.optString("maxSubScore"));
                        score.setSubjectName(objScore.optString("subjectName"));
                        score.setOrderAvgSub(objScore.optString("orderAvgSub"));
                        score.setAvgSubScore(objScore.optString("avgSubScore"));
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
