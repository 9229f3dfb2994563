/*
 * Fetches one page of the courses a user has bought and returns them as a Page of CourseDetail.
 * The constructor fixes pageNo and pageSize. fetchByUser nests them under page beside the numeric
 * userId and sends the body. parseResponse maps each microcoursesInfo entry and wraps the list in
 * a Page with only its data list set.
 */
package com.app.request;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.duowan.mobile.netroid.NetroidError;
import com.dalbelor.yhzxandroid.app.yh.model.CourseDetail;
import com.dalbelor.yhzxandroid.app.yh.model.Page;

public class PurchasedCoursesRequest extends JsonRequest<Page<CourseDetail>> {
	private int pageSize;
	private int pageNo;

	public PurchasedCoursesRequest(Context context, int pageSize, int pageNo) {
		super(context);
		this.pageSize = pageSize;
		this.pageNo = pageNo;
	}

	public void fetchByUser(String userId) {
		try {
			JSONObject jsonObj = new JSONObject();

			JSONObject pageObj = new JSONObject();
			pageObj.put("pageNo", pageNo);
			pageObj.put("pageSize", pageSize);
			jsonObj.put("page", pageObj);

			// Integer.valueOf throws NumberFormatException for a null or non-numeric userId such
			// as "12a". The catch below then reports an error and nothing is sent.
			jsonObj.put("userId", Integer.valueOf(userId));
			sendRequest("http://203.0.113.10:8088/microcourse/getMicrocoursesOfBuyed", jsonObj);
		} catch (Exception e) {
			e.printStackTrace();
			notifyError("", "请求错误!");
		}
	}

	@Override
	protected void onRequestError(NetroidError error) {
		notifyError("", null == error ? "NULL" : error.getErrorMessage());
	}

	@Override
	protected void parseResponse(JSONObject jsonObj) {
		if (JsonHelper.isValid(jsonObj)) {
			try {
				int ecode = jsonObj.optInt("ecode");
				if (ecode == 1000) {
					List<CourseDetail> datas = new ArrayList<CourseDetail>();
					JSONArray dataArray = jsonObj
							.optJSONArray("microcoursesInfo");

					for (int i = 0; i < dataArray.length(); i++) {
						CourseDetail cd = new CourseDetail();
						JSONObject dataObj = dataArray.optJSONObject(i);
						// The course id, name and info are stored in the title3, subtitle and
						// description2 fields of CourseDetail.
						cd.setTitle3(dataObj.optString("id"));
						cd.setSubtitle(dataObj.optString("coursename"));
						cd.setDescription2(dataObj.optString("courseinfo"));

						// 图片
						JSONObject thumbObj = dataObj
								.optJSONObject("imagefile");
						if (thumbObj != null) {
							String imageId = thumbObj.optString("id");
							String imgUrl = thumbObj.optString("imgUrl");

							cd.setImageId(imageId);
							cd.setImageUrl(imgUrl);
						}
						// price is read with optDouble, so a missing price becomes NaN; a missing
						// buynum becomes 0.
						cd.setRating(dataObj.optDouble("price"));
						cd.setBuyCount(dataObj.optInt("buynum"));

						datas.add(cd);
					}

					// Only the data list is set on the Page, and the other Page fields stay as
					// constructed.
					Page<CourseDetail> page = new Page<CourseDetail>();
					page.setDataList(datas);
					notifySuccess(page);
				} else {
					String msg = jsonObj.optString("errorMessage");
					notifyError(String.valueOf(ecode), msg);
				}
			} catch (Exception e) {
				notifyError("", "查询失败!");
			}
		} else {
			notifyError("", "查询失败!");
		}
	}
}
