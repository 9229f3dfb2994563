package com.dalbelor.yhzxandroid.app.yh.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens links of the question-bank page inside the same web view.
 */
class TestLibraryWebViewClient extends WebViewClient {
    final TestLibraryActivity activity;

    TestLibraryWebViewClient(TestLibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
