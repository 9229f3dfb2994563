package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.dalbelor.yhzxandroid.app.yh.model.PushNotification;

/**
 * Opens history entries that are news notices.
 */
class NotificationHistoryItemClickListener implements AdapterView.OnItemClickListener {
    final NotificationHistoryActivity activity;

    NotificationHistoryItemClickListener(NotificationHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter adapter = parent.getAdapter();
        // The adapter must hold PushNotification entries, otherwise the cast throws.
        PushNotification item = (PushNotification) adapter.getItem(position);
        int type = item.getType();
        // Only entries of type 1 open; any other type ignores the tap.
        if (type == 1) {//新闻通知
            // For these entries the nid field holds the link and the content field holds the
            // title.
            String link = item.getNid();
            String title = item.getContent();
            NewsDetailActivity.start(activity, link, "校园新闻", NewsDetailActivity.NewsType.notify, title, "校园新闻", null);
        }
    }
}
