/*
 * On click, sends a progress-data request for the purchase screen's microcourse ID and user ID,
 * with the activity receiving the response as the callback.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;

class ExchangeClickListener implements View.OnClickListener {
    final BuyMicroVideoActivity activity;

    ExchangeClickListener(BuyMicroVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ProgressDataRequest request = new ProgressDataRequest(activity, activity.microcourseId, activity.userId);
        request.setCallback(activity);
        request.execute();
    }
}
