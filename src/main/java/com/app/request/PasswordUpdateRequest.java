package com.app.request;

import android.content.Context;

import com.app.base.BaseListAdapter;
import com.app.base.ResponseChecker;
import com.duowan.mobile.netroid.q;

import org.json.JSONObject;

public class PasswordUpdateRequest extends BaseListAdapter<Boolean> {

    private String userId;
    private String oldPassword;
    private String newPassword;
    private int identity;

    public PasswordUpdateRequest(Context context) {
        super(context);
    }

    public PasswordUpdateRequest(Context context, String userId, String oldPassword,
                                 String newPassword, int identity) {
        super(context);

        this.userId = userId;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.identity = identity;
    }

    public void updatePassword() {
        JSONObject body = null;
        try {
            body = new JSONObject();
            body.put("userId", userId);
            body.put("identity", identity);
            body.put("oldPassword", oldPassword);
            body.put("newPassword", newPassword);

            String url = "http://203.0.113.26:8088/" + "user/updatePasswordOfUser";
            addRequest(url, body);
        } catch (Exception e) {
            e.printStackTrace();
            shootError("", "请求错误!");
        }

    }


    @Override
    protected void onError(q error) {
        shootError("", error == null ? "NULL" : error.c());
    }

    @Override
    protected void onResponse(JSONObject json) {
        if (ResponseChecker.isValid(json)) {
            int ecode;
            String errorMsg;
            try {
                ecode = json.optInt("ecode");
                if (ecode == 1000) {
                    this.shootSuccess(true);
                } else {
                    errorMsg = json.optString("errorMessage");
                    shootError(String.valueOf(ecode), errorMsg);
                }
            } catch (Exception exception) {
                shootError("", "修改密码失败!");
            }
        } else {
            shootError("", "修改密码失败!");
        }
    }
}
