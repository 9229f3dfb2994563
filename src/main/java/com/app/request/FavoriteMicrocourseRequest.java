/*
 * Fetches one page of a user's favorite microcourses and maps each reply entry into a CourseDetail
 * inside a Page. Page number and size are fixed at construction, so each page needs a new
 * instance. fetchFavorites adds the user id and favorite type and sends the body. parseResponse
 * then builds the list or reports an error.
 */
package com.app.request;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.dalbelor.yhzxandroid.app.yh.model.CourseDetail;
import com.dalbelor.yhzxandroid.app.yh.model.Page;

public class FavoriteMicrocourseRequest extends JsonRequest<Page<CourseDetail>> {

	/**
	 * Both values are copied into the nested "page" object of the request body and never change
	 * after the constructor.
	 */
	private int pageSize;
	private int pageNo;
	
	public FavoriteMicrocourseRequest(Context context, int pageSize, int pageNo) { 
		super(context);
		this.pageSize = pageSize;
		this.pageNo = pageNo;
	}
	
	/**
	 * 查询微课收藏
	 */
	public void fetchFavorites(int type, String userId) {
		try {
			JSONObject params = new JSONObject();
			JSONObject obj = new JSONObject();
			obj.put("pageNo", pageNo);
			obj.put("pageSize", pageSize);
			params.put("page", obj);
			params.put("userId", Integer.valueOf(userId));
			params.put("type", type);
			sendRequest("http://203.0.113.10:8088/favorites/getMyFavorites", params);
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
					List<CourseDetail> list = new ArrayList<CourseDetail>();
					// optJSONArray gives null when "microcoursesInfo" is missing; array.length()
					// then throws and the catch reports the query failure. An empty array yields
					// an empty page.
					JSONArray array = response.optJSONArray("microcoursesInfo");
					for(int i = 0; i< array.length(); i++){
						CourseDetail item = new CourseDetail();
						JSONObject jsonObj = array.optJSONObject(i);
						// Server fields land in differently named setters: id goes to title3,
						// coursename to subtitle, courseinfo to description2, and price to rating.
						item.setTitle3(jsonObj.optString("id"));
						item.setSubtitle(jsonObj.optString("coursename"));
						item.setDescription2(jsonObj.optString("courseinfo"));
						JSONObject imagefile = jsonObj.optJSONObject("imagefile");
						if(null != imagefile){
							String imageId = imagefile.optString("id");
							String imageUrl = imagefile.optString("imgUrl");
							item.setImageId(imageId);
							item.setImageUrl(imageUrl);
						}
						item.setRating(jsonObj.optDouble("price"));
						list.add(item);
					}
					// Only the data list is filled; no paging values from the reply are copied
					// into the Page.
					Page<CourseDetail> page = new Page<CourseDetail>();
					page.setDataList(list);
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
		notifyError("", null == error ? "NULL" : error.getErrorMessage());
	}
}
