package com.dalbelor.yhzxandroid.app.yh.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens links of the news page inside the same web view.
 */
class NewsDetailWebViewClient extends WebViewClient {
    final NewsDetailActivity activity;

    NewsDetailWebViewClient(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every link loads in this same web view. Returning true keeps the system from handling
        // it.
        view.loadUrl(url);
        return true;
    }
}
