/*
 * Requests score figures for the logged-in user's own subject and lists the returned course
 * records in a pull-to-refresh list. loadScores reads both ids from the stored account on every
 * call, so a refresh always uses the current login. Replies come back through onDataChanged, which
 * replaces all rows, or through onErrorHappened. Both end the refresh state. Row clicks and
 * pull-to-refresh go to separate listener classes that are given this screen.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.app.request.TeacherMaxAvgScores;
import com.callalia.request.ResponseListener;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.model.CourseRecord;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.StudentScoreAdapter;
import com.dalbelor.yhzxandroid.app.yh.view.RefreshListView;

import java.util.List;

/**
 * 描述:学生成绩管理
 */
@SuppressWarnings("unchecked")
public class StudentScoreManagerActivity extends BaseActivity implements ResponseListener {

	private RefreshListView listView;// 成绩列表
	private StudentScoreAdapter adapter;// 成绩列表适配器
	private TextView loadingView;// 加载

	public static void start(Activity activity) {
		Intent intent = new Intent(activity, StudentScoreManagerActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stu_score);

		initViews();
	}

	private void initViews() {
		setHeaderTitle(R.string.title_stu_grades);
		listView = (RefreshListView) this.findViewById(R.id.lv_stu_score);
		loadingView = (TextView) this.findViewById(R.id.tvLoading);
		initList();
	}

	public void initList() {
		adapter = new StudentScoreAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new StudentScoreItemClickListener(this));
		listView.setonRefreshListener(new StudentScoreRefreshListener(this));

		loadScores();
	}

	/*
	 * 加载成绩数据
	 */
	public void loadScores() {
		Account user = LoginManager.getInstance(this).getUser();
		// Both ids are passed on as strings, with no number parsing here.
		String userId = user.getId();
		// The teacher's own subject.
		String subjectId = user.getOwner().getId();
		TeacherMaxAvgScores stuScores = new TeacherMaxAvgScores(
				StudentScoreManagerActivity.this);
		stuScores.setCallback(StudentScoreManagerActivity.this);
		stuScores.requestMaxAndAvg(userId, subjectId);
	}

	@Override
	public void onDataChanged(Object data) {
		showScores((List<CourseRecord>) data);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the first back press closes the screen, and a held key's repeats are passed on.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	public void showScores(List<CourseRecord> listAdapter) {

		// Hides the placeholder text and swaps in the whole list, then ends the refresh as
		// success.
		loadingView.setVisibility(View.GONE);
		adapter.setData(listAdapter);
		listView.setRefreshState(RefreshListView.RefreshState.success);
	}

	@Override
	public void onErrorHappened(String errorCode, String errorMessage) {
		// Codes 6000 and 4000 mean there is nothing to show: the empty text appears and the
		// refresh counts as successful. Any other code shows the retry text, toasts the server
		// message and marks the refresh failed.
		if (errorCode.equals("6000") || errorCode.equals("4000")) {
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setText("暂无成绩信息!");
			listView.setRefreshState(RefreshListView.RefreshState.success);
		} else {
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setText("加载失败,请重试!");
			showShortToast(errorMessage);
			listView.setRefreshState(RefreshListView.RefreshState.failed);
		}
	}
}
