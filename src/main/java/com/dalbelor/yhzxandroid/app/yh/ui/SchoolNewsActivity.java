/*
 * Lists school news in a load-more list, fetching ten items per request and appending each page to
 * the adapter. initViews binds the list, sets its tips and load-more listener, and loadFirstPage
 * requests page 1 and attaches the item-click listener. Each request calls back into onDataChanged
 * or onErrorHappened, which set the list's load state. The page field holds the last requested
 * page number. requestNews records a click on one item, and its result goes to a separate callback
 * object.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.app.request.ClickCountUpdater;
import com.app.request.SchoolNewsRequest;
import com.callalia.request.ResponseListener;
import com.duowan.mobile.netroid.toolbox.ImageLoader;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.YHZXApplication;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.yh.model.NewsItem;
import com.dalbelor.yhzxandroid.app.yh.model.Page;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.NewsListAdapter;
import com.dalbelor.yhzxandroid.app.yh.util.ListUtils;
import com.dalbelor.yhzxandroid.app.yh.view.LoadListView;

public class SchoolNewsActivity extends FragmentActivity implements ResponseListener<Page<NewsItem>> {

    /**
     * Items asked for per request; passed to SchoolNewsRequest with the page number.
     */
    private static final int PAGE_SIZE = 10;
    private ImageLoader imageLoader;
    private LoadListView listView;
    private NewsListAdapter adapter;
    /**
     * Last requested page number, starting at 1; onErrorHappened lowers it by one when that page
     * fails.
     */
    int page;

    /**
     * Receives the result of the click records made by requestNews; it is built with this activity
     * when the activity object is constructed.
     */
    private ResponseListener<Boolean> callback = new SchoolNewsCallback(this);

    @Override
    public void onDataChanged(Page<NewsItem> data) {
        showResult(data);
    }

    public static void start(Activity mActivity) {
        Intent intent = new Intent(mActivity, SchoolNewsActivity.class);
        mActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        initViews();
    }

    private void initViews() {

        imageLoader = ((YHZXApplication) getApplication()).getImageLoader();

        listView = (LoadListView) findViewById(R.id.lv_news);
        listView.setTipNoMore("没有更多新闻啦");
        listView.setTipNoData("暂时还没有新闻");

        listView.setOnLoadListener(new SchoolNewsLoadMoreListener(this));

        adapter = new NewsListAdapter(SchoolNewsActivity.this, imageLoader);
        listView.setAdapter(adapter);

        loadFirstPage();
    }

    public void loadFirstPage() {
        loadPage(1);
        listView.setOnItemClickListener(new SchoolNewsItemClickListener(this));
    }

    public void loadPage(int page) {
        this.page = page;
        // The logged-in user's school id is sent as the token; the getters are chained with no
        // null checks, so a logged-in user with a school is required.
        String token = LoginManager.getInstance(this).getUser().getSchool().getId();
        SchoolNewsRequest newsRequest = new SchoolNewsRequest(this,PAGE_SIZE,page);
        newsRequest.setCallback(this);
        newsRequest.fetchNews(0, token);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press (repeat count 0) finishes the screen and is consumed;
        // held-down repeats fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void showResult(Page<NewsItem> result) {
        // A null page and an empty data list both put the list into its end state; only a
        // non-empty page counts as success.
        if (result != null && ListUtils.isNotEmpty(result.getDataList())) {
            listView.setLoadState(LoadListView.LoadState.success);
            // Items are appended, so successive pages build up in the order they arrive.
            adapter.addData(result.getDataList());
        } else {
            listView.setLoadState(LoadListView.LoadState.end);
        }
    }

    @Override
    public void onErrorHappened(String errorCode, String errorMessage) {
        // Code "6000" only ends loading. Any other code shows the server message, steps page back
        // by one (a failed page 3 leaves page at 2), and marks the load as failed.
        if (errorCode.equals("6000")) {
            listView.setLoadState(LoadListView.LoadState.end);
        } else {
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
            page--;
            listView.setLoadState(LoadListView.LoadState.failed);
        }
    }

    public void requestNews(String id) {
        // Records a click on the news item with this id under the news content type; the list is
        // not touched here, and the outcome reaches callback rather than this activity.
        ClickCountUpdater updater = new ClickCountUpdater(this,
                ClickCountUpdater.ContentType.news);
        updater.setCallback(callback);
        updater.recordClick(id);
    }
}
