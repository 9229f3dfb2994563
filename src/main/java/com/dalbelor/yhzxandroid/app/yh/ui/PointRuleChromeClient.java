/*
 * Mirrors the web view's loading progress in the activity's progress bar, hiding the bar once
 * progress reaches 100.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PointRuleChromeClient extends WebChromeClient {
    final PointRuleActivity activity;

    PointRuleChromeClient(PointRuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Any value below 100 keeps the bar visible, so a later page load shows it again.
        activity.progressBar.setVisibility(newProgress == 100 ? View.GONE
                : View.VISIBLE);
        activity.progressBar.setProgress(newProgress);
    }
}
