/*
 * Fetches one page of star teachers or star students and returns them as a Page of StarEntry. The
 * StarType given to the constructor is read twice. fetchStars uses it to pick the endpoint, and
 * parseResponse uses it to pick the array key and how each entry is built. Both branches read the
 * same school, name, imagefile and id keys. Teachers take tnumber and are stored in a
 * TeacherContact; students take snumber and are stored in a TeacherAccount. The body sent holds
 * only the paging block.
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
import com.dalbelor.yhzxandroid.app.yh.model.CampusEvent;
import com.dalbelor.yhzxandroid.app.yh.model.Page;
import com.dalbelor.yhzxandroid.app.yh.model.TeacherContact;
import com.dalbelor.yhzxandroid.app.yh.model.StarEntry;
import com.dalbelor.yhzxandroid.app.yh.model.TeacherAccount;

/**
 * Loads star teachers or star students into StarEntry items; the type picks both the URL and
 * the response key.
 */
public class StarRequest extends JsonRequest<Page<StarEntry>> {

	public enum StarType {
		teacher, student,
	}

	private int pageSize;

	private int pageNo;

	private StarType starType;

	public StarRequest(Context context, int pageSize, int pageNo,
			StarType starType) {
		super(context);
		this.pageSize = pageSize;
		this.pageNo = pageNo;
		this.starType = starType;
	}

	public void fetchStars() {
		try {
			JSONObject jsonObj = new JSONObject();

			JSONObject pageObj = new JSONObject();
			pageObj.put("pageNo", pageNo);
			pageObj.put("pageSize", pageSize);
			jsonObj.put("page", pageObj);

			// The type also decides which array is parsed in parseResponse, so both must stay in
			// step.
			String url = starType == StarType.teacher
					? "http://203.0.113.10:8088/teacher/getStarTeacher"
					: "http://203.0.113.10:8088/student/getStarStudent";
			sendRequest(url, jsonObj);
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
				if (ecode == 1000) {
					List<StarEntry> datas = new ArrayList<StarEntry>();
					// A null starType fails both teacher checks, so fetchStars and this method
					// both handle it as student.
					if (starType == StarType.teacher) {
						JSONArray dataArray = jsonObj
								.optJSONArray("teachersInfo");

						for (int i = 0; i < dataArray.length(); i++) {
							StarEntry item = new StarEntry();
							JSONObject dataObj = dataArray.optJSONObject(i);
							// schoolObj is used without a null check. An entry with no school
							// object therefore throws, and the whole page ends in the format-error
							// notifyError instead of a partial list.
							JSONObject schoolObj = dataObj
									.optJSONObject("school");
							CampusEvent school = new CampusEvent();
							school.setId(schoolObj.optString("id"));
							String sn = schoolObj.optString("schoolName");
							// The school name is stored both as the CampusEvent's event date and,
							// below, as the contact's schoolName.
							school.setEventDate(sn);

							String nikme = dataObj.optString("name");
							JSONObject imgObj = dataObj
									.optJSONObject("imagefile");
							String url = "";
							if (imgObj != null) {
								// The avatar key is the lowercase imgurl. Without imagefile the
								// URL stays empty text.
								url = imgObj.optString("imgurl");
							}
							String num = dataObj.optString("tnumber");
							String id = dataObj.optString("id");

							// Teacher entries are built as TeacherContact and student entries as
							// TeacherAccount; callers depend on these exact types.
							TeacherContact ta = new TeacherContact();
							ta.setId(id);
							ta.setUserNumber(num);
							ta.setName(nikme);
							ta.setSchool(school);
							ta.setSchoolName(sn);
							ta.setImageUrl(url);
							item.setTeacher(ta);
							datas.add(item);
						}
					} else {
						JSONArray dataArray = jsonObj
								.optJSONArray("studentsInfo");

						for (int i = 0; i < dataArray.length(); i++) {
							StarEntry item = new StarEntry();
							JSONObject dataObj = dataArray.optJSONObject(i);
							JSONObject schoolObj = dataObj
									.optJSONObject("school");
							CampusEvent school = new CampusEvent();
							school.setId(schoolObj.optString("id"));
							String sn = schoolObj.optString("schoolName");
							school.setEventDate(sn);

							String nikme = dataObj.optString("name");
							JSONObject imgObj = dataObj
									.optJSONObject("imagefile");
							String url = "";
							if (imgObj != null) {
								url = imgObj.optString("imgurl");
							}
							String num = dataObj.optString("snumber");
							String id = dataObj.optString("id");

							TeacherAccount ta = new TeacherAccount();
							ta.setId(id);
							// For students, the snumber value goes into account instead of a user
							// number.
							ta.setAccount(num);
							ta.setName(nikme);
							ta.setSchool(school);
							ta.setSchoolName(sn);
							ta.setImageUrl(url);
							item.setStudent(ta);
							datas.add(item);
						}
					}
					Page<StarEntry> page = new Page<StarEntry>();
					page.setDataList(datas);
					notifySuccess(page);
				} else {
					// Unlike the other requests here, an ecode other than 1000 is reported without
					// the code, with an empty first argument.
					notifyError("", jsonObj.optString("errorMessage"));
				}
			} catch (Exception e) {
				// Any exception while mapping, such as a missing array or school object, ends here
				// with one error for the whole page.
				notifyError("", "Response format error");
			}
		} else {
			// This message covers every response that JsonHelper.isValid rejects, not only a null one.
			notifyError("", "Response is null!");
		}
	}
}
