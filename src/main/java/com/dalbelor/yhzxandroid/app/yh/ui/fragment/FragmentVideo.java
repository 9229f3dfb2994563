/*
 * Lists microcourse videos for the current user's role in a RefreshListView, with a loading text
 * and a cover image. onCreateView builds the view once, initViews finds the widgets, and setupList
 * installs a VideoAdapter in free mode, the item-click, pull-to-refresh and cover-click listeners,
 * and then calls requestVideos. requestVideos picks a role from the login state and sends a
 * MicrocourseListByRoleRequest, whose reply comes back to onDataChanged or onErrorHappened.
 * requestVideoList records a click on one video through ClickCountUpdater, and its reply goes to
 * dataListener.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callalia.request.ResponseListener;
import com.app.request.ClickCountUpdater;
import com.app.request.ClickCountUpdater.ContentType;
import com.app.request.MicrocourseListByRoleRequest;
import com.app.request.MicrocourseListByRoleRequest.UserRole;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.YHZXApplication;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.model.CourseDetail;
import com.dalbelor.yhzxandroid.app.yh.ui.BaseActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.VideoAdapter;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.VideoAdapter.VideoAdapterMode;
import com.dalbelor.yhzxandroid.app.yh.util.ListUtils;
import com.dalbelor.yhzxandroid.app.yh.view.AutoResizeImageView;
import com.dalbelor.yhzxandroid.app.yh.view.RefreshListView;
import com.dalbelor.yhzxandroid.app.yh.view.RefreshListView.RefreshState;

import java.util.List;

/**
 * 视频fragment
 * 
 */
public class FragmentVideo extends Fragment implements ResponseListener {
	private View rootView;
	private RefreshListView listView;
	private VideoAdapter adapter;
	BaseActivity activity;
	private com.duowan.mobile.netroid.toolbox.ImageLoader imageLoader;

	private TextView loadingText;

	private AutoResizeImageView coverImage;

	public FragmentVideo() {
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
		// The rootView guard lets a returning fragment reuse its view without sending the course
		// request again.
		if (rootView == null) {
			activity = (BaseActivity) getActivity();
			rootView = inflater.inflate(R.layout.fragment_video, container,
					false);
			initViews();
		}
		return rootView;
	}

	private void initViews() {
		imageLoader = ((YHZXApplication) activity.getApplication()).getImageLoader();
		listView = (RefreshListView) rootView.findViewById(R.id.lv_video);
		loadingText = (TextView) rootView.findViewById(R.id.tvLoading);

		coverImage = (AutoResizeImageView) rootView.findViewById(R.id.imvCover);

		setupList();

	}

	public void setupList() {
		adapter = new VideoAdapter(getActivity(), imageLoader,
				VideoAdapterMode.free);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new VideoItemClickListener(this));
		listView.setonRefreshListener(new VideoRefreshListener(this));
		coverImage.setOnClickListener(new VideoCenterClickListener(this));
		requestVideos();
	}

	public void requestVideos() {
		// userType 1 maps to teacher and 2 to student. A user who is not logged in, or who has no
		// stored account, is sent as guest with an empty userId.
		UserRole userRole = null;
		boolean isLogin = LoginManager.getInstance(activity).isLoggedIn();
		Account user = LoginManager.getInstance(activity).getUser();
		String userId = "";
		if (isLogin && user != null) {
			if (user.getUserType() == 1) {
				userRole = UserRole.teacher;
			} else if (user.getUserType() == 2) {
				userRole = UserRole.student;
			}
			userId = user.getId();
		} else {
			userRole = UserRole.guest;
		}
		MicrocourseListByRoleRequest request = new MicrocourseListByRoleRequest(activity,
				userRole);
		request.setCallback(this);
		request.loadMicrocourses(userId);
	}

	public void requestVideoList(String vedioId) {
		// This only records a click for the given video id, and the reply goes to dataListener
		// rather than to this fragment.
		ClickCountUpdater caller = new ClickCountUpdater(activity,
				ContentType.video);
		caller.setCallback(dataListener);
		caller.recordClick(vedioId);
	}

	public void showVideos(List<CourseDetail> courses) {
		// A null or empty reply returns early and leaves the loading text and the refresh state as
		// they were.
		if (courses == null || ListUtils.isEmpty(courses)) {
			return;
		}
		loadingText.setVisibility(View.GONE);
		this.adapter.setData(courses);
		this.listView.setRefreshState(RefreshState.success);
	}

	@Override
	public void onDataChanged(Object data) {
		// The listener is raw, so the reply is cast here on the assumption that the role request
		// delivers a list of CourseDetail.
		showVideos((List<CourseDetail>) data);
	}

	@Override
	public void onErrorHappened(String errorId, String errorMsg) {
		// Both branches show the loading text with a message. Only code "6000" counts as a
		// finished refresh without a toast.
		if (errorId.equals("6000")) {
			loadingText.setVisibility(View.VISIBLE);
			loadingText.setText("未查询到相关数据!");
			this.listView.setRefreshState(RefreshState.success);
		} else {
			loadingText.setVisibility(View.VISIBLE);
			loadingText.setText("加载失败,请重试!");
			activity.showShortToast(errorMsg);
			this.listView.setRefreshState(RefreshState.failed);
		}
	}

	/**
	 * This field is created with the fragment, before any click can be recorded, so
	 * requestVideoList always has a callback.
	 */
	private ResponseListener<Boolean> dataListener = new VideoDataCallback(this);
}
