/*
 * Loads the full record of one microcourse as seen by a given user, including its video lessons.
 * fetchMicrocourse sends both ids as strings. parseResponse reads the "microcourseInfo" object
 * into a CourseDetail and turns the server's 0/1 flags into booleans. It also maps each
 * "microclasses" entry to a VideoLesson, then reports the single item or an error.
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
import com.dalbelor.yhzxandroid.app.yh.model.VideoLesson;

public class MicrocourseDetailRequest extends JsonRequest<CourseDetail> {

	/**
	 * These fields are only reachable through the accessors; fetchMicrocourse uses its own
	 * parameters instead.
	 */
	private String microcourseId;
	private String userId;
	public String getMicrocourseId() {
		return microcourseId;
	}
	public void setMicrocourseId(String microcourseId) {
		this.microcourseId = microcourseId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public MicrocourseDetailRequest(Context context) {
		super(context);
	}
	
	/**
	 * 查询微课详情
	 */
	public void fetchMicrocourse(String microcourseId,String userId) {
		try {
			JSONObject params = new JSONObject();
			params.put("microcourseId", microcourseId);
			params.put("userId", userId);
			sendRequest("http://203.0.113.10:8088/microcourse/getMicrocourseById", params);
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
					CourseDetail item = new CourseDetail();
					// If "microcourseInfo" is missing, viewJSON is null and the next line throws;
					// the catch reports this as a query failure.
					JSONObject viewJSON = response.optJSONObject("microcourseInfo");
					item.setTitle3(viewJSON.optString("id"));
					item.setSubtitle(viewJSON.optString("coursename"));
					item.setDescription2(viewJSON.optString("courseinfo"));
					// The "objstudent" text is stored as the cover value.
					item.setCover(viewJSON.optString("objstudent"));
					
					JSONObject imagefile = viewJSON.optJSONObject("imagefile");
					if(null != imagefile){

						item.setImageId(imagefile.optString("id"));
						item.setImageUrl(imagefile.optString("imgUrl"));
					}
					
					// Only the value 1 counts; 0, a missing key or any other number gives false.
					// The bought state is kept in the favorite field, and the favorite state below
					// goes into the published field.
					int isbuyed = viewJSON.optInt("isbuyed");
					if(isbuyed == 1){
						item.setFavorite(true);
					}else{
						item.setFavorite(false);
					}
					
					int ismyfavor = viewJSON.optInt("isMyFavor");
					if(ismyfavor == 1){
						item.setPublished(true);
					}else{
						item.setPublished(false);
					}
					
					item.setRating(viewJSON.optDouble("price"));
					
					// When "microclasses" is absent, setVideos is skipped entirely. An empty array
					// still sets an empty list.
					JSONArray videoArrayJSON = viewJSON.optJSONArray("microclasses");
					if(null != videoArrayJSON){
						List<VideoLesson> videos = new ArrayList<VideoLesson>();
						for(int i = 0; i < videoArrayJSON.length(); i++){
							JSONObject videoJSON = videoArrayJSON.optJSONObject(i);
							VideoLesson video = new VideoLesson();
							
							
							video.setCode(videoJSON.optString("id"));
							video.setTitle2(videoJSON.optString("videoname"));
							video.setVideoUrl(videoJSON.optString("videoUrl"));
							videos.add(video);
						}
						item.setVideos(videos);
					}
					notifySuccess(item);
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
