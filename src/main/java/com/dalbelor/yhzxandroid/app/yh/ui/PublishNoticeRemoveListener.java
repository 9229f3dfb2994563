/*
 * Removes one chosen recipient on click: it drops the recipient's row from selectedContainer, then
 * passes the clicked view's tag to removeRecipient.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;

class PublishNoticeRemoveListener implements View.OnClickListener {
    final PublishNoticeActivity activity;

    private final View itemView;

    PublishNoticeRemoveListener(PublishNoticeActivity activity, View itemView) {
        this.activity = activity;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View view) {
        // 更新界面
        activity.selectedContainer.removeView(itemView);
        // 更新实际数据
        Object object = view.getTag();
        activity.removeRecipient(object);
    }
}
