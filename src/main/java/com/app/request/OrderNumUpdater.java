package com.app.request;

import android.content.Context;

import com.app.net.BaseRequest;
import com.app.net.ResponseChecker;
import com.duowan.mobile.netroid.q;

import org.json.JSONObject;

public class OrderNumUpdater extends BaseRequest<String> {

	public OrderNumUpdater(Context mContext) {
		super(mContext);
	}

	public void updateOrderNum(String userId, String ordernum) {

		try {
			final JSONObject postData = new JSONObject();
			postData.put("userId", Integer.valueOf(userId));
			postData.put("ordernum", ordernum);

			sendRequest("http://203.0.113.10:8088/orderTrade/updateOrdernumOfOrderTrade", postData);
		} catch (Exception e) {
			e.printStackTrace();
			deliverError("", "请求错误!");
		}
	}

	@Override
	protected void onError(q netroidError) {
		deliverError("", netroidError == null ? "NULL" : netroidError.c());
	}

	@Override
	protected void onResponse(JSONObject response) {
		if (ResponseChecker.isValid(response)) {
			try {
				int errorCode = response.optInt("ecode");
				if (errorCode == 1000) {
					deliverResult(response.optString("leftpoints"));
				} else {
					String msg = response.optString("errorMessage");
					deliverError(String.valueOf(errorCode), msg);
				}
			} catch (Exception e) {
				deliverError("", "充值积分查询失败!");
			}

		} else {
			deliverError("", "充值积分查询失败!");
		}
	}

}
