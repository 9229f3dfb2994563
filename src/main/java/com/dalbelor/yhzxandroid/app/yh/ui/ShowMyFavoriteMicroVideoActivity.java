/*
 * Lists the user's favorited videos page by page, ten per request, in a load-more list. The
 * intent's type picks the header and the adapter mode, and it is sent with the user id on every
 * request. loadPage records the page number before requesting, and onDataChanged appends each
 * non-empty page. An empty page or error code 6000 ends loading, while other errors step the page
 * number back. Returning from a screen started with request code 1 that reports result 2 clears
 * the list and reloads from page 1.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.app.request.FavoriteMicrocourseRequest;
import com.callalia.request.ResponseListener;
import com.duowan.mobile.netroid.toolbox.ImageLoader;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.YHZXApplication;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.yh.model.CourseDetail;
import com.dalbelor.yhzxandroid.app.yh.model.Page;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.VideoAdapter;
import com.dalbelor.yhzxandroid.app.yh.util.ListUtils;
import com.dalbelor.yhzxandroid.app.yh.view.LoadListView;

public class ShowMyFavoriteMicroVideoActivity extends BaseActivity implements ResponseListener {
	private LoadListView listView;

	private VideoAdapter adapter;

	private ImageLoader netroid;

	private String token;

	/**
	 * Last page number requested. It is 0 until the first load, which asks for page 1.
	 */
	int page = 0;
	private final int pageSize = 10;
	int type;

	private VideoAdapter.VideoAdapterMode favoriteType;

	public static void start(Activity activity, int type) {
		Intent intent = new Intent(activity, ShowMyFavoriteMicroVideoActivity.class);
		intent.putExtra("type", type);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_myfavorite);

		type = getIntent().getIntExtra("type", 0);
		token = LoginManager.getInstance(this).getUser().getId();
		initData();

	}

	private void initData() {
		// Type 3 selects the charge mode and its title. Every other value, including the default 0
		// when the extra is missing, selects the free mode.
		if (type == 3) {// 微课
			setHeaderTitle("微课收藏");
			favoriteType = VideoAdapter.VideoAdapterMode.charge;
		} else {// 公开课
			setHeaderTitle("公开课收藏");
			favoriteType = VideoAdapter.VideoAdapterMode.free;
		}
		netroid = ((YHZXApplication) getApplication()).getImageLoader();

		listView = (LoadListView) findViewById(R.id.lv_favorite);
		initList();
	}

	public void initList() {
		adapter = new VideoAdapter(this, netroid, favoriteType);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FavoriteVideoItemClickListener(this));
		listView.setTipNoMore("没有更多数据啦");
		listView.setTipNoData("暂时还没有数据");
		listView.setOnLoadListener(new FavoriteVideoLoadMoreListener(this));

		loadPage(1);
	}

	public void loadPage(int pageIndex) {
		page = pageIndex;
		FavoriteMicrocourseRequest requester = new FavoriteMicrocourseRequest(this, pageSize, page);
		requester.setCallback(this);
		requester.fetchFavorites(type, token);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onDataChanged(Object data) {
		showFavorites((Page<CourseDetail>) data);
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

	public void showFavorites(Page<CourseDetail> page) {
		if (page == null || !ListUtils.isNotEmpty(page.getDataList())) {
			listView.setLoadState(LoadListView.LoadState.end);
		} else {
			adapter.addData(page.getDataList());
			listView.setLoadState(LoadListView.LoadState.success);
		}
	}

	@Override
	public void onErrorHappened(String errorCode, String errorMessage) {
		if (errorCode.equals("6000")) {
			listView.setLoadState(LoadListView.LoadState.end);
		} else {
			showShortToast(errorMessage);
			// Steps the page back so it again names the last page that loaded. For example, a
			// failed request for page 3 leaves page at 2.
			page--;
			listView.setLoadState(LoadListView.LoadState.failed);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 1 && resultCode == 2) {
			// The list is cleared first because showFavorites only appends; otherwise page 1 would
			// land below the old rows.
			adapter.setData(null);
			loadPage(1);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
