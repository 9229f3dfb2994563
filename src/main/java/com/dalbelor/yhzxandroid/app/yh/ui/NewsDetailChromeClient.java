/*
 * Mirrors the web page's load progress in the detail screen's progress bar and hides the bar at
 * 100. For example, progress 40 shows the bar filled to 40.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class NewsDetailChromeClient extends WebChromeClient {
    final NewsDetailActivity activity;

    NewsDetailChromeClient(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        activity.progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
        activity.progressBar.setProgress(newProgress);
    }
}
