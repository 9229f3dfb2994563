/*
 * Shows the star entries of one StarType as a paged list in a LoadListView and loads the first
 * page lazily. newInstance stores the type both in the field and in the arguments bundle, and
 * onCreate reads it back from the arguments when the fragment is recreated. onCreateView builds
 * the view once and then calls loadData, which overrides BaseFragment's loadData and gates the
 * first request. Replies arrive through onDataChanged and onErrorHappened, and both failure paths
 * step currentPage back.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.request.StarRequest;
import com.app.request.StarRequest.StarType;
import com.callalia.request.ResponseListener;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.YHZXApplication;
import com.dalbelor.yhzxandroid.app.yh.model.Page;
import com.dalbelor.yhzxandroid.app.yh.model.StarEntry;
import com.dalbelor.yhzxandroid.app.yh.ui.BaseActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.SchoolStarAdapter;
import com.dalbelor.yhzxandroid.app.yh.util.ListUtils;
import com.dalbelor.yhzxandroid.app.yh.view.LoadListView;
import com.dalbelor.yhzxandroid.app.yh.view.LoadListView.LoadState;

/**
 * 校园明星
 * 
 */
public class FragmentSchoolStar extends BaseFragment implements
		View.OnClickListener, ResponseListener<Page<StarEntry>> {

	private View rootView;
	private StarType starType;

	private LoadListView listView;
	private SchoolStarAdapter adapter;
	private com.duowan.mobile.netroid.toolbox.ImageLoader imageLoader;

	private static final int PAGE_SIZE = 10;
	private BaseActivity activity;
	private boolean viewCreated;
	private boolean dataLoaded;
	int currentPage = 0;

	public static FragmentSchoolStar newInstance(StarType type) {
		FragmentSchoolStar fragment = new FragmentSchoolStar();
		Bundle bundle = new Bundle();
		bundle.putSerializable("type", type);
		fragment.starType = type;
		fragment.setArguments(bundle);

		return fragment;
	}

	public FragmentSchoolStar() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Sets the user-visible hint to true each time the activity is created, before the
		// superclass handles creation.
		setUserVisibleHint(true);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			starType = (StarType) bundle.getSerializable("type");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once and cached in rootView. Later calls return the same view without
		// inflating it again or reloading.
		if (rootView == null) {
			activity = (BaseActivity) getActivity();
			rootView = inflater.inflate(R.layout.fragment_schoolstar,
					container, false);
			imageLoader = ((YHZXApplication) activity.getApplication())
					.getImageLoader();
			listView = (LoadListView) rootView.findViewById(R.id.lv_schoolStar);
			listView.setTipNoData("暂时没有相关信息");
			listView.setTipNoMore("没有更多相关信息了...");
			adapter = new SchoolStarAdapter(activity, imageLoader, starType);
			listView.setAdapter(adapter);
			listView.setOnLoadListener(new SchoolStarLoadListener(this));
			viewCreated = true;
			loadData();
		}
		return rootView;
	}

	public void loadPage(int page) {
		currentPage = page;
		StarRequest request = new StarRequest(getActivity(), PAGE_SIZE, page,
				starType);
		request.setCallback(this);
		request.fetchStars();
	}

	@Override
	public void onClick(View v) {
	}

	public void showStars(Page<StarEntry> stars) {
		// Only a non-empty page sets dataLoaded, and dataLoaded is what stops loadData from asking
		// for the first page again.
		if (stars != null && ListUtils.isNotEmpty(stars.getDataList())) {
			dataLoaded = true;
			listView.setLoadState(LoadState.success);
			adapter.addData(stars.getDataList());
		} else {
			// Nothing arrived, so the same page is asked again next time.
			currentPage--;
			listView.setLoadState(LoadState.end);
		}
	}

	@Override
	public void onDataChanged(Page<StarEntry> data) {
		showStars(data);
	}

	@Override
	public void onErrorHappened(String errorId, String errorMsg) {
		// Stepping back first means a failed first page returns currentPage to 0. The next
		// loadData call while the fragment is visible then asks for page 1 again.
		currentPage--;
		if (errorId.equals("6000")) {
			listView.setLoadState(LoadState.end);
		} else {
			activity.showShortToast(errorMsg);
			listView.setLoadState(LoadState.failed);
		}
	}

	@Override
	protected void loadData() {
		// Loads only when the view exists, the fragment is visible and no page has arrived or is
		// under way; this stops duplicate first-page requests.
		if (viewCreated && visible && !dataLoaded && currentPage == 0) {
			// With currentPage at 0 this asks for page 1 and sets currentPage to 1. That closes
			// the gate until a failure or an empty reply resets currentPage to 0.
			loadPage(currentPage + 1);
		}
	}
}
