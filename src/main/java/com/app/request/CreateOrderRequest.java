/*
 * Asks the server to create an order for a user and an amount, and returns the order details
 * packed into a ContactInfo. createOrder converts both string arguments to numbers before sending.
 * parseResponse notifies success only for ecode 1000 and reports any other code as an error.
 */
package com.app.request;

import android.content.Context;

import com.callalia.request.JsonRequest;
import com.callalia.request.JsonHelper;
import com.duowan.mobile.netroid.NetroidError;
import com.dalbelor.yhzxandroid.app.yh.model.ContactInfo;

import org.json.JSONObject;

//生成订单信息
public class CreateOrderRequest
        extends JsonRequest<ContactInfo> {
    public CreateOrderRequest(Context context) {
        super(context);
    }

    public void createOrder(String userid, String money) {
        try {
            JSONObject params = new JSONObject();
            // Integer.valueOf and Double.valueOf throw on null or non-numeric text such as "12a".
            // The catch turns that into the "请求错误!" error before anything is sent.
            params.put("userId", Integer.valueOf(userid));
            params.put("money", Double.valueOf(money));
            sendRequest("http://203.0.113.10:8088/orderTrade/createOrdernumOfOrderTrade", params);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            notifyError("", "请求错误!");
        }
    }

    @Override
    protected void onRequestError(NetroidError error) {
        // A null error is reported with the literal message "NULL".
        notifyError("", error == null ? "NULL" : error.getErrorMessage());
    }

    @Override
    protected void parseResponse(JSONObject response) {
        if (JsonHelper.isValid(response)) {
            int ecode;
            try {
                ecode = response.optInt("ecode");
                if (ecode == 1000) {
                    ContactInfo contactInfo = new ContactInfo();
                    // ContactInfo carries the order: orderInfo goes into phone and ordernum into
                    // name, and either is "" when missing.
                    String orderInfo = response.optString("orderInfo");
                    String orderNum = response.optString("ordernum");
                    contactInfo.setPhone(orderInfo);
                    contactInfo.setName(orderNum);
                    notifySuccess(contactInfo);
                    return;
                }
                // Other codes report the server's errorMessage with the ecode as text.
                String errorMsg = response.optString("errorMessage");
                notifyError(String.valueOf(ecode), errorMsg);
                return;
            } catch (Exception e) {
                notifyError("", "订单创建失败!");
                return;
            }
        }
        notifyError("", "订单创建失败!");
    }
}
