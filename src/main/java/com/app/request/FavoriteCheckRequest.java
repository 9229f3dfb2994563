/*
 * Asks whether a user has saved a given news item and reports the answer as a Boolean.
 * checkFavorite sends the type plus numeric user and news ids. parseResponse maps two ecodes to
 * true and false, stores the answer in the public favorite field and notifies it.
 */
package com.app.request;

import android.content.Context;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.duowan.mobile.netroid.NetroidError;

import org.json.JSONObject;

//判断是否已经收藏该信息
public class FavoriteCheckRequest
        extends JsonRequest<Boolean> {
    /**
     * Holds the last answer. It keeps its previous value (false initially) when a reply ends in an
     * error.
     */
    public boolean favorite;

    public FavoriteCheckRequest(Context context) {
        super(context);
    }

    public void checkFavorite(int type, String userId, String newsId) {
        try {
            JSONObject params = new JSONObject();
            // Both ids must parse as integers; otherwise the catch reports "请求错误!" and nothing is
            // sent.
            params.put("userId", Integer.valueOf(userId));
            params.put("type", type);
            params.put("newsId", Integer.valueOf(newsId));
            sendRequest("http://203.0.113.10:8088/news/getNewsById", params);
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
                // ecode 1000 yields true and 6000 yields false, and both count as success; every
                // other code goes to notifyError.
                if (ecode == 1000) {
                    favorite = true;
                } else if (ecode == 6000) {
                    favorite = false;
                } else {
                    String errorMsg = response.optString("errorMessage");
                    notifyError(String.valueOf(ecode), errorMsg);
                    return;
                }
                notifySuccess(Boolean.valueOf(favorite));
                return;
            } catch (Exception e) {
                notifyError("", "收藏查询失败!");
                return;
            }
        }
        notifyError("", "收藏查询失败!");
    }
}
