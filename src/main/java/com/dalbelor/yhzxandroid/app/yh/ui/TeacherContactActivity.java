/*
 * Lists the teachers of the logged-in user's class, with their images, in a pull-to-refresh list.
 * The image loader comes from the application object and is shared with the adapter. loadContacts
 * reads the class id from the stored account and asks for that class's teachers. The reply either
 * replaces every row through showContacts or, on error, shows a message. Either way the refresh
 * state ends.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.app.request.ClassTeachersRequest;
import com.callalia.request.ResponseListener;
import com.duowan.mobile.netroid.toolbox.ImageLoader;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.YHZXApplication;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.model.TeacherContact;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.TeacherContactAdapter;
import com.dalbelor.yhzxandroid.app.yh.view.RefreshListView;

import java.util.List;

/**
 * 描述:联系教师列表
 */
@SuppressWarnings("unchecked")
public class TeacherContactActivity extends BaseActivity implements ResponseListener {

	private YHZXApplication app;// 应用程序
	private ImageLoader netroid;// 图片加载
	private RefreshListView listView;// 老师列表
	private TeacherContactAdapter adapter;// 老师列表适配器
	private TextView loadingView;// 加载

	public static void start(Activity activity) {
		Intent intent = new Intent(activity, TeacherContactActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_teacher);

		initViews();
	}

	private void initViews() {

		setHeaderTitle(R.string.title_contact_teacher);
		app = (YHZXApplication) getApplication();
		netroid = app.getImageLoader();
		listView = (RefreshListView) this.findViewById(R.id.lv_contact_teacher);
		loadingView = (TextView) this.findViewById(R.id.tvLoading);
		initList();
	}

	public void initList() {
		adapter = new TeacherContactAdapter(this, netroid);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new TeacherItemClickListener(this));
		listView.setonRefreshListener(new TeacherRefreshListener(this));
		loadContacts();
	}

	public void loadContacts() {
		LoginManager manager = LoginManager.getInstance(TeacherContactActivity.this);
		Account user = manager.getUser();// 账号
		// Read from the stored account on each call. A null class id is passed to the request as
		// is.
		String classId = user.getClassId();

		ClassTeachersRequest teacherContacts = new ClassTeachersRequest(TeacherContactActivity.this);
		teacherContacts.setCallback(TeacherContactActivity.this);
		teacherContacts.fetchTeachers(classId);
	}


	@Override
	public void onDataChanged(Object data) {
		showContacts((List<TeacherContact>) data);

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

	public void showContacts(List<TeacherContact> listAdapter) {
		// Hides the placeholder, replaces all rows with the returned list and ends the refresh as
		// success.
		loadingView.setVisibility(View.GONE);
		adapter.setData(listAdapter);
		listView.setRefreshState(RefreshListView.RefreshState.success);
	}

	@Override
	public void onErrorHappened(String errorCode, String errorMessage) {
		// Only code 6000 counts as an empty result, shown as a no-data message with a successful
		// refresh. Unlike the score screens, 4000 falls into the failure branch, which shows the
		// retry text and a toast and marks the refresh failed.
		if (errorCode.equals("6000")) {
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setText("未查询到相关数据!");
			listView.setRefreshState(RefreshListView.RefreshState.success);
		} else {
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setText("加载失败,请重试!");
			showShortToast(errorMessage);
			listView.setRefreshState(RefreshListView.RefreshState.failed);
		}
	}

}
