/*
 * Lists the push notifications kept by NotificationStore. Every onCreateView loads all stored
 * notices and rebuilds the adapter and item listener on the kept root view. After a pause,
 * onResume reloads from the store and refreshes the list, so notices stored while the screen was
 * away show up on return.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.database.NotificationStore;
import com.dalbelor.yhzxandroid.app.yh.model.PushNotification;
import com.dalbelor.yhzxandroid.app.yh.ui.BaseActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.NotificationAdapter;

import java.util.List;

/**
 * 公告
 */
public class FragmentNotice extends Fragment {
	BaseActivity activity;
	private View rootView;
	/**
	 * Set in onPause, so onResume reloads only when it follows a pause, not on the first resume
	 * after creation.
	 */
	private boolean paused=false;
	private NotificationAdapter noticeAdapter;
	NotificationStore noticeManager;
	private ListView listView;
	private TextView loadingText;
	private java.util.List<PushNotification> notices;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	public FragmentNotice() {
		
	}
	
	public static FragmentNotice newInstance() {
		FragmentNotice fragment = new FragmentNotice();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView==null) {
			rootView = inflater.inflate(R.layout.fragment_notification, container, false);
			activity=(BaseActivity) getActivity();
		}
		// Unlike the inflate above, this runs on every onCreateView, so each recreated view
		// reloads from the store.
		initViews();
		return rootView;
	}
	
	private void initViews() {
		noticeManager=new NotificationStore(activity);
		listView=(ListView) rootView.findViewById(R.id.list);
		loadingText=(TextView) rootView.findViewById(R.id.tvLoading);
		// The notices are loaded before refreshNotices reads them.
		notices=noticeManager.loadAll();
		noticeAdapter=new NotificationAdapter(activity);
		listView.setAdapter(noticeAdapter);
		refreshNotices();
		listView.setOnItemClickListener(new NoticeItemClickListener(this));
	    
	}
	
	public void refreshNotices() {
		// A null or empty list shows the loading text and empties the adapter.
		if (notices==null || notices.size()==0) {
			loadingText.setVisibility(View.VISIBLE);
			noticeAdapter.setData(notices);
		}
		else {
			loadingText.setVisibility(View.GONE);
			noticeAdapter.setData(notices);
		}
		
	}

	@Override
	public void onPause() {
		paused=true;
		super.onPause();
	}

	@Override
	public void onResume() {
		if (paused) {
			notices=noticeManager.loadAll();
			// The refresh is skipped when the adapter has not been created yet.
			if (noticeAdapter!=null) {
				refreshNotices();
			}
		}
		super.onResume();
	}

}
