package com.dalbelor.yhzxandroid.app.yh.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens links of the points-rules page inside the same web view.
 */
class PointRuleWebViewClient extends WebViewClient {
    final PointRuleActivity activity;

    PointRuleWebViewClient(PointRuleActivity activity) {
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
