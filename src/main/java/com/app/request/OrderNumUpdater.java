/*
 * Sends an order number for a user to the server. On success it reports the leftpoints value from
 * the reply as a string; otherwise it reports an error code and message.
 */
package com.app.request;

import android.content.Context;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.duowan.mobile.netroid.NetroidError;

import org.json.JSONObject;

public class OrderNumUpdater extends JsonRequest<String> {

	public OrderNumUpdater(Context mContext) {
		super(mContext);
	}

	public void updateOrderNum(String userId, String ordernum) {

		try {
			final JSONObject postData = new JSONObject();
			// userId must be decimal digits: "42" is sent as the number 42, while null or "abc"
			// makes Integer.valueOf throw NumberFormatException, which the catch reports as a
			// request error.
			postData.put("userId", Integer.valueOf(userId));
			postData.put("ordernum", ordernum);

			sendRequest("http://203.0.113.10:8088/orderTrade/updateOrdernumOfOrderTrade", postData);
		} catch (Exception e) {
			e.printStackTrace();
			notifyError("", "请求错误!");
		}
	}

	@Override
	protected void onRequestError(NetroidError netroidError) {
		notifyError("", netroidError == null ? "NULL" : netroidError.getErrorMessage());
	}

	@Override
	protected void parseResponse(JSONObject response) {
		if (JsonHelper.isValid(response)) {
			try {
				int errorCode = response.optInt("ecode");
				if (errorCode == 1000) {
					// A reply without leftpoints still succeeds, with an empty string.
					notifySuccess(response.optString("leftpoints"));
				} else {
					String msg = response.optString("errorMessage");
					notifyError(String.valueOf(errorCode), msg);
				}
			} catch (Exception e) {
				notifyError("", "充值积分查询失败!");
			}

		} else {
			notifyError("", "充值积分查询失败!");
		}
	}

}
