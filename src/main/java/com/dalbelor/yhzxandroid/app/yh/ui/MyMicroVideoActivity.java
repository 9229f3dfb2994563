/*
 * Lists the current user's purchased courses as a paged list that loads more on demand. setupList
 * wires a VideoAdapter in charge mode to the LoadListView and requests page 1; later pages are
 * requested through loadPage by MyMicroVideoLoadMoreListener, which is given this activity. Each
 * reply reaches onListLoaded through onDataChanged, appends rows and sets the list's load state,
 * while onErrorHappened sets the end or failed state.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.callalia.request.ResponseListener;
import com.app.request.PurchasedCoursesRequest;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.YHZXApplication;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.yh.model.CourseDetail;
import com.dalbelor.yhzxandroid.app.yh.model.Page;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.VideoAdapter;
import com.dalbelor.yhzxandroid.app.yh.util.ListUtils;
import com.dalbelor.yhzxandroid.app.yh.view.LoadListView;

public class MyMicroVideoActivity extends BaseActivity implements ResponseListener {
	
	private com.duowan.mobile.netroid.toolbox.ImageLoader imageLoader;
	
	private LoadListView listView;
	
	/**
	 * Page last requested; it starts at 0 and setupList moves it to 1 before the first request.
	 */
	int pageIndex = 0;
	private final int pageSize = 10;
	private VideoAdapter adapter;
	private String userId;
	
	@Override
	public void onDataChanged(Object data) {
		// The listener type is raw, so the reply is cast unchecked to a page of courses.
		onListLoaded((Page<CourseDetail>) data);
	}
	
	public static void start(Activity fromAct) {
		fromAct.startActivity(new Intent(fromAct, MyMicroVideoActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_myfavorite);
		userId = LoginManager.getInstance(this).getUser().getId();
		initView();
	}

	private void initView() {
		this.setHeaderTitle("我的视频");
		imageLoader = ((YHZXApplication) getApplication()).getImageLoader();
		listView = (LoadListView) findViewById(R.id.lv_favorite);
		setupList();
	}

	public void setupList() {
		adapter = new VideoAdapter(this, imageLoader,VideoAdapter.VideoAdapterMode.charge);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MyMicroVideoItemClickListener(this));
		listView.setTipNoMore("没有更多数据啦");
		listView.setTipNoData("暂时还没有数据");
		listView.setOnLoadListener(new MyMicroVideoLoadMoreListener(this));
		loadPage(1);
	}
	
	/**
	 * Sets pageIndex before the request; a failure steps it back, so the next load-more asks for
	 * the failed page again.
	 */
	public void loadPage(int toPageIndex){
		pageIndex = toPageIndex;
		PurchasedCoursesRequest request = new PurchasedCoursesRequest(this,pageSize,pageIndex);
		request.setCallback(this);
		request.fetchByUser(userId);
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
	
	public void onListLoaded(Page<CourseDetail> result){
		// A null page or an empty data list is treated as the end of the data, not as an error.
		if (result != null && ListUtils.isNotEmpty(result.getDataList())) {
			adapter.addData(result.getDataList());
			listView.setLoadState(LoadListView.LoadState.success);
		} else {
			listView.setLoadState(LoadListView.LoadState.end);
		}
	}

	@Override
	public void onErrorHappened(String errorCode, String errorMessage) {
		// Code "6000" is handled like an empty page and ends loading; any other code shows its
		// message, steps pageIndex back by one and marks the load failed.
		if(errorCode.equals("6000")){
			listView.setLoadState(LoadListView.LoadState.end);
		}else{
			this.showShortToast(errorMessage);
			pageIndex--;
			listView.setLoadState(LoadListView.LoadState.failed);
		}
	}

}
