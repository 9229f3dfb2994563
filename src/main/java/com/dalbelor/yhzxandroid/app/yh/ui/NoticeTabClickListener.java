/*
 * Handles taps on the notice manager's publish link and its two toggle buttons. Publish opens
 * PublishNoticeActivity. The notice and message buttons swap styles, so the tapped one shows its
 * check drawable with top_bar text and the other its uncheck drawable with white text; then a
 * newly created fragment is shown through showFragment.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.ui.fragment.FragemntMessage;
import com.dalbelor.yhzxandroid.app.yh.ui.fragment.FragmentNotice;

class NoticeTabClickListener implements View.OnClickListener {
    final NoticeManagerActivity activity;

    NoticeTabClickListener(NoticeManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_publish:
                PublishNoticeActivity.start(activity);
                break;
            case R.id.btn_notice:
                activity.noticeButton.setBackgroundResource(R.drawable.myhomework_check);
                activity.noticeButton.setTextColor(activity.getResources().getColor(R.color.top_bar));

                activity.messageButton.setBackgroundResource(R.drawable.classhomework_uncheck);
                activity.messageButton.setTextColor(activity.getResources().getColor(R.color.white));

                // A new FragmentNotice is made on every tap, so tapping the already selected
                // button still replaces the shown fragment.
                FragmentNotice fragmentNoticeNormal = FragmentNotice.newInstance();
                activity.showFragment(fragmentNoticeNormal);
                break;
            case R.id.btn_message:
                activity.noticeButton.setBackgroundResource(R.drawable.myhomework_uncheck);
                activity.noticeButton.setTextColor(activity.getResources().getColor(R.color.white));

                activity.messageButton.setBackgroundResource(R.drawable.classhomework_check);
                activity.messageButton.setTextColor(activity.getResources().getColor(R.color.top_bar));

                FragemntMessage fragemntMessage = FragemntMessage.newInstance();
                activity.showFragment(fragemntMessage);
                break;
            // Views with any other id end up here, and nothing changes.
            default:
                break;
        }
    }
}
