/*
 * Lists school news page by page in a LoadListView, following the same flow as FragmentSchoolLife.
 * onCreateView inflates the layout, initData takes the shared image loader, and initList installs
 * the NewsListAdapter and the SchoolNews item-click and load-more listeners before requesting page
 * 1. loadPage keeps currentPage in step with the page requested and hands results back through
 * onDataChanged and onErrorHappened. Apart from its listeners, the request differs from
 * FragmentSchoolLife only in the first argument to fetchNews.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.request.SchoolNewsRequest;
import com.callalia.request.ResponseListener;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.YHZXApplication;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.yh.model.NewsItem;
import com.dalbelor.yhzxandroid.app.yh.model.Page;
import com.dalbelor.yhzxandroid.app.yh.ui.BaseActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.NewsListAdapter;
import com.dalbelor.yhzxandroid.app.yh.util.ListUtils;
import com.dalbelor.yhzxandroid.app.yh.view.LoadListView;
import com.dalbelor.yhzxandroid.app.yh.view.LoadListView.LoadState;

/**
 * 校园新闻页面
 * 
 */
public class FragmentSchoolNews extends Fragment implements
		ResponseListener<Page<NewsItem>> {
	private View rootView;

	BaseActivity activity;
	private LoadListView listView;
	private NewsListAdapter adapter;
	private com.duowan.mobile.netroid.toolbox.ImageLoader imageLoader;
	private static final int PAGE_SIZE = 10;
	int currentPage;

	public static FragmentSchoolNews newInstance() {
		FragmentSchoolNews fragment = new FragmentSchoolNews();
		return fragment;
	}

	public FragmentSchoolNews() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated on every call, so recreating the view rebuilds the adapter and
		// starts again from page 1.
		rootView = inflater.inflate(R.layout.activity_school_education,
				container, false);
		activity = (BaseActivity) getActivity();
		listView = (LoadListView) rootView.findViewById(R.id.lv_education);

		initData();
		return rootView;
	}

	/**
	 * Needs activity set first, since the image loader comes from its application.
	 */
	private void initData() {
		imageLoader = ((YHZXApplication) activity.getApplication())
				.getImageLoader();
		initList();
	}

	public void initList() {
		adapter = new NewsListAdapter(activity, imageLoader);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SchoolNewsItemClickListener(this));
		listView.setTipNoMore("没有更多新闻啦");
		listView.setTipNoData("暂时还没有新闻");
		listView.setOnLoadListener(new SchoolNewsLoadListener(this));
		loadPage(1);
	}

	// lets the load listener reach the private loadPage
	static void requestPage(FragmentSchoolNews fragment, int page) {
		fragment.loadPage(page);
	}

	/**
	 * currentPage is updated before the request; a failure steps it back, so the next load-more
	 * asks for the failed page again.
	 */
	private void loadPage(int page) {
		currentPage = page;
		// The school id is reached through the logged-in user's school, so a user with a school
		// must be set before any page is asked for.
		String schoolId = LoginManager.getInstance(activity).getUser().getSchool()
				.getId();
		SchoolNewsRequest request = new SchoolNewsRequest(activity,
				PAGE_SIZE, page);
		request.setCallback(this);
		request.fetchNews(0, schoolId);
	}

	public void showNews(Page<NewsItem> newsPage) {
		// Each non-empty page is appended to the adapter and marks the load a success. A null page
		// or an empty list moves the list to its end state.
		if (newsPage != null && ListUtils.isNotEmpty(newsPage.getDataList())) {
			listView.setLoadState(LoadState.success);
			adapter.addData(newsPage.getDataList());
		} else {
			listView.setLoadState(LoadState.end);
		}
	}

	@Override
	public void onDataChanged(Page<NewsItem> data) {
		showNews(data);
	}

	@Override
	public void onErrorHappened(String errorId, String errorMsg) {
		// Code "6000" ends paging without a message and leaves currentPage alone. Any other error
		// shows the message, steps currentPage back and marks the load failed, so the user can
		// retry.
		if (errorId.equals("6000")) {
			listView.setLoadState(LoadState.end);
		} else {
			activity.showShortToast(errorMsg);
			currentPage--;
			listView.setLoadState(LoadState.failed);
		}
	}
}
