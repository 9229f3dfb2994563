/*
 * Publishes a homework assignment for a class and subject and reports the outcome as a Boolean.
 * The request fields are set by the seven-argument constructor or by the setters. releaseWork
 * copies them into the JSON body and calls sendRequest. parseResponse notifies true only for ecode
 * 1000, and transport failures arrive through onRequestError with the library's message.
 */
package com.app.request;

import android.content.Context;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.duowan.mobile.netroid.NetroidError;

import org.json.JSONObject;

//发布作业
public class WorkReleaseRequest
        extends JsonRequest<Boolean> {
    private String classId;
    private int status;
    private String content;
    private String schoolId;
    private String subjectId;
    private String title;
    private String userId;

    public String getSchoolId() {
        return this.schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getClassId() {
        return this.classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getSubjectId() {
        return this.subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public WorkReleaseRequest(Context context) {
        super(context);
    }

    /**
     * Only this constructor changes timeoutMs and retryCount. With the one-argument constructor
     * those stay at JsonRequest's defaults, and every field must come from the setters.
     */
    public WorkReleaseRequest(Context context, String schoolId, String userId, String classId, String subjectId, String title, String content) {
        super(context);
        this.timeoutMs = 1000000;
        this.retryCount = 0;
        this.schoolId = schoolId;
        this.userId = userId;
        this.classId = classId;
        this.subjectId = subjectId;
        this.title = title;
        this.content = content;
    }

    /**
     * Sends userId, schoolId, classId, subjectId, title and content as strings; put leaves out any
     * that are null.
     */
    public void releaseWork() {
        JSONObject params = new JSONObject();

        try {
            params.put("userId", this.userId);
            params.put("schoolId", this.schoolId);
            params.put("classId", this.classId);
            params.put("subjectId", this.subjectId);
            params.put("title", this.title);
            params.put("content", this.content);
            sendRequest("http://203.0.113.10:8088/work/releaseMyWork", params);
            return;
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
        // A reply that JsonHelper rejects falls through to the final "发表失败!".
        if (JsonHelper.isValid(response)) {
            int ecode;
            try {
                // A missing "ecode" reads as 0, so it is reported as error code "0".
                ecode = response.optInt("ecode");
                if (ecode == 1000) {
                    notifySuccess(Boolean.valueOf(true));
                    return;
                }
                Boolean.valueOf(false);
                String errorMsg = response.optString("errorMessage");
                // The error code is the ecode as text, e.g. 3001 becomes "3001", paired with
                // errorMessage, or "" if that is absent.
                notifyError(String.valueOf(ecode), errorMsg);
                return;
            } catch (Exception e) {
                notifyError("", "发表失败!");
                return;
            }
        }
        notifyError("", "发表失败!");
    }
}
