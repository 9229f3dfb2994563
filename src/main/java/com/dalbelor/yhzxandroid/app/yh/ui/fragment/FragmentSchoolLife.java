/*
 * Shows a paged list of school news items in a LoadListView, appending each page to a
 * NewsListAdapter. onCreateView inflates the layout, then initData takes the application's image
 * loader and initList wires the adapter, the item-click and load-more listeners, and asks for page
 * 1. Each request goes through loadPage, which records currentPage and sends a SchoolNewsRequest
 * with this fragment as callback. Replies come back to onDataChanged or onErrorHappened.
 * SchoolLifeLoadListener asks for currentPage + 1 through requestPage, so currentPage must hold
 * the last page asked for.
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

public class FragmentSchoolLife extends Fragment implements
		ResponseListener<Page<NewsItem>> {
	private View rootView;
	private LoadListView listView;
	private NewsListAdapter adapter;

	BaseActivity activity;
	/**
	 * Shared image loader taken from the application; the adapter receives the same instance.
	 */
	private com.duowan.mobile.netroid.toolbox.ImageLoader imageLoader;
	private static final int PAGE_SIZE = 10;
	int currentPage;

	public static FragmentSchoolLife newInstance() {
		FragmentSchoolLife fragment = new FragmentSchoolLife();
		return fragment;
	}

	public FragmentSchoolLife() {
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
		// There is no rootView check here, so every onCreateView call inflates a new view, builds
		// a new adapter and requests page 1 again.
		rootView = inflater.inflate(R.layout.activity_school_education,
				container, false);
		// activity must be set before initData, because the image loader is read from its
		// application.
		activity = (BaseActivity) getActivity();
		listView = (LoadListView) rootView.findViewById(R.id.lv_education);
		initData();
		return rootView;
	}

	private void initData() {
		imageLoader = ((YHZXApplication) activity.getApplication())
				.getImageLoader();
		initList();
	}

	public void initList() {
		adapter = new NewsListAdapter(activity, imageLoader);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new SchoolLifeItemClickListener(this));
		listView.setTipNoMore("没有更多新闻啦");
		listView.setTipNoData("暂时还没有新闻");
		listView.setOnLoadListener(new SchoolLifeLoadListener(this));
		loadPage(1);
	}

	// lets the load listener reach the private loadPage
	static void requestPage(FragmentSchoolLife fragment, int page) {
		fragment.loadPage(page);
	}

	private void loadPage(int page) {
		currentPage = page;
		// The school id is sent with the request; this needs a logged-in user with a school.
		String schoolId = LoginManager.getInstance(activity).getUser().getSchool()
				.getId();
		SchoolNewsRequest request = new SchoolNewsRequest(activity,
				PAGE_SIZE, page);
		request.setCallback(this);
		request.fetchNews(1, schoolId);
	}

	public void showNews(Page<NewsItem> newsPage) {
		// Pages are appended with addData, so the list grows page by page. A null page or an empty
		// data list switches the list to its end state, which shows the no-more or no-data tip.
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
		// Code "6000" stops paging quietly; any other error shows the message and marks the load
		// as failed, with the page stepped back so the retry asks for it again.
		if (errorId.equals("6000")) {
			listView.setLoadState(LoadState.end);
		} else {
			activity.showShortToast(errorMsg);
			// For example, if page 3 fails, currentPage drops to 2 and the next load-more asks for
			// 2 + 1 = 3.
			currentPage--;
			listView.setLoadState(LoadState.failed);
		}
	}
}
