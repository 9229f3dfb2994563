/*
 * Asks the server for the teachers of one class, posting a JSON body that holds only classId, and
 * turns the reply into a list of TeacherContact objects. fetchTeachers builds the body and passes
 * it to sendRequest. The parseResponse and onRequestError overrides turn a reply or a NetroidError
 * into a single notifySuccess or notifyError call. Each teacher gets id, name, user number, chat
 * account, avatar, subject and phone.
 */
package com.app.request;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.duowan.mobile.netroid.NetroidError;
import com.dalbelor.yhzxandroid.app.yh.model.TeacherContact;
import com.dalbelor.yhzxandroid.app.yh.model.Teacher;

/**
 * Loads the teachers of a class as TeacherContact entries.
 */
public class ClassTeachersRequest extends JsonRequest<List<TeacherContact>> {

	public ClassTeachersRequest(Context context) {
		super(context);
	}
	/**
	 * If put throws a JSONException, the catch reports it through notifyError with a fixed message
	 * and no request is sent.
	 */
	public void fetchTeachers(String classId){
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("classId", classId);
			sendRequest("http://203.0.113.10:8088/user/getMyTeachers", jsonObj);
		} catch (Exception e) {
			e.printStackTrace();
			notifyError("", "请求错误!");
		}
	}

	@Override
	protected void onRequestError(NetroidError error) {
		notifyError("", null == error ? "NULL" : error.getErrorMessage());
	}

	@Override
	protected void parseResponse(JSONObject jsonObj) {
		if (JsonHelper.isValid(jsonObj)) {
			try {
				int ecode = jsonObj.optInt("ecode");
				// Only ecode 1000 is parsed. Any other value goes to notifyError with that code as
				// text, including 0 when the key is missing, because optInt defaults to 0.
				if (ecode == 1000) {
					List<TeacherContact> datas = new ArrayList<TeacherContact>();
					JSONArray dataArray = jsonObj.optJSONArray("teachersInfo");

					// A missing teachersInfo array leaves dataArray null, so length() throws and
					// the catch reports a query failure.
					for (int i = 0; i < dataArray.length(); i++) {
						TeacherContact account = new TeacherContact();
						JSONObject dataObj = dataArray.optJSONObject(i);
						account.setId(dataObj.optString("id"));
						account.setName(dataObj.optString("username"));
						account.setUserNumber(dataObj.optString("usernumber"));
						int iseasemob = dataObj.optInt("iseasemob");
						String chatAccount = "";
						// The chat account is kept, lower-cased, only when iseasemob is 1; for any
						// other value it stays empty.
						if (iseasemob == 1) {
							chatAccount = dataObj.optString("easemobname").toLowerCase();
						} else if (iseasemob == 0) {
							chatAccount = "";
						}
						
						account.setEasemob(iseasemob);
						account.setUserId(chatAccount);
						JSONObject imageFileJSONObject = dataObj.optJSONObject("imagefile");
						if (imageFileJSONObject != null) {
							String fileId = imageFileJSONObject.optString("id");
							String imgUrl = imageFileJSONObject.optString("imgUrl");
							account.setImageId(fileId);
							account.setImageUrl(imgUrl);
						}
						
						// 老师学科
						Teacher mySubject = new Teacher();
						// The subject id goes into name and subjectName into title. Without
						// mySubject the Teacher stays as constructed but is still attached.
						JSONObject ss = dataObj.optJSONObject("mySubject");
						if (ss != null) {
							mySubject.setName(ss.optString("id"));
							mySubject.setTitle(ss.optString("subjectName"));
						}
						account.setSubject(mySubject);
						account.setPhone(dataObj.optString("phone"));
						datas.add(account);
					}
					notifySuccess(datas);
				} else {
					String msg = jsonObj.optString("errorMessage");
					notifyError(String.valueOf(ecode), msg);
				}
			} catch (Exception e) {
				notifyError("", "查询失败!");
			}
		} else {
			notifyError("", "查询失败!");
		}
	}
}
