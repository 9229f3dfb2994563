/*
 * Opens the tapped news item in NewsDetailActivity as campus news. It passes the item's summary,
 * its title and an image URL made by prefixing the item's relative image path with a fixed server
 * path, then reports the link to requestNews.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.dalbelor.yhzxandroid.app.yh.model.NewsItem;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
    final NewsActivity activity;

    NewsItemClickListener(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter adapter = parent.getAdapter();
        NewsItem item = (NewsItem) adapter.getItem(position);
        String link = item.getLink();
        // The link holds the news id: the news opens, and the activity counts the click.
        NewsDetailActivity.start(activity, link, "校园新闻", NewsDetailActivity.NewsType.news, item.getSummary(),
                item.getTitle(), "http://203.0.113.10:8080/mobile/" + item.getImageUrl());
        activity.requestNews(link);
    }
}
