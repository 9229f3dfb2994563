/*
 * Shows the points-rule web page in a WebView, under the shared base activity's header. onCreate
 * sets the title and passes GONE to both arguments of the base class's right-side visibility
 * setter. It then configures the WebView settings, attaches a page client and a chrome client that
 * are each built with this activity, and loads the fixed address held in url.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.dalbelor.yhzxandroid.app.R;

/**
 * 积分规则
 */
public class PointRuleActivity extends BaseActivity
{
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
     * Starts the screen with a plain intent that carries no extras and asks for no result, so the
     * caller gets nothing back.
     */
    public static void start(Activity from) {
        Intent intent = new Intent(from, PointRuleActivity.class);
        from.startActivity(intent);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_point_rule);
        
        setHeaderTitle("积分规则");
        setRightVisibility(View.GONE, View.GONE);
        progressBar = (ProgressBar) findViewById(R.id.pbProgress);

        // 地址
        url = "http://203.0.113.10/redirect?p=app/jifen";
        // Every setting and both clients are applied before loadUrl, so the first load already
        // uses them.
        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 设置自适应
        webSettings.setDisplayZoomControls(false);// 去掉ZoomControls控件
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        // Built-in zoom stays on so pinch gestures work, while the earlier display call keeps the
        // on-screen zoom buttons hidden.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true); // 可以缩放
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new PointRuleWebViewClient(this));
        webView.setWebChromeClient(new PointRuleChromeClient(this)); // 设置setWebChromeClient对象
        webView.loadUrl(url); // 载入网页

    }
    
    /**
     * Only defers to the superclass, so the Back key keeps its default handling here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

}
