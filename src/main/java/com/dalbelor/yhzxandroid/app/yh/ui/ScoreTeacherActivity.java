/*
 * Shows the score statistics of one exam for the logged-in user in a pull-to-refresh list. start
 * launches the screen and then stores the exam id and name in static fields. onCreate reads the
 * name into the header, and loadScores reads the id, so both must be set before the screen is
 * created. A later start overwrites them for every instance. initViews fills the account ids,
 * builds the list and sends the request. The reply arrives through onDataChanged or
 * onErrorHappened, and each of these also ends the list's refresh state.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.app.request.TeacherScoreStats;
import com.callalia.request.ResponseListener;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.model.ScoreStat;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.ScoreClassAdapter;
import com.dalbelor.yhzxandroid.app.yh.view.RefreshListView;

import java.util.List;

/**
 * 描述:学生端我的成绩
 */

@SuppressWarnings("unchecked")
public class ScoreTeacherActivity extends BaseActivity implements ResponseListener {

	private RefreshListView scoreListView;// 成绩列表
	private String userId;

	private String classId;

	private ScoreClassAdapter scoreAdapter;// 成绩列表适配器

	private TextView loadingView;// 加载
	private static String examName;
	private TextView titleView;
	private TextView examNameView;

	private static int examId;
	private String studentId;

	/**
	 * The intent carries no extras. The exam id and name reach the new screen only through the
	 * static fields set after startActivity, which it reads once its onCreate runs.
	 */
	public static void start(Activity activity, int testId, String examName) {
		Intent intent = new Intent(activity, ScoreTeacherActivity.class);
		activity.startActivity(intent);
		ScoreTeacherActivity.examId = testId;
		ScoreTeacherActivity.examName = examName;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_student);

		initViews();
	}

	private void initViews() {
		titleView = (TextView) this.findViewById(R.id.tv_title);
		titleView.setText("我的成绩");

		scoreListView = (RefreshListView) this.findViewById(R.id.lv_stu_score);
		loadingView = (TextView) this.findViewById(R.id.tvLoading);

		examNameView = (TextView) findViewById(R.id.tv_testName);
		examNameView.setText(examName);
		loadUserInfo();
		initList();
	}

	private void initList() {
		scoreAdapter = new ScoreClassAdapter(this);
		scoreListView.setAdapter(scoreAdapter);
		scoreListView
				.setonRefreshListener(new ScoreTeacherRefreshListener(this));
		loadScores();
	}

	/**
	 * 加载用户信息
	 */
	public void loadUserInfo() {
		// Must run before loadScores, which parses both ids with Integer.valueOf. A null id, or
		// one that is not a decimal number, throws there.
		Account account = LoginManager.getInstance(this).getUser();
		studentId = account.getOwner().getId();
		userId = account.getId();

	}

	/**
	 * 加载成绩列表
	 */
	public void loadScores() {
		TeacherScoreStats scoreStats = new TeacherScoreStats(ScoreTeacherActivity.this);
		// The subject id is kept in studentId; the request uses the static examId from
		// start.
		scoreStats.setSubjectId( Integer.valueOf(studentId));
		scoreStats.setUserId(Integer.valueOf(userId));
		scoreStats.setTestId(examId);
		scoreStats.setCallback(this);
		scoreStats.requestScores();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the first back press (repeat count 0) finishes the screen. Auto-repeats from a held
		// key, and every other key, get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onDataChanged(Object data) {
		// The listener hands back an untyped Object, and this cast assumes the request delivers a
		// List of ScoreStat.
		showScores((List<ScoreStat>) data);
	}

	public void showScores(List<ScoreStat> listAdapter) {

		// A successful reply hides the placeholder text, replaces the adapter's rows with the
		// whole list and marks the refresh as finished.
		loadingView.setVisibility(View.GONE);
		scoreAdapter.setData(listAdapter);
		scoreListView.setRefreshState(RefreshListView.RefreshState.success);
	}

	@Override
	public void onErrorHappened(String errorCode, String errorMessage) {
		// Codes 6000 and 4000 count as an empty result: the no-scores text shows and the refresh
		// still ends as success. Any other code shows the retry text, toasts the server message
		// and marks the refresh failed.
		if (errorCode.equals("6000") || errorCode.equals("4000")) {
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setText("暂无成绩信息!");
			scoreListView.setRefreshState(RefreshListView.RefreshState.success);
		} else {
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setText("加载失败,请重试!");
			showShortToast(errorMessage);
			scoreListView.setRefreshState(RefreshListView.RefreshState.failed);
		}
	}
}
