/*
 * Fetches one page of a class's activity feed and returns it as a Page of ClassDynamic items. The
 * constructor fixes page size and number, and loadActivities adds the school, grade and class ids
 * before handing the JSON body to the inherited sendRequest. parseResponse maps each activity in
 * the reply to its text, images, sender account and classroom, while onRequestError handles
 * transport failures. Each of these paths ends in a notifySuccess or notifyError call.
 */
package com.app.request;

import android.content.Context;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.duowan.mobile.netroid.NetroidError;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.model.CampusPhoto;
import com.dalbelor.yhzxandroid.app.yh.model.ClassDynamic;
import com.dalbelor.yhzxandroid.app.yh.model.Page;
import com.dalbelor.yhzxandroid.app.yh.model.Student;
import com.dalbelor.yhzxandroid.app.yh.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassroomActivityRequest extends JsonRequest<Page<ClassDynamic>> {

	/**
	 * Both paging values are set at construction and sent on every call, and there is no setter,
	 * so fetching another page needs a new request.
	 */
	private int pageNo;
	private int pageSize;

	public ClassroomActivityRequest(Context c, int pageSize, int pageNo) {
		super(c);
		this.pageSize = pageSize;
		this.pageNo = pageNo;
	}

	public void loadActivities(String schoolId, String gradeId, String classId) {
		try {
			JSONObject body = new JSONObject();
			body.put("schoolId", schoolId);
			body.put("gradeId", gradeId);
			body.put("classId", classId);

			// Paging is nested under "page", so pageNo 2 with pageSize 10 gives
			// {"pageNo":2,"pageSize":10} beside the three ids.
			JSONObject pageJsonObject = new JSONObject();
			pageJsonObject.put("pageNo", pageNo);
			pageJsonObject.put("pageSize", pageSize);
			body.put("page", pageJsonObject);

			String url = "http://203.0.113.26:8088/" + "classroomActivity/getOurClassroomActivity";
			sendRequest(url, body);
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
	protected void parseResponse(JSONObject json) {
		if (JsonHelper.isValid(json)) {
			int ecode;
			String errorMsg;
			try {
				ecode = json.optInt("ecode");
				// 1000 is the only ecode this parser accepts as success. optInt gives 0 when the
				// key is missing, so such a reply takes the error branch.
				if (ecode == 1000) {
					List<ClassDynamic> loginResultList = new ArrayList<ClassDynamic>();
					JSONArray jsonArray = json.optJSONArray("classroomActivitysInfo");
					JSONObject itemObject;
					// If "classroomActivitysInfo" is absent, optJSONArray returns null and
					// length() throws, and the catch below turns that into the fixed failure
					// message.
					for (int i = 0; i < jsonArray.length(); i++) {
						ClassDynamic loginResult = new ClassDynamic();
						itemObject = jsonArray.optJSONObject(i);
						loginResult.setId(itemObject.optString("id"));
						loginResult.setContent(itemObject.optString("content"));
						loginResult.setCreateDate(itemObject.optString("createdate"));

						JSONArray imagefiles = itemObject.optJSONArray("imagefiles");
						// Images are set only when the array exists and is non-empty, and
						// otherwise the item's images stay unset.
						if (imagefiles != null && imagefiles.length() > 0) {
							List<CampusPhoto> campusPhotoList = new ArrayList<CampusPhoto>();
							for (int j = 0; j < imagefiles.length(); j++) {
								JSONObject imagefilesJSon = imagefiles.optJSONObject(j);
								CampusPhoto campusPhoto = new CampusPhoto();
								campusPhoto.setImageId(imagefilesJSon.optString("id"));
								campusPhoto.setImageUrl(imagefilesJSon.optString("imgUrl"));
								campusPhotoList.add(campusPhoto);
							}
							loginResult.setImages(campusPhotoList);
						}

						JSONObject senderJSON = itemObject.optJSONObject("sender");
						// A missing "sender" leaves senderJSON null, so this line throws and fails
						// the whole page rather than skipping the one item.
						JSONObject imagefileJSON = senderJSON.optJSONObject("imagefile");
						Account account = new Account();
						account.setImageId(JsonUtil.getString("id", imagefileJSON, ""));
						account.setImageUrl(JsonUtil.getString("imgUrl", imagefileJSON, ""));
						account.setId(JsonUtil.getString("id", senderJSON, ""));
						account.setName(JsonUtil.getString("name", senderJSON, ""));
						loginResult.setAccount(account);

						JSONObject classRoomJSON = itemObject.optJSONObject("ourclassrooms");
						Student student = new Student();
						student.setId(JsonUtil.getString("id", classRoomJSON, ""));
						student.setName(JsonUtil.getString("className", classRoomJSON, ""));
						loginResult.setClassroom(student);

						loginResultList.add(loginResult);
					}

					// Only the data list is filled in, and this request's pageNo and pageSize are
					// not copied into the Page.
					Page<ClassDynamic> page = new Page<ClassDynamic>();

					page.setDataList(loginResultList);
					this.notifySuccess(page);
				} else {
					errorMsg = json.optString("errorMessage");
					notifyError(String.valueOf(ecode), errorMsg);
				}
			} catch (Exception exception) {
				notifyError("", "班级动态查询失败!");
			}
		}
		else {
			notifyError("", "班级动态查询失败!");
		}
	}
}
