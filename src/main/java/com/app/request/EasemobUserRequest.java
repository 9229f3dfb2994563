package com.app.request;

import android.content.Context;

import com.app.base.BaseListAdapter;
import com.app.base.ResponseChecker;
import com.duowan.mobile.netroid.q;
import com.dalbelor.yhzxandroid.app.yh.model.Account;

import org.json.JSONException;
import org.json.JSONObject;

public class EasemobUserRequest extends BaseListAdapter<Account> {

    public EasemobUserRequest(Context context) {
        super(context);
    }

    public void loadByEasemobName(String name) {
        JSONObject body = new JSONObject();
        try {
            body.put("easemobname", name);
        } catch (JSONException e) {
            e.printStackTrace();
            shootError("", "请求错误!");
        }
        String url = "http://203.0.113.26:8088/"
                + "user/getUserByEasemobname";
        addRequest(url, body);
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
                    Account account = new Account();
                    JSONObject userInfo = json.getJSONObject("userInfo");
                    account.setName(userInfo.optString("username"));

                    JSONObject imagefileJson = userInfo.optJSONObject("imagefile");
                    if (imagefileJson != null) {
                        account.setImageId(imagefileJson.optString("id"));
                        account.setImageUrl(imagefileJson.optString("imgUrl"));
                    }
                    shootSuccess(account);
                } else {
                    errorMsg = json.optString("errorMessage");
                    shootError("", errorMsg);
                }
            } catch (Exception exception) {
                shootError("", "获取昵称失败!");
            }
        } else {
            shootError("", "获取昵称失败!");
        }
    }
}
