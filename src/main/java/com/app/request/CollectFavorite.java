/*
 * Adds one item of a given type to a user's favorites on the server and reports a Boolean result.
 * collect converts the ids and sends the body. parseResponse records the outcome in the success
 * field and then notifies, or reports the server's error code and message.
 */
package com.app.request;

import android.content.Context;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.duowan.mobile.netroid.NetroidError;

import org.json.JSONObject;

public class CollectFavorite extends JsonRequest<Boolean> {
	private boolean success;

	public CollectFavorite(Context context) {
		super(context);
	}

	/**
	 * userId and itemId are sent as JSON numbers. A non-numeric string makes Integer.valueOf throw
	 * NumberFormatException, which is caught here and reported as a request error, so nothing is
	 * sent.
	 */
	public void collect(int type, String userId, String itemId) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId", Integer.valueOf(userId));
			jsonObject.put("type", type);
			jsonObject.put("itemId", Integer.valueOf(itemId));
			sendRequest("http://203.0.113.10:8088/favorites/collectMyFavorite", jsonObject);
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
			try {
				int ecode = response.optInt("ecode");
				// The success field is set before notifying, so after each reply it holds the
				// latest outcome. The early return keeps a server failure from also reaching
				// notifySuccess.
				if (ecode == 1000) {
					success = true;
				} else {
					success = false;
					String errorMsg = response.optString("errorMessage");
					notifyError(String.valueOf(ecode), errorMsg);
					return;
				}
				notifySuccess(Boolean.valueOf(success));

			} catch (Exception e) {
				notifyError("", "添加收藏失败!");
			}
		} else {
			notifyError("", "添加收藏失败!");
		}
	}

}
