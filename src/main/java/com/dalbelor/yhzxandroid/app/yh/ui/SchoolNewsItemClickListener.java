/*
 * Handles a tap on a news row: it opens the detail screen first, then reports the same link
 * through requestNews.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.dalbelor.yhzxandroid.app.yh.model.NewsItem;

class SchoolNewsItemClickListener implements AdapterView.OnItemClickListener {
    final SchoolNewsActivity activity;

    SchoolNewsItemClickListener(SchoolNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Adapter adapter = adapterView.getAdapter();
        NewsItem event = (NewsItem) adapter.getItem(i);
        String url = event.getLink();
        // The link holds the news id: the news opens, and the activity counts the click.
        NewsDetailActivity.start(activity, url, "校园新闻", NewsDetailActivity.NewsType.news, event.getSummary(),
                event.getTitle(), "http://203.0.113.10:8080/mobile/" + event.getImageUrl());
        activity.requestNews(url);
    }
}
