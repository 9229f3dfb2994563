/*
 * Fetches one page of classroom activities, either for a class or for a teacher, and maps the
 * reply into a Page of ClassEvent. The constructor fixes the activity type and the paging values.
 * load picks both the endpoint and the name of the id key from that type before sending.
 * parseResponse walks the returned activity array and copies each activity's fields, image info
 * and class names into a ClassEvent. It then reports the page, and any exception during parsing
 * becomes a single query-failed error.
 */
package com.app.request;

import android.content.Context;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.duowan.mobile.netroid.NetroidError;
import com.dalbelor.yhzxandroid.app.yh.model.ClassEvent;
import com.dalbelor.yhzxandroid.app.yh.model.Page;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassroomActivityList extends JsonRequest<Page<ClassEvent>> {

	/**
	 * Selects which list to request. before and end query by class id; beforeTeacher and
	 * endTeacher query by teacher id.
	 */
	public enum ActivityType {
		before, end, beforeTeacher, endTeacher
	}

	private ActivityType activityType;
	private int pageSize;
	private int pageNo;

	/**
	 * The paging values are fixed for the life of the instance and no setters are shown. Loading
	 * another page means constructing a new request.
	 */
	public ClassroomActivityList(Context context, ActivityType activityType, int pageSize, int pageNo) {
		super(context);
		this.activityType = activityType;
		this.pageSize = pageSize;
		this.pageNo = pageNo;
	}

	/**
	 * The id is sent as classId or teacherId depending on activityType. Paging is nested under
	 * page: for example, pageNo 2 and pageSize 10 with type before give
	 * {page:{pageNo:2,pageSize:10}, classId:id}.
	 */
	public void load(String id) {
		try {
			JSONObject jsonObject = new JSONObject();
			JSONObject object = new JSONObject();
			object.put("pageNo", pageNo);
			object.put("pageSize", pageSize);
			jsonObject.put("page", object);
			String uri = "";
			if (activityType == ActivityType.before) {
				jsonObject.put("classId", id);
				uri = "http://203.0.113.10:8088/classroomActivity/getMyWillJoinClassroomActivity";
			} else if (activityType == ActivityType.end) {
				jsonObject.put("classId", id);
				uri = "http://203.0.113.10:8088/classroomActivity/getMyJoinedClassroomActivity";
			} else if (activityType == ActivityType.beforeTeacher) {
				jsonObject.put("teacherId", id);
				uri = "http://203.0.113.10:8088/classroomActivity/getMyTeachClassroomActivityWill";
			} else if (activityType == ActivityType.endTeacher) {
				jsonObject.put("teacherId", id);
				uri = "http://203.0.113.10:8088/classroomActivity/getMyTeachClassroomActivityed";
			}

			sendRequest(uri, jsonObject);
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
		if (JsonHelper.isValid(response)) {
			try {
				int ecode = response.optInt("ecode");
				if (ecode == 1000) {
					List<ClassEvent> classEvents = new ArrayList<ClassEvent>();
					JSONArray activitys = response.optJSONArray("classroomActivitysInfo");
					// If the reply has no classroomActivitysInfo array, activitys is null and
					// length() throws. The catch below then reports the query failure.
					for (int i = 0; i < activitys.length(); i++) {
						ClassEvent classEvent = new ClassEvent();
						JSONObject activity = activitys.optJSONObject(i);
						// A null entry still adds a blank ClassEvent, so the result holds one item
						// for every slot in the array.
						if (activity != null) {
							classEvent.setId(activity.optString("id"));
							classEvent.setTitle(activity.optString("title"));
							classEvent.setDescription(activity.optString("content"));
							classEvent.setState(activity.optInt("state"));
							// Image id and URL are set only when an imageInfo object is present.
							// Otherwise they keep whatever ClassEvent starts with.
							JSONObject imageInfo = activity.optJSONObject("imageInfo");
							if (imageInfo != null) {
								classEvent.setImageId(imageInfo.optString("id"));
								classEvent.setImageUrl(imageInfo.optString("imgurl"));
							}
							JSONArray classrooms = activity.optJSONArray("classrooms");
							// comma-separated list of the class names
							String classroom = "";
							if (classrooms != null && classrooms.length() > 0) {
								for (int j = 0; j < classrooms.length(); j++) {
									JSONObject classObj = classrooms.optJSONObject(j);
									if (classObj != null) {
										String className = classObj.optString("classname");
										// A comma is added after every name except the one at the
										// last index. For example, names A, B and C become
										// "A,B,C", and one class B gives just "B".
										if (j < (classrooms.length() - 1)) {
											classroom += className + ",";
										} else {
											classroom += className;
										}
									}
								}
							}
							classEvent.setClassName(classroom);
						}
						classEvents.add(classEvent);
					}
					// Only the data list is filled on the Page; the pageNo and pageSize that were
					// sent are not copied into it.
					Page<ClassEvent> page = new Page<ClassEvent>();
					page.setDataList(classEvents);
					notifySuccess(page);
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
