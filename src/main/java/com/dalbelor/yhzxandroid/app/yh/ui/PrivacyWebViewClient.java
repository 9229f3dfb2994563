package com.dalbelor.yhzxandroid.app.yh.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens links of the usage-terms page inside the same web view.
 */
class PrivacyWebViewClient extends WebViewClient {
    final PrivacyActivity activity;

    PrivacyWebViewClient(PrivacyActivity activity) {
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
