/*
 * Mirrors the page-load progress on the test library screen's progress bar. The bar is hidden at
 * 100 and shown otherwise; for example, at 45 it is shown at 45.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressChromeClient extends WebChromeClient {
    final TestLibraryActivity activity;
    WebProgressChromeClient(TestLibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // 加载完成时隐藏进度条
        activity.progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
        activity.progressBar.setProgress(newProgress);
    }
}
