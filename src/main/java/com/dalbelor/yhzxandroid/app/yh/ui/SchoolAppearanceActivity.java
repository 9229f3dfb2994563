/*
 * Shows the school's appearance photos in a grid, fetched in pages through SchoolSceneryRequest
 * with the appearance type and a page size of 10. initViews takes the application's ImageLoader
 * and the loading views, then initList creates the adapter, requests page 1 and attaches the
 * grid's adapter and click listener. The response arrives through onDataChanged and onPageLoaded,
 * which hide the loading layout and append the items. An empty response or an error leaves the
 * loading layout visible with a no-data message.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.request.SchoolSceneryRequest;
import com.app.request.SchoolSceneryRequest.SceneryType;
import com.callalia.request.ResponseListener;
import com.duowan.mobile.netroid.toolbox.ImageLoader;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.YHZXApplication;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.model.CampusEvent;
import com.dalbelor.yhzxandroid.app.yh.model.CampusPhoto;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.SchoolAppearanceAdapter;

import java.util.List;

/**
 * 校园风采
 */
public class SchoolAppearanceActivity extends FragmentActivity implements ResponseListener<List<CampusEvent>> {

    /** 网格展示校风 */
    private GridView gridView;

    /** Adapter */
    private SchoolAppearanceAdapter adapter;

    /** Netroid请求队列 */
    private ImageLoader imageLoader;

    /** 载入中 */
    private LinearLayout loadingLayout;

    /** 进度条 */
    private ProgressBar progressBar;

    /** 载入中提醒文字 */
    private TextView loadingText;

    /** 校风数据列表 */
    private List<CampusPhoto> items;
    
    /** 当前页*/
    private int page = 1;
    
    /** 页大小*/
    private int pageSize = 10;
    
    /**
     * Forwards each response to onPageLoaded.
     */
    @Override
    public void onDataChanged(List<CampusEvent> obj) {
        onPageLoaded(obj);
    }

    public static void start(Activity launcher) {
        Intent intent = new Intent(launcher, SchoolAppearanceActivity.class);
        launcher.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_school);

        initViews();

    }

    /**
     * The image loader is taken before initList, which hands it to the adapter.
     */
    private void initViews() {
        imageLoader = ((YHZXApplication)getApplication()).getImageLoader();

        gridView = (GridView)findViewById(R.id.grid_school_appearance);
        loadingLayout = (LinearLayout)findViewById(R.id.lay_loading);
        progressBar = (ProgressBar)findViewById(R.id.pbLoading);
        loadingText = (TextView)findViewById(R.id.tvLoading);
        // This text is replaced by onPageLoaded or onErrorHappened once a response arrives.
        loadingText.setText("正在加载，请稍后...");

        initList();
    }

    public void initList() {
        // The adapter is given the application's ImageLoader.
        adapter = new SchoolAppearanceAdapter(this, imageLoader);
        //加载
        loadPage(1);

        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new SchoolAppearanceItemClickListener(this));
    }

    /**
     * 加载页数据
     * @param p
     */
    public void loadPage(int p){
        //学校id
        Account account = LoginManager.getInstance(this).getUser();
        String schoolId =  account.getSchool().getId();
        // Only the argument p is sent as the page number; the page field is not read here.
        SchoolSceneryRequest request = new SchoolSceneryRequest(this,SceneryType.appearance);
        request.setSchoolId(schoolId);
        request.setPageNo(p);
        request.setPageSize(pageSize);
        // With this activity as the callback, the result reaches onDataChanged or onErrorHappened.
        request.setCallback(this);
        request.fetchScenery();
        
    }
    
    /**
     * Only defers to the superclass, so the Back key keeps its default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void onPageLoaded(List<CampusEvent> result) {
        // page goes up by one for each non-empty response, so it becomes 2 after the first batch;
        // null and empty responses leave it unchanged.
        if (result != null && result.size() != 0) {
            page++;
            loadingLayout.setVisibility(View.GONE);
            // The loading layout is hidden only when data arrives; addData appends to what the
            // adapter already holds.
            adapter.addData(result);
        }
        else {
            // The spinner is hidden but the loading layout stays, so the no-data text acts as the
            // empty state.
            progressBar.setVisibility(View.GONE);
            loadingText.setText("暂时还没有数据...");
        }
    }
    
    @Override 
    public void onErrorHappened(String code,String message) {
        // Code "6000" and every other code both show the no-data text; only the other codes also
        // show the server message in a long toast.
        if(code.equals("6000")){
            progressBar.setVisibility(View.GONE);
            loadingText.setText("暂时还没有数据...");
        }else{
            progressBar.setVisibility(View.GONE);
            loadingText.setText("暂时还没有数据...");
            Toast.makeText(SchoolAppearanceActivity.this, message, Toast.LENGTH_LONG).show();
        }
    }
    
}
