/*
 * Loads every grade with its subjects and returns them as a List<Chapter>, where each Chapter
 * holds a list of Teacher objects standing for the subjects. fetchAllGrades posts an empty body.
 * parseResponse walks the nested "gradesInfo" and "subjects" arrays.
 */
package com.app.request;

import android.content.Context;
import android.util.Log;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.duowan.mobile.netroid.NetroidError;
import com.dalbelor.yhzxandroid.app.yh.model.Chapter;
import com.dalbelor.yhzxandroid.app.yh.model.Teacher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//获取年级和科目列表
public class GradeListRequest
        extends JsonRequest<List<Chapter>> {
    public GradeListRequest(Context context) {
        super(context);
        // Set in the constructor, so retryCount is 0 for every instance.
        this.retryCount = 0;
    }

    public void fetchAllGrades() {
        JSONObject params = new JSONObject();
        // Not wrapped in a try block, so anything sendRequest throws propagates to the caller.
        sendRequest("http://203.0.113.10:8088/grade/getAllGrades", params);
        // The body is an empty object, so this always logs "{}", after sendRequest has returned.
        Log.i("获取年级和科目", params.toString());
    }

    @Override
    protected void onRequestError(NetroidError error) {
        notifyError("", error == null ? "NULL" : error.getErrorMessage());
    }

    @Override
    protected void parseResponse(JSONObject response) {
        if (JsonHelper.isValid(response)) {
            int ecode;
            try {
                ecode = response.optInt("ecode");
                if (ecode == 1000) {
                    List<Chapter> chapters = new ArrayList<Chapter>();
                    // If "gradesInfo" is missing, length() is called on null and throws; the catch
                    // reports this as the grade query failure.
                    JSONArray jsonArray = response.optJSONArray("gradesInfo");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Chapter chapter = new Chapter();
                        JSONObject json = jsonArray.optJSONObject(i);
                        // The grade id goes into title and gradeName into summary.
                        chapter.setTitle(json.optString("id"));
                        chapter.setSummary(json.optString("gradeName"));
                        JSONArray jsonArray1 = json.optJSONArray("subjects");
                        // A grade with no "subjects" array keeps whatever sections a fresh Chapter
                        // has, while an empty array sets an empty list.
                        if (jsonArray1 != null) {
                            List<Teacher> teachers = new ArrayList<Teacher>();
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                Teacher teacher = new Teacher();
                                // If an entry is not an object, optJSONObject(j) returns null, and
                                // the resulting NullPointerException ends the whole parse in the
                                // catch.
                                String name = jsonArray1.optJSONObject(j).optString("id");
                                String title = jsonArray1.optJSONObject(j).optString("subjectName");
                                teacher.setName(name);
                                teacher.setTitle(title);
                                teachers.add(teacher);
                            }
                            chapter.setSections(teachers);
                        }
                        chapters.add(chapter);
                    }
                    notifySuccess(chapters);
                    return;
                }
                String errorMsg = response.optString("errorMessage");
                notifyError(String.valueOf(ecode), errorMsg);
                return;
            } catch (Exception e) {
                notifyError("", "年级和科目信息查询失败!");
                return;
            }
        }
        notifyError("", "年级和科目信息查询失败!");
    }
}
