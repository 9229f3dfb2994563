/*
 * Removes one item from a user's favorites. cancelFavorite posts the user id, item type and item
 * id. parseResponse then reports Boolean true on success, or an error carrying the server's code
 * and message.
 */
package com.app.request;

import android.content.Context;

import org.json.JSONObject;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;

public class CancelFavoriteRequest extends JsonRequest<Boolean> {

	/**
	 * This is set on each parse, but only true ever reaches notifySuccess, because the error
	 * branch returns first.
	 */
	private boolean success;
	
	public CancelFavoriteRequest(Context context) { 
		super(context);
	}
	
	/**
	 * 取消收藏
	 */
	public void cancelFavorite(int type, String userId,String itemId) {
		try {
			JSONObject params = new JSONObject();
			// Both ids are sent as JSON numbers. A non-numeric string makes Integer.valueOf throw,
			// and the catch reports a request error before anything is sent.
			params.put("userId", Integer.valueOf(userId)); 
			params.put("type", type);
			params.put("itemId", Integer.valueOf(itemId));
			sendRequest("http://203.0.113.10:8088/favorites/cancelMyFavorite", params);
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
					success = true;
				}else{
					success = false;
					String message = response.optString("errorMessage");
					notifyError(String.valueOf(code), message); 
					return;
				}
				notifySuccess(success);
			} catch (Exception e) {
				notifyError("", "取消收藏失败!");
			}
		} else {
			notifyError("", "取消收藏失败!");
		}
	}

	@Override
	protected void onRequestError(com.duowan.mobile.netroid.NetroidError error) {
		notifyError("", null == error ? "NULL" : error.getErrorMessage());
	}
}
