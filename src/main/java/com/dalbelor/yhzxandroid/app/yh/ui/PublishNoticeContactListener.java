/*
 * On click, opens ContactChoiceActivity from the owning activity and hands it that activity's
 * current checkedGroups.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;

class PublishNoticeContactListener implements View.OnClickListener {
    final PublishNoticeActivity activity;

    PublishNoticeContactListener(PublishNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ContactChoiceActivity.start(activity, activity.checkedGroups);
    }
}
