/*
 * Fetches one page of a user's favorite news items through the same favorites endpoint as
 * FavoriteMicrocourseRequest. It differs in the type value the caller passes and in reading
 * "newsInfo" from the reply. Paging is set in the constructor and fetchFavorites sends the body.
 * parseResponse then turns each entry into a NewsItem inside a Page, or reports an error.
 */
package com.app.request;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.dalbelor.yhzxandroid.app.yh.model.NewsItem;
import com.dalbelor.yhzxandroid.app.yh.model.Page;

public class FavoriteNewsRequest extends JsonRequest<Page<NewsItem>> {

	private int pageSize;
	private int pageNo;
	
	public FavoriteNewsRequest(Context context, int pageSize, int pageNo) { 
		super(context);
		this.pageSize = pageSize;
		this.pageNo = pageNo;
	}
	
	/**
	 * 查询新闻收藏
	 */
	public void fetchFavorites(int type, String userId) {
		try {
			JSONObject params = new JSONObject();
			JSONObject obj = new JSONObject();
			obj.put("pageNo", pageNo);
			obj.put("pageSize", pageSize);
			params.put("page", obj);
			// A userId that is not a decimal integer makes Integer.valueOf throw; this is caught
			// and reported as a request error without sending.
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
					List<NewsItem> list = new ArrayList<NewsItem>();
					JSONArray array = response.optJSONArray("newsInfo");
					// A missing "newsInfo" array leaves array null, so length() throws and the
					// catch reports the failure. An empty array gives an empty page.
					for(int i = 0; i< array.length(); i++){
						NewsItem item = new NewsItem();
						JSONObject newsJSON = array.optJSONObject(i);
						// The news id is kept in the link field and the "paper" text becomes the
						// summary. A missing imagefile leaves the image URL unset.
						item.setLink(newsJSON.optString("id"));
						item.setTitle(newsJSON.optString("title"));
						item.setSummary(newsJSON.optString("paper"));
						JSONObject imageJSON = newsJSON.optJSONObject("imagefile");
						if(null != imageJSON){
							item.setImageUrl(imageJSON.optString("imgUrl"));
						}
						list.add(item);
					}
					Page<NewsItem> page = new Page<NewsItem>();
					page.setDataList(list);
					notifySuccess(page);
				}else{
					String message = response.optString("errorMessage");
					notifyError(String.valueOf(code), message); 
				}
				
			} catch (Exception e) {
				notifyError("", "新闻查询失败!");
			}
		} else {
			notifyError("", "新闻查询失败!");
		}
	}

	@Override
	protected void onRequestError(com.duowan.mobile.netroid.NetroidError error) {
		notifyError("", null == error ? "NULL" : error.getErrorMessage());
	}
}
