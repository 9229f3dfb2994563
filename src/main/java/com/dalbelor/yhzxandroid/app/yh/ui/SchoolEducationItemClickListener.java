/*
 * On tap, opens the detail screen for an item in the education list. It passes the item's link, a
 * fixed section title, the education news type, the summary, the title and the image address.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.dalbelor.yhzxandroid.app.yh.model.NewsItem;

class SchoolEducationItemClickListener implements AdapterView.OnItemClickListener {
    final SchoolEducationActivity activity;

    SchoolEducationItemClickListener(SchoolEducationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Adapter adapter = adapterView.getAdapter();
        NewsItem event = (NewsItem) adapter.getItem(position);
        // The link holds the news id.
        NewsDetailActivity.start(activity, event.getLink(), "家庭教育", NewsDetailActivity.NewsType.education,
                event.getSummary(), event.getTitle(), "http://203.0.113.10:8080/mobile/" + event.getImageUrl());
    }
}
