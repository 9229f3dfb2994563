/*
 * Fetches a class's homework list and delivers it as a List<Assignment>. loadByClass sends only a
 * class id. loadWorks sends the school, class and subject ids from the fields plus a nested page
 * object, so the setters must run before it. Both post to the same endpoint. parseResponse turns
 * each "worksInfo" entry into an Assignment with an attached Teacher and notifies the whole list
 * at once, or reports an error code and message.
 */
package com.app.request;

import android.content.Context;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.duowan.mobile.netroid.NetroidError;
import com.dalbelor.yhzxandroid.app.yh.model.Assignment;
import com.dalbelor.yhzxandroid.app.yh.model.Teacher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//班级作业列表
public class ClassWorkListRequest
        extends JsonRequest<List<Assignment>> {
    /**
     * Only loadWorks reads these fields; loadByClass takes its class id as an argument.
     */
    private String classId;
    /**
     * The int fields default to 0, so unset ids and page values are sent as 0.
     */
    private int schoolId;
    private int subjectId;
    private int pageNo;
    private int pageSize;

    public ClassWorkListRequest(Context contest) {
        super(contest);
    }

    /**
     * A null classId makes put drop the key, leaving an empty body.
     */
    public void loadByClass(String classId) {
        try {
            JSONObject params = new JSONObject();
            params.put("classId", classId);
            sendRequest("http://203.0.113.10:8088/work/getMyWork", params);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            notifyError("", "请求错误!");
        }
    }

    public void loadWorks() {
        try {
            JSONObject params = new JSONObject();
            params.put("schoolId", this.schoolId);
            // A classId that was never set is null, so this key is left out while the int ids
            // still go as 0.
            params.put("classId", this.classId);
            params.put("subjectId", this.subjectId);
            // Paging travels as a nested object: pageNo 2 and pageSize 10 give
            // "page":{"pageNo":2,"pageSize":10}.
            JSONObject json = new JSONObject();
            json.put("pageNo", this.pageNo);
            json.put("pageSize", this.pageSize);
            params.put("page", json);
            sendRequest("http://203.0.113.10:8088/work/getMyWork", params);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            notifyError("", "请求错误!");
        }
    }

    public String getClassId() {
        return this.classId;
    }

    public int getPageNo() {
        return this.pageNo;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public int getSchoolId() {
        return this.schoolId;
    }

    public int getSubjectId() {
        return this.subjectId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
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
                    List<Assignment> assignments = new ArrayList<Assignment>();
                    // An empty array gives an empty success list. If "worksInfo" is missing,
                    // optJSONArray returns null and length() throws, so the catch reports "查询失败!"
                    // instead.
                    JSONArray jsonArray = response.optJSONArray("worksInfo");
                    int i = 0;
                    for (; i < jsonArray.length(); i++) {
                        Assignment assignment = new Assignment();
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        String id = jsonObject.optString("id");
                        String title = jsonObject.optString("title");
                        String content = jsonObject.optString("content");
                        String attachment = jsonObject.optString("teacherName");
                        String createDate = jsonObject.optString("createdate");
                        // Values map across as follows: title to subject, content to deadline,
                        // teacherName to teacherName, and the trimmed createdate to remark.
                        assignment.setId(id);
                        assignment.setSubject(title);
                        assignment.setDeadline(content);
                        assignment.setTeacherName(attachment);
                        // Math.min keeps substring in range. A 21-character timestamp is cut to
                        // its first 19 characters, a 10-character value stays whole, and a missing
                        // value gives "".
                        assignment.setRemark(createDate.substring(0, Math.min(19, createDate.length())));
                        // A Teacher is attached even when "subject" is absent, left with unset
                        // fields. When "subject" is present, its id goes into name and its
                        // subjectName into title.
                        JSONObject teacherJson = jsonObject.optJSONObject("subject");
                        Teacher teacher = new Teacher();
                        if (teacherJson != null) {
                            String teacherId = teacherJson.optString("id");
                            String subejctName = teacherJson.optString("subjectName");
                            teacher.setName(teacherId);
                            teacher.setTitle(subejctName);
                        }
                        assignment.setTeacher(teacher);
                        assignments.add(assignment);
                    }
                    // One callback fires per reply: either this success list or one of the errors
                    // below.
                    notifySuccess(assignments);
                    return;
                }
                // Any ecode other than 1000, including 0 for a missing code, becomes an error with
                // the code as text.
                String errorMsg = response.optString("errorMessage");
                notifyError(String.valueOf(ecode), errorMsg);
            } catch (Exception e) {
                notifyError("", "查询失败!");
            }
        } else {
            notifyError("", "查询失败!");
        }
    }
}
