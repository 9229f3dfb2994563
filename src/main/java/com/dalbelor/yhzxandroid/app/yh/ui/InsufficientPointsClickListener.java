/*
 * On click, shows a short toast telling the user their points are insufficient and asking them to
 * recharge.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;

class InsufficientPointsClickListener implements View.OnClickListener {
    final BuyMicroVideoActivity activity;

    InsufficientPointsClickListener(BuyMicroVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showShortToast("您的积分不足，请充值！");
    }
}
