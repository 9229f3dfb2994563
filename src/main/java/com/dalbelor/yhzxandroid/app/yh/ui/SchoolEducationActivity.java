/*
 * Shows school news in a LoadListView, loaded 10 items at a time through SchoolNewsRequest.
 * initList sets up the adapter, the end and empty tips and a load listener built with this
 * activity, then requests page 1. loadPage stores the page number before sending. onNewsLoaded
 * appends the items and marks the load as success, or marks it as end when nothing comes back.
 * onErrorHappened marks end on code "6000"; on any other code it steps page back and marks the
 * load as failed.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.app.request.SchoolNewsRequest;
import com.callalia.request.ResponseListener;
import com.duowan.mobile.netroid.toolbox.ImageLoader;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.YHZXApplication;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.model.NewsItem;
import com.dalbelor.yhzxandroid.app.yh.model.Page;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.NewsListAdapter;
import com.dalbelor.yhzxandroid.app.yh.util.ListUtils;
import com.dalbelor.yhzxandroid.app.yh.view.LoadListView;

/**
 * 校园教育
 * 
 */
public class SchoolEducationActivity extends FragmentActivity implements ResponseListener<Page<NewsItem>> {

    /** 展示新闻 */
    private LoadListView listView;

    /** Adapter */
    private NewsListAdapter adapter;

    /** 数据请求队列 */
    private ImageLoader imageLoader;

    /** 页大小 */
    private static final int PAGE_SIZE = 10;

    /** 当前页 */
    int page;

    /**
     * Forwards each response to onNewsLoaded.
     */
    @Override
    public void onDataChanged(Page<NewsItem> obj) {
        onNewsLoaded(obj);
    }

    public static void start(Activity launcher) {
        Intent intent = new Intent(launcher, SchoolEducationActivity.class);
        launcher.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_school_education);

        initViews();

    }

    /**
     * 获取控件引用
     */
    private void initViews() {

        // The application's ImageLoader is taken before initList hands it to the adapter.
        imageLoader = ((YHZXApplication)getApplication()).getImageLoader();
        listView = (LoadListView)findViewById(R.id.lv_education);

        initList();
    }

    /**
     * new adapter
     */
    public void initList() {

        adapter = new NewsListAdapter(this, imageLoader);
        listView.setAdapter(adapter);

        // The click listener is built with this activity.
        listView.setOnItemClickListener(new SchoolEducationItemClickListener(this));
        listView.setTipNoMore("没有更多新闻啦");
        listView.setTipNoData("暂时还没有新闻");
        // The load listener is built with this activity; page and loadPage are package-private, so
        // classes in this package can reach them.
        listView.setOnLoadListener(new SchoolEducationLoadMoreListener(this));

        // 加载列表，首屏
        loadPage(1);
    }

    /**
     * 加载新闻
     * 
     * @param p
     */
    void loadPage(int p) {
        // Stores the requested page before sending; a failure steps it back.
        page = p;
        Account account = LoginManager.getInstance(this).getUser();

        // 学校ID
        String schoolId = account.getSchool().getId();
        // The page size and page number go to the constructor, and fetchNews receives the literal
        // 2 along with the school id.
        SchoolNewsRequest request = new SchoolNewsRequest(this, PAGE_SIZE, page);
        request.setCallback(this);
        request.fetchNews(2, schoolId);
    }

    /**
     * 页面后加载后
     * 
     * @param newsPage
     */
    public void onNewsLoaded(Page<NewsItem> newsPage) {
        // A null page and an empty data list are both treated as the end of the list.
        if (newsPage != null && ListUtils.isNotEmpty(newsPage.getDataList())) {
            // 加载成功
            listView.setLoadState(LoadListView.LoadState.success);
            // addData appends, so each page extends the list instead of replacing it.
            adapter.addData(newsPage.getDataList());

        }
        else {
            // 没有更多数据
            listView.setLoadState(LoadListView.LoadState.end);
        }
    }

    @Override
    public void onErrorHappened(String code, String message) {
        // Code "6000" means no more data and keeps page as it is. Any other error shows the
        // message and steps page back, so a failure while loading page 3 leaves page at 2 and
        // marks the load as failed.
        if (code.equals("6000")) {
            listView.setLoadState(LoadListView.LoadState.end);
        }
        else {
            Toast.makeText(SchoolEducationActivity.this, message, Toast.LENGTH_LONG).show();
            page--;
            listView.setLoadState(LoadListView.LoadState.failed);
        }

    }

}
