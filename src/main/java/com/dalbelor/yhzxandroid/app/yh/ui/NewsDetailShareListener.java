/*
 * Shares the current news page on tap. It builds a fresh ShareHelper each time, so the collected
 * flag and type are read at tap time, and it uses the WebView's current URL.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;

import com.dalbelor.yhzxandroid.app.common.ShareHelper;

class NewsDetailShareListener implements View.OnClickListener {
    final NewsDetailActivity activity;

    NewsDetailShareListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ShareHelper helper = new ShareHelper(activity, activity.collected, activity.type);
        helper.share(activity.webView.getUrl(), activity.title, activity.describe, activity.newsUrl);
    }
}
