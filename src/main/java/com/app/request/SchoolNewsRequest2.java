/*
 * Loads one page of a school's news of a given type and delivers it as a List<NewsItem>. The page
 * size and number are fixed by the constructor. loadSchoolNews adds the school id and type and
 * sends them with a nested page object. parseResponse maps each entry of the "schooleNewsInfo"
 * array to a NewsItem.
 */
package com.app.request;

import android.content.Context;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.duowan.mobile.netroid.NetroidError;
import com.dalbelor.yhzxandroid.app.yh.model.NewsItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//学校新闻列表
public class SchoolNewsRequest2
        extends JsonRequest<List<NewsItem>> {
    /**
     * No setters exist, so an instance always asks for the same page; another page needs a new
     * instance.
     */
    private int pageSize;
    private int pageNo;

    /**
     * The arguments come in the order pageSize, then pageNo, so (10, 1) asks for page 1 with 10
     * items.
     */
    public SchoolNewsRequest2(Context context, int pageSize, int pageNo) {
        super(context);
        this.pageSize = pageSize;
        this.pageNo = pageNo;

    }

    public void loadSchoolNews(String schoolId, int type) {
        try {
            JSONObject params = new JSONObject();
            JSONObject json = new JSONObject();
            params.put("schoolId", schoolId);
            params.put("type", type);
            json.put("pageNo", this.pageNo);
            json.put("pageSize", this.pageSize);
            // With pageNo 1 and pageSize 10, the body carries "page":{"pageNo":1,"pageSize":10}
            // next to schoolId and type.
            params.put("page", json);
            sendRequest("http://203.0.113.10:8088/news/getNewsBySchool", params);
            return;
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
            int ecode;
            try {
                ecode = response.optInt("ecode");
                if (ecode == 1000) {
                    List<NewsItem> newsItems = new ArrayList<NewsItem>();
                    // If this array is absent, optJSONArray gives null, and length() throws into
                    // the catch that reports "新闻查询失败!".
                    JSONArray jsonArray = response.optJSONArray("schooleNewsInfo");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        NewsItem newsItem = new NewsItem();
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        String newsId = jsonObject.optString("id");
                        String title = jsonObject.optString("title");
                        String paper = jsonObject.optString("paper");
                        JSONObject imagefile = jsonObject.optJSONObject("imagefile");
                        // The news id is stored as the item's link and "paper" as its summary.
                        newsItem.setLink(newsId);
                        newsItem.setTitle(title);
                        newsItem.setSummary(paper);

                        // Items without an "imagefile" object keep NewsItem's default image URL.
                        if (imagefile != null) {
                            String imgUrl = imagefile.optString("imgUrl");
                            newsItem.setImageUrl(imgUrl);
                        }
                        newsItems.add(newsItem);
                    }
                    notifySuccess(newsItems);
                } else {
                    // A non-1000 ecode passes the server's message through, with the code as text.
                    String errorMsg = response.optString("errorMessage");
                    notifyError(String.valueOf(ecode), errorMsg);
                }
            } catch (Exception e) {
                notifyError("", "新闻查询失败!");
            }
        } else {
            notifyError("", "新闻查询失败!");
        }
    }
}
