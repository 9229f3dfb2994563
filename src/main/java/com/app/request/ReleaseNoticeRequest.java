/*
 * Publishes a notice from a user to a list of receivers. submit encodes each target as a receiver
 * token, joins the tokens with "-", and posts them with the content and the user id. The reply is
 * judged the same way as other requests here: ecode 1000 means success, and anything else forwards
 * the code and errorMessage.
 */
package com.app.request;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.duowan.mobile.netroid.NetroidError;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.model.CourseInfo;
import com.dalbelor.yhzxandroid.app.yh.model.Guardian;

public class ReleaseNoticeRequest extends JsonRequest<Boolean> {

	private Account user;
	private String content;
	private List<Object> targets;
	
	public Account getUser() {
		return user;
	}
	public void setUser(Account user) {
		this.user = user;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public List<Object> getTargets() {
		return targets;
	}
	public void setTargets(List<Object> targets) {
		this.targets = targets;
	}
	
	public ReleaseNoticeRequest(Context context) {
		super(context);
	}
	
	public ReleaseNoticeRequest(Context context, Account user, String content, List<Object> targets) {
		super(context);
		this.timeoutMs = 1000000;
		this.retryCount = 0;
		this.user = user;
		this.content = content;
		this.targets = targets;
	}
	
	/**
	 * The user, the user's school and targets must be non-null; the reads here sit outside the
	 * try, so a null throws out of submit instead of reaching notifyError.
	 */
	public void submit() {
		String userId  = this.user.getId();
		// For example, school id 12 gives the prefix "yhjy_12".
		String schoolName = "yhjy_" + this.user.getSchool().getId();
		String receiver = "";
		// receivers are joined with "-"
		for(int i = 0;i<this.targets.size();i++){
			Object object = this.targets.get(i);
			String t = "";
			// A Guardian of type 1 gets "_teacher_" and type 2 gets "_student_", followed by
			// id_name. For example, teacher 8 named N gives "yhjy_12_teacher_8_N". Any other type
			// gives just "8_N" with no school prefix.
			if(object instanceof Guardian){
				Guardian guardian = (Guardian)object;
				if(guardian.getType() == 1) {
					t = schoolName +"_teacher_";
				} else if(guardian.getType() == 2) {
					t = schoolName + "_student_";
				}
				t += guardian.getId()+"_"+guardian.getName();
			}else if(object instanceof CourseInfo){
				CourseInfo courseInfo = (CourseInfo)object;
				if(courseInfo.getPosition() == 1) {
					t = schoolName +"_teacher_";
				} else if(courseInfo.getPosition() == 2) {
					t = schoolName + "_student_";
				} else if(courseInfo.getPosition() == 3) {
					t = schoolName + "_student_grade_";
				}
				t += courseInfo.getName();
			}
			// For example, two targets give "a-b", and an empty list sends receiver as "".
			if(i < this.targets.size()-1){
				receiver = receiver + t + "-";
			}else{
				receiver = receiver + t;
			}
		}
		
		JSONObject object = new JSONObject();
		try {
			object.put("content", this.content);
			object.put("userId", userId);
			object.put("receiver", receiver);
			
			this.sendRequest("http://203.0.113.10:8088//notice/releaseMyNotice", object);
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
		Boolean result = JsonHelper.isValid(response);
		if (result) {
			try {
				int e_code = response.optInt("ecode");
				if (e_code == 1000) {
					notifySuccess(true);
				} else {
					result = false;
					String message = response.optString("errorMessage");
					notifyError(e_code + "", message);
				}
			} catch (Exception e) {
				notifyError("", "发表失败!");
			}
		} else {
			notifyError("", "发表失败!");
		}

	}

}
