/*
 * Loads the instinct entries that belong to one teacher. requestInstincts posts the teacherId, and
 * parseResponse turns each element of instinctsInfo into a Notice whose id, title, content and
 * creation date are all strings.
 */
package com.app.request;

import android.content.Context;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.duowan.mobile.netroid.NetroidError;
import com.dalbelor.yhzxandroid.app.yh.model.Notice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherInstinctList extends JsonRequest<List<Notice>> {

	public TeacherInstinctList(Context mContext) {
		super(mContext);
	}
	
	public void requestInstincts(String teacherId) {
		try {
			final JSONObject postData = new JSONObject();
			postData.put("teacherId", teacherId);			
			sendRequest("http://203.0.113.10:8088/instinct/getMyInstincts", postData);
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
					List<Notice> notices = new ArrayList<Notice>();
					JSONArray noticeArray = response.optJSONArray("instinctsInfo");
					// If instinctsInfo is missing, length() on the null array throws and the catch
					// reports the fixed failure message. An empty array succeeds with an empty
					// list.
					for (int n = 0; n < noticeArray.length(); n++) {
						Notice notice = new Notice();
						JSONObject objNotice = noticeArray.optJSONObject(n);						
						notice.setId(objNotice.optString("id"));
						notice.setTitle(objNotice.optString("title"));
						notice.setContent(objNotice.optString("content"));
						// The reply key is read as creatdate, spelled as here. A reply that uses
						// another spelling leaves the date as an empty string.
						notice.setCreateDate(objNotice.optString("creatdate"));
											
						notices.add(notice);
					}
					
					notifySuccess(notices);					
				} else {
					String msg = response.optString("errorMessage");
					// Error replies forward the ecode as text, together with the server's
					// errorMessage.
					notifyError(String.valueOf(errorCode), msg);
				}
			} catch (Exception e) {
				notifyError("", "查询失败!");
			}
		} else {
			notifyError("", "查询失败!");
		}
	}

}
