/*
 * Lists the user's favorited news or family-education items page by page, ten per request, chosen
 * by the intent's type. Each loadPage records the page number, reads the user id from the login
 * manager and requests that page. onDataChanged appends non-empty pages. An empty page or error
 * 6000 ends loading, and other errors toast and step the page number back. When the news detail
 * screen returns its changed result, the list is cleared and reloaded from page 1.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.app.request.FavoriteNewsRequest;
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

/**
 * 个人新闻收藏和家庭教育收藏 根据type区分
 * 
 */
public class ShowMyFavoriteNewsActivity extends BaseActivity implements ResponseListener {
	private LoadListView listView;

	private NewsListAdapter adapter;

	private ImageLoader netroid;

	private int type;

	/**
	 * Last requested page number. The first load asks for page 1, and a failed request rolls it
	 * back by one.
	 */
	int page = 0;
	private final int pageSize = 10;

	String title;
	NewsDetailActivity.NewsType newsType;

	public static void start(Activity activity, int type) {
		Intent intent = new Intent(activity, ShowMyFavoriteNewsActivity.class);
		intent.putExtra("type", type);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_myfavorite);

		type = getIntent().getIntExtra("type", 0);
		initData();
	}

	private void initData() {
		// Type 1 means news. Any other value, including the default 0 for a missing extra, means
		// family education. The same type is sent with every request.
		if (type == 1) {//新闻收藏
			title = "新闻收藏";
			newsType = NewsDetailActivity.NewsType.news;
		} else {//家庭教育收藏
			title = "家庭教育";
			newsType = NewsDetailActivity.NewsType.education;
		}

		setHeaderTitle(title);
		netroid = ((YHZXApplication) getApplication()).getImageLoader();

		listView = (LoadListView) findViewById(R.id.lv_favorite);
		initList();
	}

	public void initList() {
		adapter = new NewsListAdapter(this, netroid);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FavoriteNewsItemClickListener(this));
		listView.setTipNoMore("没有更多数据啦");
		listView.setTipNoData("暂时还没有数据");
		listView.setOnLoadListener(new FavoriteNewsLoadMoreListener(this));

		loadPage(1);
	}

	public void loadPage(int pageIndex) {
		page = pageIndex;
		// Read on every call rather than once, so each page request uses the account logged in at
		// that moment.
		String token = LoginManager.getInstance(this).getUser().getId();
		FavoriteNewsRequest requester = new FavoriteNewsRequest(this, pageSize, page);
		requester.setCallback(this);
		requester.fetchFavorites(type, token);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onDataChanged(Object data) {
		showFavorites((Page<NewsItem>) data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	public void showFavorites(Page<NewsItem> page) {
		if (page == null || !ListUtils.isNotEmpty(page.getDataList())) {
			listView.setLoadState(LoadListView.LoadState.end);
		} else {
			listView.setLoadState(LoadListView.LoadState.success);
			adapter.addData(page.getDataList());
		}
	}

	@Override
	public void onErrorHappened(String errorCode, String errorMessage) {
		if (errorCode.equals("6000")) {
			listView.setLoadState(LoadListView.LoadState.end);
		} else {
			showShortToast(errorMessage);
			page--;
			listView.setLoadState(LoadListView.LoadState.failed);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only the detail screen's own request code, paired with its changed result, triggers a
		// reload. Clearing first keeps page 1 from being appended below the stale rows.
		if (requestCode == NewsDetailActivity.REQUEST_CODE && resultCode == NewsDetailActivity.RESULT_CHANGED) {
			adapter.setData(null);
			loadPage(1);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
