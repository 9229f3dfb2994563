/*
 * Loads the list of microcourses visible to a teacher, student or guest and delivers them as a
 * List<CourseDetail>. The role is fixed in the constructor. In loadMicrocourses it decides the
 * "type" code and which id key goes into the body. parseResponse turns each "microcoursesInfo"
 * entry into a CourseDetail with optional image data.
 */
package com.app.request;

import android.content.Context;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.duowan.mobile.netroid.NetroidError;
import com.dalbelor.yhzxandroid.app.yh.model.CourseDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//查询微课列表
public class MicrocourseListByRoleRequest
        extends JsonRequest<List<CourseDetail>> {
    /**
     * Chosen once at construction. There is no setter, so another role needs a new request object.
     */
    private UserRole role;

    public MicrocourseListByRoleRequest(Context context, UserRole role) {
        super(context);
        this.role = role;
    }

    /**
     * loadMicrocourses maps the three roles to the type codes 1, 2 and 0.
     */
    public static enum UserRole {
        teacher,
        student,
        guest;

        private UserRole() {
        }
    }

    public void loadMicrocourses(String userId) {
        try {
            JSONObject params = new JSONObject();
            // teacher sends type 1 with teacherId, student sends type 2 with studentId, and guest
            // sends type 0 with no id. A null role matches no branch and sends only "page".
            if (this.role == UserRole.teacher) {
                params.put("type", 1);
                params.put("teacherId", userId);
            } else if (this.role == UserRole.student) {
                params.put("type", 2);
                params.put("studentId", userId);
            } else if (this.role == UserRole.guest) {
                params.put("type", 0);
            }
            // The page is 0 in every request, because this class has no paging fields.
            params.put("page", 0);
            sendRequest("http://203.0.113.10:8088/microcourse/getMicrocourses", params);
            return;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRequestError(NetroidError error) {
        notifyError("", error == null ? "NULL" : error.getErrorMessage());
    }

    @Override
    protected void parseResponse(JSONObject response) {
        if (JsonHelper.isValid(response)) {
            try {
                int ecode = response.optInt("ecode");
                if (ecode == 1000) {
                    List<CourseDetail> courses = new ArrayList<CourseDetail>();
                    JSONArray jsonArray = response.optJSONArray("microcoursesInfo");
                    // If "microcoursesInfo" is missing, length() throws, and the catch below
                    // reports "查询失败!".
                    for (int i = 0; i < jsonArray.length(); i++) {
                        CourseDetail courseDetail = new CourseDetail();
                        JSONObject json = jsonArray.optJSONObject(i);
                        String id = json.optString("id");
                        String coursename = json.optString("coursename");
                        String courseInfo = json.optString("courseinfo");
                        // The course id goes into title3, coursename into subtitle and courseinfo
                        // into description2.
                        courseDetail.setTitle3(id);
                        courseDetail.setSubtitle(coursename);
                        courseDetail.setDescription2(courseInfo);
                        JSONObject jsonObject2 = json.optJSONObject("imagefile");
                        // The image id and URL are set only when an "imagefile" object exists;
                        // otherwise they stay at CourseDetail's defaults.
                        if (jsonObject2 != null) {
                            String imageId = jsonObject2.optString("id");
                            String imgUrl = jsonObject2.optString("imgUrl");
                            courseDetail.setImageId(imageId);
                            courseDetail.setImageUrl(imgUrl);
                        }
                        courses.add(courseDetail);
                    }
                    notifySuccess(courses);
                } else {
                    String errorMsg = response.optString("errorMessage");
                    notifyError(String.valueOf(ecode), errorMsg);
                }
            } catch (Exception e) {
                notifyError("", "查询失败!");
            }
        } else {
            notifyError("", "查询失败!");
        }
    }
}
