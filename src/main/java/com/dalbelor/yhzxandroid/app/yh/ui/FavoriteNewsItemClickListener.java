/*
 * Opens the detail screen for a tapped favorite news item. It passes the item's link, summary,
 * title and image URL, plus the list screen's own title and news type.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dalbelor.yhzxandroid.app.yh.model.NewsItem;

class FavoriteNewsItemClickListener implements AdapterView.OnItemClickListener {
    final ShowMyFavoriteNewsActivity activity;

    FavoriteNewsItemClickListener(ShowMyFavoriteNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        NewsItem item = (NewsItem) adapterView.getAdapter().getItem(position);
        String url = item.getLink();
        String content = item.getSummary();
        String title = item.getTitle();
        String imagePath = item.getImageUrl();
        // The item holds a relative image path, which is appended to a fixed server prefix to form
        // the full URL.
        String imgUrl = "http://203.0.113.10:8080/mobile/" + imagePath;
        NewsDetailActivity.start(activity, url, activity.title, activity.newsType,
                content, title, imgUrl);
    }
}
