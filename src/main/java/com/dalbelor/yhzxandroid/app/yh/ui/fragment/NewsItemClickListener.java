/*
 * Opens the detail screen for a tapped education news item, passing its link, summary, title and a
 * full image URL.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dalbelor.yhzxandroid.app.yh.model.NewsItem;
import com.dalbelor.yhzxandroid.app.yh.ui.NewsDetailActivity;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
    final FragmentEducation education;

    NewsItemClickListener(FragmentEducation education) {
        this.education = education;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NewsItem item = (NewsItem) parent.getAdapter().getItem(
                position);

        String url = item.getLink();
        String title = item.getTitle();
        String content = item.getSummary();
        String imgUrl = item.getImageUrl();
        // The item holds a relative image path, which is joined to a fixed server base; a null
        // path becomes the text null.
        imgUrl = "http://203.0.113.10:8080/mobile/" + imgUrl;
        // The label and NewsType.education are fixed, so every item opens as an education article.
        NewsDetailActivity
                .start(education.activity, url, "家庭教育",
                        NewsDetailActivity.NewsType.education, content, title, imgUrl);

    }
}
