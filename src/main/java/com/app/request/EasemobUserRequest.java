/*
 * Looks up a user by easemob name and returns an Account with the user's name and, when present,
 * the avatar image id and URL. loadByEasemobName posts the name in a JSON body, and parseResponse
 * then builds the Account from "userInfo" or reports an error.
 */
package com.app.request;

import android.content.Context;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.duowan.mobile.netroid.NetroidError;
import com.dalbelor.yhzxandroid.app.yh.model.Account;

import org.json.JSONException;
import org.json.JSONObject;

public class EasemobUserRequest extends JsonRequest<Account> {

    public EasemobUserRequest(Context context) {
        super(context);
    }

    public void loadByEasemobName(String name) {
        JSONObject body = new JSONObject();
        try {
            body.put("easemobname", name);
        } catch (JSONException e) {
            e.printStackTrace();
            notifyError("", "请求错误!");
        }
        String url = "http://203.0.113.26:8088/"
                + "user/getUserByEasemobname";
        sendRequest(url, body);
    }


    @Override
    protected void onRequestError(NetroidError error) {
        notifyError("", error == null ? "NULL" : error.getErrorMessage());
    }

    @Override
    protected void parseResponse(JSONObject json) {
        if (JsonHelper.isValid(json)) {
            int ecode;
            String errorMsg;
            try {
                ecode = json.optInt("ecode");
                // Only ecode 1000 counts as success, and a missing ecode reads as 0 and is treated
                // as an error.
                if (ecode == 1000) {
                    Account account = new Account();
                    // getJSONObject throws when "userInfo" is missing, and the catch turns that
                    // into the fixed failure message.
                    JSONObject userInfo = json.getJSONObject("userInfo");
                    account.setName(userInfo.optString("username"));

                    JSONObject imagefileJson = userInfo.optJSONObject("imagefile");
                    // Without an "imagefile" object the Account's image fields stay unset, and
                    // success is still reported.
                    if (imagefileJson != null) {
                        account.setImageId(imagefileJson.optString("id"));
                        account.setImageUrl(imagefileJson.optString("imgUrl"));
                    }
                    notifySuccess(account);
                } else {
                    errorMsg = json.optString("errorMessage");
                    // The server's ecode is not passed on here, and the code argument is always
                    // empty in this class.
                    notifyError("", errorMsg);
                }
            } catch (Exception exception) {
                notifyError("", "获取昵称失败!");
            }
        } else {
            notifyError("", "获取昵称失败!");
        }
    }
}
