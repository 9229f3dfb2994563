/*
 * Queries one page of the microcourse catalogue, filtered by grade, subject and class. Filters
 * come through setters, and paging and course kind through the constructor, all before
 * fetchMicrocourses builds and sends the body. parseResponse maps each entry into a CourseDetail,
 * including its purchase count. It then reports a Page or an error.
 */
package com.app.request;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.dalbelor.yhzxandroid.app.yh.model.CourseDetail;
import com.dalbelor.yhzxandroid.app.yh.model.Page;

public class MicrocourseListRequest extends JsonRequest<Page<CourseDetail>> {

	/**
	 * Each filter is sent as-is. JSONObject.put with a null value removes the key, so an unset
	 * filter is simply absent from the body.
	 */
	private String subjectId;
	private String gradeId;
	private String classId;
	
	private int pageSize;
	private int pageNo;
	private MicrocourseType type;
	

	/**
	 * The constant chooses the numeric type sent to the server: freeVide becomes 1 and microVideo
	 * 2. A null type sends no type key at all.
	 */
	public enum MicrocourseType{
		microVideo,freeVide;
	}
	public String getGradeId() {
		return gradeId;
	}
	public void setGradeId(String gradeId) {
		this.gradeId = gradeId;
	}
	public String getSubjectId() {
		return subjectId;
	}
	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}
	public String getClassId() {
		return classId;
	}
	public void setClassId(String classId) {
		this.classId = classId;
	}
	public MicrocourseListRequest(Context context,int pageSize,int pageNo,MicrocourseType type) {
		super(context);
		this.pageSize = pageSize;
		this.pageNo = pageNo;
		this.type = type;
	}
	
	/**
	 * 查询微课中心
	 */
	public void fetchMicrocourses() {
		try {
			JSONObject params = new JSONObject();
			params.put("gradeId", gradeId);
			params.put("subjectId", subjectId);
			params.put("classId", classId);
			if(type == MicrocourseType.freeVide){
				params.put("type", 1);
			}else if(type == MicrocourseType.microVideo){
				params.put("type", 2);
			}
			JSONObject obj = new JSONObject();
			obj.put("pageNo", pageNo);
			obj.put("pageSize", pageSize);
			params.put("page", obj);
			sendRequest("http://203.0.113.10:8088/microcourse/getMicrocourses", params);
			// The body is logged only after sendRequest returns without throwing.
			Log.i("获取微课", params.toString());
		} catch (Exception e) {
			e.printStackTrace();
			notifyError("", "请求错误!");
		}
	}

	@Override
	protected void parseResponse(JSONObject response) {
		if (JsonHelper.isValid(response)) {
			try {
				int code = response.optInt("ecode");
				if(code == 1000){
					List<CourseDetail> items = new ArrayList<CourseDetail>();
					JSONArray array = response.optJSONArray("microcoursesInfo");
					for(int i = 0; i<array.length(); i++){
						CourseDetail item = new CourseDetail();
						JSONObject viewJSON = array.optJSONObject(i);
						item.setTitle3(viewJSON.optString("id"));
						item.setSubtitle(viewJSON.optString("coursename"));
						item.setDescription2(viewJSON.optString("courseinfo"));
						JSONObject imagefile = viewJSON.optJSONObject("imagefile");
						if(null != imagefile){
							String imageId = imagefile.optString("id");
							String imageUrl = imagefile.optString("imgUrl");
							item.setImageId(imageId);
							item.setImageUrl(imageUrl);
						}
						item.setRating(viewJSON.optDouble("price"));
						// A missing buynum becomes 0 through optInt, while a missing price above
						// becomes NaN through optDouble.
						item.setBuyCount(viewJSON.optInt("buynum"));
						items.add(item);
					}
					Page<CourseDetail> page = new Page<CourseDetail>();
					page.setDataList(items);
					notifySuccess(page);
				}else{
					String message = response.optString("errorMessage");
					notifyError(String.valueOf(code), message); 
				}
			} catch (Exception e) {
				notifyError("", "查询失败!");
			}
		} else {
			notifyError("", "查询失败!");
		}
	}

	@Override
	protected void onRequestError(com.duowan.mobile.netroid.NetroidError error) {
		Log.i("获取微课", error.getErrorMessage());
		notifyError("", null == error ? "NULL" : error.getErrorMessage());
	}
}
