/*
 * Posts a class activity (user, class, text and an optional image) to the server and reports the
 * outcome as a Boolean through the JsonRequest callbacks. The fields are filled by the
 * five-argument constructor or by the setters. releaseActivity then builds the JSON body from them
 * and hands it to sendRequest. The reply arrives in parseResponse, which notifies success only for
 * ecode 1000, while transport failures come through onRequestError instead.
 */
package com.app.request;

import android.content.Context;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.duowan.mobile.netroid.NetroidError;

import org.json.JSONObject;

//班级活动发表
public class ActivityReleaseRequest
        extends JsonRequest<Boolean> {
    private String classId;
    private String content;
    private String image;
    private String userId;

    public String getClassId() {
        return this.classId;
    }

    public String getContent() {
        return this.content;
    }

    public String getImage() {
        return this.image;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public ActivityReleaseRequest(Context context) {
        super(context);
    }

    public ActivityReleaseRequest(Context context, String userId, String classId, String content, String image) {
        super(context);
        // Only this constructor changes timeoutMs and retryCount; the one-argument constructor
        // keeps the JsonRequest defaults.
        this.timeoutMs = 1000000;
        this.retryCount = 0;
        this.userId = userId;
        this.classId = classId;
        this.content = content;
        this.image = image;
    }


    /**
     * Must run after the fields are set. If userId, classId or content is null, JSONObject.put
     * drops that key from the body instead of sending null.
     */
    public void releaseActivity() {
        JSONObject params = new JSONObject();
        try {
            params.put("userId", this.userId);
            params.put("classId", this.classId);
            params.put("content", this.content);
            // An image that is null or empty is sent as the string "0", so the "image" key is
            // present in every body.
            if (this.image != null && !this.image.equals("")) {
                params.put("image", this.image);
            } else {
                params.put("image", "0");
            }
            sendRequest("http://203.0.113.10:8088/classroomActivity/releaseOurClassroomActivity", params);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            notifyError("", "请求错误!");
        }
    }

    @Override
    protected void onRequestError(NetroidError error) {
        // A null error is reported with the literal message "NULL".
        notifyError("", error == null ? "NULL" : error.getErrorMessage());
    }

    @Override
    protected void parseResponse(JSONObject response) {
        // A reply that JsonHelper rejects skips straight to the generic failure at the end.
        if (JsonHelper.isValid(response)) {
            int ecode;
            try {
                // optInt yields 0 when "ecode" is missing, so such a reply falls to the error
                // branch with code "0".
                ecode = response.optInt("ecode");
                if (ecode == 1000) {
                    notifySuccess(Boolean.valueOf(true));
                    return;
                }
                Boolean.valueOf(false);
                String errorMsg = response.optString("errorMessage");
                // The numeric ecode becomes the error code string, e.g. 2001 becomes "2001",
                // paired with the server's errorMessage, which is "" if absent.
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
