/*
 * On click, passes the purchase activity to RechargeActivity.a. Nothing else is done here, and no
 * result is returned or checked.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;

import com.alipay.sdk.pay.RechargeActivity;

class RechargeClickListener implements View.OnClickListener {
    final BuyMicroVideoActivity activity;

    RechargeClickListener(BuyMicroVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        RechargeActivity.a(activity);
    }
}
