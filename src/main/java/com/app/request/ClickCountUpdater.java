/*
 * Tells the server that a news item or a video was opened. The id key and endpoint are chosen from
 * the ContentType fixed at construction. recordClick sends the request, and parseResponse turns
 * the reply into a true success value or an error.
 */
package com.app.request;

import android.content.Context;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.duowan.mobile.netroid.NetroidError;

import org.json.JSONObject;

public class ClickCountUpdater extends JsonRequest<Boolean> {
	public enum ContentType{
		news,
		video,
	}
	private ContentType type;
	
	public ClickCountUpdater(Context mContext, ContentType type) {
		super(mContext);
		this.type = type;
	}
	
	public void recordClick(String id) {
		String requestURL = "";
		try {
			final JSONObject postData = new JSONObject();
			// A null type matches neither branch, so the request goes out with the initial URL and
			// an empty body.
			if (this.type == ContentType.news) {
				postData.put("newsId", id);
				requestURL = "http://203.0.113.10:8088/news/updateClicknumOfNews";
			} else if (this.type == ContentType.video) {
				postData.put("microcourseId", id);
				requestURL = "http://203.0.113.10:8088/microcourse/updateClicknumOfMicrocourse";
			}
			
			sendRequest(requestURL, postData);			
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
				// Success here is ecode 4006, not the 1000 the other requests check. The error
				// path passes an empty code rather than the ecode.
				if (errorCode == 4006) {
					notifySuccess(true);
				} else {
					String msg = response.optString("errorMessage");
					notifyError("", msg);
				}
			} catch (Exception e) {
				notifyError("", "点击量更新失败!");
			}
		} else {
			notifyError("", "点击量更新失败!");
		}
	}

}
