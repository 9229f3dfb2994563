/*
 * Shows the privacy text page in a WebView, titled from the title_privacy string resource.
 * onCreate inflates the layout and then calls initWebView, which configures the settings, attaches
 * a page client and a chrome client built with this activity, and loads the fixed address. The
 * Back key closes the screen directly instead of stepping back through pages opened inside the
 * WebView.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.dalbelor.yhzxandroid.app.R;

public class PrivacyActivity extends BaseActivity {

    /**
     * 展示网页
     */
    private WebView webView;

    /**
     * 要加载的网页地址
     */
    private String url;

    /**
     * 加载进度
     */
    ProgressBar progressBar;

    /**
     * Starts the screen with a plain intent and asks for no result.
     */
    public static void start(Activity launcher) {
        Intent intent = new Intent(launcher, PrivacyActivity.class);
        launcher.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privacy);
        initWebView();
    }

    /**
     * The lint suppression covers API-level warnings for the WebView settings calls in this
     * method.
     */
    @SuppressLint("NewApi")
    private void initWebView() {
        setHeaderTitle(R.string.title_privacy);
        progressBar = (ProgressBar) findViewById(R.id.pbProgress);

        // 地址
        url = "http://203.0.113.10/redirect?p=app/use_text";
        // The WebView is found and fully configured before loadUrl, so the first load uses these
        // settings.
        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 设置自适应
        webSettings.setDisplayZoomControls(false);// 去掉ZoomControls控件
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true); // 可以缩放
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new PrivacyWebViewClient(this));
        webView.setWebChromeClient(new PrivacyChromeClient(this)); // 设置setWebChromeClient对象
        webView.loadUrl(url); // 载入网页

    }

    /** 按返回键时关闭页面 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       
        // Only the first key-down of a Back press is consumed here, and it finishes the activity
        // even if the user followed links inside the page. Held-key repeats and all other keys
        // fall through to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) { // 按返回键
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
