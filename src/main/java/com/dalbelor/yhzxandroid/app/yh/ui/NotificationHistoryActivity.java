/*
 * Shows the stored push notifications of one category in a pull-to-refresh list. The launch helper
 * passes the category as an int "type" extra. onCreate calls initViews, which sets the header
 * title from that type and shows a "发布" header button only for type 3 when the user's role is not
 * 4. initViews then wires the list, adapter and refresh colours and ends by calling
 * loadNotifications, which reads rows from NotificationStore for that type. A pull schedules a
 * refresh task 1500 ms later, and a result from request code 0 with result code 1 reloads the
 * list.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.database.NotificationStore;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.model.PushNotification;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.NotificationHistoryAdapter;
import com.dalbelor.yhzxandroid.app.yh.util.ListUtils;

import java.util.List;

public class NotificationHistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

	/**
	 * The caller's Activity starts the screen; initViews reads the "type" extra back with -1 as
	 * the default.
	 */
	public static void launch(Activity context, int type) {
		Intent intent = new Intent(context, NotificationHistoryActivity.class);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	SwipeRefreshLayout swipeRefreshLayout;
	private TextView publishView;
	private NotificationStore store;
	private ListView notificationList;
	private List<PushNotification> notifications;
	private NotificationHistoryAdapter notificationAdapter;
	private TextView loadingView;
	private Account currentUser;
	/**
	 * Stays -1 until initViews runs; any value other than 1, 2 or 3 leaves the header title empty
	 * and the right header untouched.
	 */
	private int notificationType = -1;
	private int userRole = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_history);
		initViews();
	}

	private void initViews() {
		currentUser = LoginManager.getInstance(this).getUser();
		userRole = currentUser.getUserType();
		notificationType = getIntent().getIntExtra("type", -1);
		String headerTitle = "";
		if (notificationType == 1) {
			headerTitle = "校园新闻";
			setRightVisibility(View.GONE, View.GONE);
		} else if (notificationType == 2) {
			headerTitle = "作业";
			setRightVisibility(View.GONE, View.GONE);
		} else if (notificationType == 3) {
			headerTitle = "通知公告";
			// Role 4 gets both right header views hidden; every other role sees the publish text
			// in notice mode.
			if (userRole != 4) {
				setRightVisibility(View.VISIBLE, View.GONE);
				setHeaderRight("发布");
			} else {
				setRightVisibility(View.GONE, View.GONE);
			}
		}
		setHeaderTitle(headerTitle);
		
		publishView = (TextView) findViewById(R.id.tv_publish);
		// The in-layout publish view is hidden in every category; only the header right text is
		// shown.
		publishView.setVisibility(View.GONE);

		store = new NotificationStore(this);
		notificationList = (ListView) findViewById(R.id.lv_notification);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorScheme(
				android.R.color.holo_red_light, android.R.color.holo_green_light,
				android.R.color.holo_blue_bright,
				android.R.color.holo_orange_light);
		loadingView = (TextView) findViewById(R.id.tvLoading);

		notificationAdapter = new NotificationHistoryAdapter(this);
		notificationList.setAdapter(notificationAdapter);
		notificationList.setOnItemClickListener(new NotificationHistoryItemClickListener(
				this));
		// Called last so the adapter is already attached when setData runs.
		loadNotifications();
	}

	public void loadNotifications() {
		// Each call replaces the field with a fresh query, so a refresh or a returned result shows
		// new rows.
		notifications = store.loadByType(notificationType);
		// A null list and an empty list are treated the same: the loading view stays visible with
		// the no-data text, and the adapter is emptied.
		if (notifications != null && !ListUtils.isEmpty(notifications)) {
			loadingView.setVisibility(View.GONE);
			notificationAdapter.setData(notifications);
		} else {
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setText("未查询到相关数据!");
			notificationAdapter.setData(notifications);
		}
	}

	@Override
	public void onRefresh() {
		// A new Handler created on the main thread runs the refresh task there after 1500 ms.
		new Handler().postDelayed(new NotificationHistoryRefreshTask(this), 1500);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 with result code 1 reloads; every result is still passed on to the
		// superclass.
		if (requestCode == 0 && resultCode == 1) {
			loadNotifications();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
