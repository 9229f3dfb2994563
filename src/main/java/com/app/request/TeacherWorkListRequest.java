/*
 * Fetches homework lists for a teacher and returns a List<HomeworkItem>, each pairing an
 * Assignment with the class it belongs to. loadByTeacher sends only the teacher id. loadWorks
 * sends the school, class and subject ids from the fields plus a nested page object, so the
 * setters must run first. Both post to the same endpoint. parseResponse builds one HomeworkItem
 * per "worksInfo" entry and notifies the whole list once.
 */
package com.app.request;

import android.content.Context;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.duowan.mobile.netroid.NetroidError;
import com.dalbelor.yhzxandroid.app.yh.model.Assignment;
import com.dalbelor.yhzxandroid.app.yh.model.HomeworkItem;
import com.dalbelor.yhzxandroid.app.yh.model.Student;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//老师查询作业列表
public class TeacherWorkListRequest
        extends JsonRequest<List<HomeworkItem>> {
    /**
     * Only loadWorks reads these fields. pageNo and pageSize default to 0 and the string ids to
     * null.
     */
    private int pageNo;
    private int pageSize;
    private String schoolId;
    private String classId;
    private String subjectId;

    public TeacherWorkListRequest(Context context) {
        super(context);
    }

    /**
     * A null userId makes put drop "teacherId", leaving an empty body.
     */
    public void loadByTeacher(String userId) {
        try {
            JSONObject params = new JSONObject();
            params.put("teacherId", userId);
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
            // String ids that were never set are null, so put omits those keys, while the int page
            // values still go as 0.
            params.put("schoolId", this.schoolId);
            params.put("classId", this.classId);
            params.put("subjectId", this.subjectId);
            JSONObject page = new JSONObject();
            page.put("pageNo", this.pageNo);
            page.put("pageSize", this.pageSize);
            // For example, pageNo 3 and pageSize 20 produce "page":{"pageNo":3,"pageSize":20}.
            params.put("page", page);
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

    public String getSchoolId() {
        return this.schoolId;
    }

    public String getSubjectId() {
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

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setSubjectId(String subjectId) {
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
                    ArrayList<HomeworkItem> pair2List = new ArrayList<HomeworkItem>();
                    // An empty array gives an empty success list. If "worksInfo" is missing,
                    // length() throws and the catch reports "查询失败!".
                    JSONArray jsonArray = response.optJSONArray("worksInfo");
                    int i = 0;
                    for (; i < jsonArray.length(); i++) {
                        HomeworkItem pair = new HomeworkItem();
                        Assignment assignment = new Assignment();
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        String id = jsonObject.optString("id");
                        String title = jsonObject.optString("title");
                        String content2 = jsonObject.optString("content");
                        String createDate = jsonObject.optString("createdate");
                        // title goes to subject, content to deadline and the trimmed createdate to
                        // remark; no teacher name is read here.
                        assignment.setId(id);
                        assignment.setSubject(title);
                        assignment.setDeadline(content2);
                        // Keeps at most the first 19 characters: a 21-character timestamp loses
                        // its last 2, shorter values stay whole, and a missing value gives "".
                        assignment.setRemark(createDate.substring(0, Math.min(19, createDate.length())));
                        // The "classroom" object fills a Student used as the class info: its id
                        // goes into id and its className into name.
                        JSONObject jsonObject2 = jsonObject.optJSONObject("classroom");
                        Student student = new Student();
                        // Without "classroom" the Student stays blank but is still attached, so
                        // every HomeworkItem built here gets a non-null class info object.
                        if (jsonObject2 != null) {
                            String classId = jsonObject2.optString("id");
                            String className = jsonObject2.optString("className");
                            student.setId(classId);
                            student.setName(className);
                        }
                        pair.setAssignment(assignment);
                        pair.setClassInfo(student);
                        pair2List.add(pair);
                    }
                    notifySuccess(pair2List);
                    return;
                }
                // Reached for any ecode other than 1000; it passes the code as text along with the
                // server's errorMessage.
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
