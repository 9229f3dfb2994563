package com.app.request;

import android.content.Context;

import org.json.JSONObject;

import com.app.base.BaseRequest;
import com.app.base.ResponseChecker;

public class CancelFavoriteRequest extends BaseRequest<Boolean> {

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
			params.put("userId", Integer.valueOf(userId)); 
			params.put("type", type);
			params.put("itemId", Integer.valueOf(itemId));
			sendRequest("http://203.0.113.10:8088/favorites/cancelMyFavorite", params);
		} catch (Exception e) {
			e.printStackTrace();
			deliverError("", "请求错误!");
		}
	}

	@Override
	protected void onResponse(JSONObject response) {
		if (ResponseChecker.isSuccess(response)) {
			try {
				int code = response.optInt("ecode");
				if(code == 1000){
					success = true;
				}else{
					success = false;
					String message = response.optString("errorMessage");
					deliverError(String.valueOf(code), message); 
				}
				deliverResult(success);
			} catch (Exception e) {
				deliverError("", "取消收藏失败!");
			}
		} else {
			deliverError("", "取消收藏失败!");
		}
	}

	@Override
	protected void onError(com.duowan.mobile.netroid.q error) {
		deliverError("", null == error ? "NULL" : error.c());
	}
}
