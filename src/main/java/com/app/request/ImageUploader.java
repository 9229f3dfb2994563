/*
 * Uploads an image code for a user and returns the resulting image URL. userId and imgCode come
 * from the three-argument constructor or from the setters, and they are read when upload runs.
 * parseResponse wraps the returned imgurl in an UploadResult marked enabled.
 */
package com.app.request;

import android.content.Context;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.duowan.mobile.netroid.NetroidError;
import com.dalbelor.yhzxandroid.app.yh.model.UploadResult;

import org.json.JSONObject;

public class ImageUploader extends JsonRequest<UploadResult> {
	private String userId;	
	private String imgCode;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getImgCode() {
		return imgCode;
	}

	public void setImgCode(String imgCode) {
		this.imgCode = imgCode;
	}

	public ImageUploader(Context mContext) {
		super(mContext);		
	}

	public ImageUploader(Context mContext, String userId, String imgCode) {
		super(mContext);
		this.userId = userId;
		this.imgCode = imgCode;
	}

	public void upload() {
		JSONObject postData = new JSONObject();
		try {
			// JSONObject.put with a null value removes the key, so an unset userId or imgCode is
			// simply absent from the body.
			postData.put("userId", this.userId);
			postData.put("imgCode", this.imgCode);

			sendRequest("http://203.0.113.10:8088/img/uploadMyImg", postData);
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
				// On ecode 1000 the result is always enabled. A reply without imgurl still
				// succeeds, with an empty string as its value.
				if (errorCode == 1000) {
					UploadResult setting = new UploadResult();
					String imgUrl = response.optString("imgurl");

					setting.setEnabled(Boolean.valueOf(true));
					setting.setValue(imgUrl);
					notifySuccess(setting);

				} else {
					String msg = response.optString("errorMessage");
					// Non-success replies forward the ecode as text, together with the server's
					// errorMessage.
					notifyError(String.valueOf(errorCode), msg);
				}
			} catch (Exception e) {
				notifyError("", "上传失败!");
			}
		} else {
			notifyError("", "上传失败!");
		}
	}

}
