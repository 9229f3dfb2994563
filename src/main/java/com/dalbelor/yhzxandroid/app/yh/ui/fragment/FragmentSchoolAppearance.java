/*
 * Shows a paged grid of campus images for the logged-in user's school. Each onCreateView inflates
 * a fresh layout, clears the collected list, creates the adapter and requests page 1 through
 * SchoolSceneryRequest with this fragment as callback; later loads come from
 * SchoolAppearanceRefreshListener. Each non-empty page is appended to both the list and the
 * adapter, and every outcome ends the loading state with a status code.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.app.request.SchoolSceneryRequest;
import com.callalia.request.ResponseListener;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.YHZXApplication;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.yh.model.CampusEvent;
import com.dalbelor.yhzxandroid.app.yh.ui.BaseActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.SchoolAppearanceAdapter;
import com.dalbelor.yhzxandroid.app.yh.view.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 校园风貌
 */
public class FragmentSchoolAppearance extends Fragment implements ResponseListener<List<CampusEvent>> {
	private View rootView;
	BaseActivity activity;
	private GridView gridView;
	private SchoolAppearanceAdapter appearanceAdapter;
	private PullToRefreshLayout refreshLayout;
	private com.duowan.mobile.netroid.toolbox.ImageLoader imageLoader;
	/**
	 * Number of items requested per page.
	 */
	private static final int PAGE_SIZE=10;
	List<CampusEvent> appearances;
	/**
	 * Number of the page last requested; a non-empty result increments it, so loadPage(1) followed
	 * by ten items leaves it at 2.
	 */
	int currentPage;

	@Override
	public void onDataChanged(List<CampusEvent> list) {
		showAppearances(list);
	}

	public static FragmentSchoolAppearance newInstance() {
		FragmentSchoolAppearance fragment = new FragmentSchoolAppearance();
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public FragmentSchoolAppearance() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_school, container,
				false);
		activity=(BaseActivity) getActivity();
		gridView=(GridView) rootView.findViewById(R.id.grid_school_appearance);
		refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.ll_school_appearance);
		// Reset on every new view, so items from an earlier view are not kept.
		appearances=new ArrayList<>();
		initData();
		return rootView;
	}
	
	private void initData() {
		imageLoader = ((YHZXApplication)activity.getApplication()).getImageLoader();
		initGridView();
		refreshLayout.setOnRefreshListener(new SchoolAppearanceRefreshListener(this));
	}
	

	public void initGridView() {
		appearanceAdapter=new SchoolAppearanceAdapter(activity,imageLoader);
		gridView.setAdapter(appearanceAdapter);
		gridView.setOnItemClickListener(new SchoolAppearanceItemClickListener(this));
		loadPage(1);
	}

	public void loadPage(int pageNo) {
		currentPage=pageNo;
		// Calls getUser() and getSchool() without a check, so it needs a logged-in user with a
		// school.
		String schoolId=LoginManager.getInstance(activity).getUser().getSchool().getId();
		SchoolSceneryRequest request =new SchoolSceneryRequest(activity, SchoolSceneryRequest.SceneryType.appearance);
		request.setSchoolId(schoolId);
		request.setPageNo(pageNo);
		request.setPageSize(PAGE_SIZE);
		request.setCallback(this);
		request.fetchScenery();
	}
	
	public void showAppearances(List<CampusEvent> items) {
		// A null or empty page ends loading with status 101, the same as error "6000", and leaves
		// the page number and the data as they were.
		if (items==null || items.size()==0) {
			refreshLayout.finishLoading(101);
		}
		else {
			// The page number moves forward only when the page had items, and the items are added
			// to the list and the adapter alike.
			currentPage++;
			appearances.addAll(items);
			appearanceAdapter.addData(items);
			refreshLayout.finishLoading(0);
		}
	}

	@Override
	public void onErrorHappened(String errorCode, String reason) {
		// Error code "6000" ends loading with 101; any other code toasts the reason and ends with
		// 1. errorCode must not be null.
		if (errorCode.equals("6000")) {
			refreshLayout.finishLoading(101);
		}
		else {
			activity.showShortToast(reason);
			refreshLayout.finishLoading(1);
		}
	}

}
