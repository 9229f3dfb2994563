/*
 * Shows a question-bank web page in a WebView with a progress bar, with the header's right buttons
 * hidden. JavaScript is on and file access is off. Pages scale to the screen width and allow pinch
 * zoom, but no on-screen zoom buttons are shown. Page loading and progress go to two helper client
 * classes given this screen. Both the back key and the header back button step back through the
 * WebView history and close the screen only when there is no earlier page.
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

public class TestLibraryActivity extends BaseActivity {
    private WebView webView;//网页显示组件
    private String url;//加载网页的URL地址
    ProgressBar progressBar;

    //启动器
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, TestLibraryActivity.class);
        activity.startActivity(intent);
    }


    @SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_library);
        setHeaderTitle("题库");
        setRightVisibility(View.GONE, View.GONE);
        progressBar=(ProgressBar) findViewById(R.id.pbProgress);

        url="http://a.leleketang.com/cr/?track_id=YOUR_TRACK_ID";
        webView=(WebView) findViewById(R.id.webView);
        WebSettings webSettings=webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The wide viewport, together with overview mode, lays the page out at its own width and
        // zooms out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new TestLibraryWebViewClient(this));//设置显示网页
        webView.setWebChromeClient(new WebProgressChromeClient(this));//自定义WebChromeClient
        webView.loadUrl(url);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press is consumed here, repeats included, so the default finish never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK){//点击返回按钮的时候判断有没有上一页
            goBackOrFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void back(View view) {
        goBackOrFinish();
    }

    public void goBackOrFinish() {
        if(webView.canGoBack()){//判断有没有上一页
            webView.goBack();//返回上一页
        }else {
            finish();//关闭当前界面
        }
    }

}
