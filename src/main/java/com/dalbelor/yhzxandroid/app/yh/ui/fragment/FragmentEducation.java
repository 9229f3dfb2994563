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
import com.dalbelor.yhzxandroid.app.yh.model.Page;
import com.dalbelor.yhzxandroid.app.yh.model.NewsItem;
import com.dalbelor.yhzxandroid.app.yh.ui.BaseActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.NewsListAdapter;
import com.dalbelor.yhzxandroid.app.yh.util.ListUtils;
import com.dalbelor.yhzxandroid.app.yh.view.LoadListView;

public class FragmentEducation extends Fragment implements ResponseListener<Page<NewsItem>> {	
	private static final int PAGE_SIZE = 10;
	private View rootView;
	BaseActivity activity;
	int currentPage;	
	private LoadListView listView;
	private NewsListAdapter adapter;
	private com.duowan.mobile.netroid.toolbox.ImageLoader imageLoader;	
	
	public static FragmentEducation newInstance() {
		return new FragmentEducation();
	}
	
	public FragmentEducation() {
		super();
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
		// Unlike the discover fragment, the view is rebuilt on every call, which restarts the list
		// from page 1.
		rootView = inflater.inflate(R.layout.activity_school_education, container, false);
		 activity = (BaseActivity) getActivity();
		 listView = (LoadListView) rootView.findViewById(R.id.lv_education);
		 initData();
		return rootView;
	}
	
	private void initData() {
		imageLoader = ((YHZXApplication)activity.getApplication()).getImageLoader();
		initList();
	}
	
	public void initList() {
		adapter = new NewsListAdapter(activity, imageLoader);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new NewsItemClickListener(this));
		listView.setTipNoMore("没有更多新闻啦");
		listView.setTipNoData("暂时还没有新闻");
		listView.setOnLoadListener(new LoadMoreListener(this));
		// Pages are 1-based; the first request starts from page 1.
		loadPage(1);
	}
	
	void loadPage(int pageNum) {
		currentPage = pageNum;
		// The school id, not a user id, is what the request is sent with; the user and school info
		// must be present.
		String schoolId = LoginManager.getInstance(activity).getUser().getSchool().getId();
		SchoolNewsRequest request = new SchoolNewsRequest(
				activity, PAGE_SIZE, pageNum
				);
		request.setCallback(this);
		request.fetchNews(2, schoolId);
	}

	@Override
	public void onDataChanged(Page<NewsItem> response) {
		onNewsLoaded(response);
	}
	
	public void onNewsLoaded(Page<NewsItem> newsPage) {
		// A null page or an empty list marks the list as finished rather than failed.
		if (null != newsPage && ListUtils.isNotEmpty(newsPage.getDataList())) {
			listView.setLoadState(LoadListView.LoadState.success);
			// Results are appended, so each loaded page adds to what is already shown.
			adapter.addData(newsPage.getDataList());
		} else {
			listView.setLoadState(LoadListView.LoadState.end);
		}
	}
	
	@Override
	public void onErrorHappened(String code, String msg) {
		// Error code 6000 is treated as no more data rather than a failure, so no toast is shown.
		if (code.equals("6000")) {
			listView.setLoadState(LoadListView.LoadState.end);
		} else {
			activity.showShortToast(msg);
			currentPage--;
			listView.setLoadState(LoadListView.LoadState.failed);
		}
	}

}
