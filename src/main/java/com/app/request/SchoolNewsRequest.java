/*
 * Fetches one page of a school's news items of a given type and returns them as a Page of
 * NewsItem. The constructor fixes the paging values. fetchNews adds schoolId and type to the body
 * and sends it. parseResponse maps schooleNewsInfo entries to a link, title, summary and image
 * URL.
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
import com.dalbelor.yhzxandroid.app.yh.model.NewsItem;
import com.dalbelor.yhzxandroid.app.yh.model.Page;

/**
 * @description 校园新闻请求类
 */
public class SchoolNewsRequest extends JsonRequest<Page<NewsItem>> {

	private int pageSize;
	
	private int pageNo;
	
	public SchoolNewsRequest(Context context, int pageSize, int pageNo) {
		super(context);
		this.pageSize = pageSize;
		this.pageNo = pageNo;
	}
	
	public void fetchNews(int type, String schoolId) {
		try {
			JSONObject jsonObj = new JSONObject();
			
			JSONObject pageObj = new JSONObject();
			pageObj.put("pageNo", pageNo);
			pageObj.put("pageSize", pageSize);
			
			jsonObj.put("page", pageObj);
			// schoolId must parse as an integer. Otherwise Integer.valueOf throws, the catch
			// reports an error and no request goes out.
			jsonObj.put("schoolId", Integer.valueOf(schoolId));
			jsonObj.put("type", type);
			sendRequest("http://203.0.113.10:8088/news/getNewsBySchool", jsonObj);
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
					List<NewsItem> datas = new ArrayList<NewsItem>();
					JSONArray dataArray = jsonObj.optJSONArray("schooleNewsInfo");

					for (int i = 0; i < dataArray.length(); i++) {
						NewsItem item = new NewsItem();
						JSONObject dataObj = dataArray.optJSONObject(i);
						// The news id is stored as the item's link, and the paper field as its
						// summary.
						item.setLink(dataObj.optString("id"));
						item.setTitle(dataObj.optString("title"));
						item.setSummary(dataObj.optString("paper"));

						JSONObject imgObj = dataObj.optJSONObject("imagefile");

						// Items without an imagefile object keep whatever image URL a new NewsItem
						// starts with.
						if (imgObj != null) {
							item.setImageUrl(imgObj.optString("imgUrl"));
						}
						datas.add(item);
					}

					// Only the data list is filled in, and the other Page fields stay as
					// constructed.
					Page<NewsItem> page = new Page<NewsItem>();
					page.setDataList(datas);
					notifySuccess(page);
				} else {
					String msg = jsonObj.optString("errorMessage");
					notifyError(String.valueOf(ecode), msg);
				}
			} catch (Exception e) {
				notifyError("", "新闻查询失败!");
			}
		} else {
			notifyError("", "新闻查询失败!");
		}
	}
}
