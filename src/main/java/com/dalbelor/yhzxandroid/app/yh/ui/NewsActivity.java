/*
 * Shows the school's news as a paged list that loads more on demand. initView builds the
 * LoadListView and NewsListAdapter, then setupList requests page 1; NewsLoadMoreListener and
 * NewsItemClickListener are both given this activity. Pages come back through onDataChanged to
 * onNewsLoaded, and errors go to onErrorHappened, which rolls pageIndex back. requestNews records
 * a click on a news item through a separate ClickCountUpdater whose Boolean reply goes to
 * NewsDataCallback.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.app.request.ClickCountUpdater;
import com.app.request.SchoolNewsRequest;
import com.callalia.request.ResponseListener;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.YHZXApplication;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.yh.model.NewsItem;
import com.dalbelor.yhzxandroid.app.yh.model.Page;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.NewsListAdapter;
import com.dalbelor.yhzxandroid.app.yh.util.ListUtils;
import com.dalbelor.yhzxandroid.app.yh.view.LoadListView;

public class NewsActivity extends BaseActivity implements ResponseListener<Page<NewsItem>> {
	private LoadListView listView;
	private com.duowan.mobile.netroid.toolbox.ImageLoader imageLoader;
	private static final int PAGE_SIZE = 10;
	/**
	 * Page last requested; it starts at 0 and setupList sets it to 1.
	 */
	int pageIndex;
	
	/**
	 * Reply handler for click counting, kept apart because this class itself already takes the
	 * Page replies.
	 */
	private ResponseListener<Boolean> booleanCallback = new NewsDataCallback(this);
	@Override
	public void onDataChanged(Page<NewsItem> data) {
		onNewsLoaded(data);
	}

	public static void start(Activity fromAct) {
		fromAct.startActivity(new Intent(fromAct, NewsActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		initView();
	}

	private void initView() {

		setHeaderTitle(R.string.news);
		imageLoader = ((YHZXApplication) getApplication()).getImageLoader();

		listView = (LoadListView) findViewById(R.id.lv_news);
		listView.setTipNoMore("没有更多新闻啦");
		listView.setTipNoData("暂时还没有新闻");
		listView.setOnLoadListener(new NewsLoadMoreListener(this));
		// The adapter is created and set on the list before setupList, so page 1 has somewhere to
		// be appended.
		adapter = new NewsListAdapter(this, imageLoader);

		listView.setAdapter(adapter);

		setupList();
	};

	private NewsListAdapter adapter;

	public void setupList() {
		loadPage(1);
		listView.setOnItemClickListener(new NewsItemClickListener(this));
	}

	/**
	 * Fetches one page of the school's news (type 0).
	 */
	public void loadPage(int toPageIndex) {
		pageIndex = toPageIndex;
		SchoolNewsRequest request = new SchoolNewsRequest(this, PAGE_SIZE,
				pageIndex);
		request.setCallback(this);
		// The school id is read from the logged-in user on every call.
		request.fetchNews(0, LoginManager.getInstance(this).getUser().getSchool().getId());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void onNewsLoaded(Page<NewsItem> result) {
		// Null or empty pages end loading; otherwise the state is set to success and the rows are
		// appended.
		if (result != null && ListUtils.isNotEmpty(result.getDataList())) {
			listView.setLoadState(LoadListView.LoadState.success);
			adapter.addData(result.getDataList());
		} else {
			listView.setLoadState(LoadListView.LoadState.end);
		}
	}
	
	@Override
	public void onErrorHappened(String errorCode, String errorMessage) {
		// "6000" ends loading; other codes show the message, step pageIndex back and mark the load
		// failed. Example: a failed request for page 3 leaves pageIndex at 2, so the next load
		// asks for page 3 again.
		if(errorCode.equals("6000")){
			listView.setLoadState(LoadListView.LoadState.end);
		}else{
			this.showShortToast(errorMessage);
			pageIndex--;
			listView.setLoadState(LoadListView.LoadState.failed);
		}
	}
	
	public void requestNews(String id) {
		// Each call builds a new updater for the news content type; its Boolean result goes to
		// booleanCallback, not to onDataChanged.
		ClickCountUpdater updater = new ClickCountUpdater( this, ClickCountUpdater.ContentType.news);
		updater.setCallback(booleanCallback);
		updater.recordClick(id);
	}
}
