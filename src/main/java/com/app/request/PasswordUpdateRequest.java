/*
 * Asks the server to change a user's password and reports a plain true on success. The
 * five-argument constructor supplies the user id, identity, old password and new password, and
 * updatePassword sends all four in one JSON body. parseResponse then maps the reply to
 * notifySuccess(true) or notifyError.
 */
package com.app.request;

import android.content.Context;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.duowan.mobile.netroid.NetroidError;

import org.json.JSONObject;

public class PasswordUpdateRequest extends JsonRequest<Boolean> {

    private String userId;
    private String oldPassword;
    private String newPassword;
    private int identity;

    /**
     * This constructor leaves the user id and both passwords null and identity 0. There are no
     * setters, so a later updatePassword has no caller values to send.
     */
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
            sendRequest(url, body);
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
    protected void parseResponse(JSONObject json) {
        if (JsonHelper.isValid(json)) {
            int ecode;
            String errorMsg;
            try {
                ecode = json.optInt("ecode");
                if (ecode == 1000) {
                    // Success carries no data beyond true, and ecode 1000 is the only code
                    // accepted.
                    this.notifySuccess(true);
                } else {
                    errorMsg = json.optString("errorMessage");
                    // The server's ecode is passed on as text, so a reply with ecode 1002 reaches
                    // the listener as code "1002" together with its errorMessage.
                    notifyError(String.valueOf(ecode), errorMsg);
                }
            } catch (Exception exception) {
                notifyError("", "修改密码失败!");
            }
        } else {
            notifyError("", "修改密码失败!");
        }
    }
}
