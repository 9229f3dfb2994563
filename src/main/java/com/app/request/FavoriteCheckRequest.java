package com.app.request;

import android.content.Context;

import com.app.base.BaseRequest;
import com.app.base.ResponseUtil;
import com.duowan.mobile.netroid.q;

import org.json.JSONObject;

//判断是否已经收藏该信息
public class FavoriteCheckRequest
        extends BaseRequest<Boolean> {
    public boolean favorite;

    public FavoriteCheckRequest(Context context) {
        super(context);
    }

    public void checkFavorite(int type, String userId, String newsId) {
        try {
            JSONObject params = new JSONObject();
            params.put("userId", Integer.valueOf(userId));
            params.put("type", type);
            params.put("newsId", Integer.valueOf(newsId));
            sendRequest("http://203.0.113.10:8088/news/getNewsById", params);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            deliverError("", "请求错误!");
        }
    }

    @Override
    protected void onError(q error) {
        deliverError("", error == null ? "NULL" : error.c());
    }

    @Override
    protected void onResponse(JSONObject response) {
        if (ResponseUtil.isValid(response)) {
            int ecode;
            try {
                ecode = response.optInt("ecode");
                if (ecode == 1000) {
                    favorite = true;
                } else if (ecode == 6000) {
                    favorite = false;
                } else {
                    String errorMsg = response.optString("errorMessage");
                    deliverError(String.valueOf(ecode), errorMsg);
                }
                deliverResult(Boolean.valueOf(favorite));
                return;
            } catch (Exception e) {
                deliverError("", "收藏查询失败!");
                return;
            }
        }
        deliverError("", "收藏查询失败!");
    }
}
