/*
 * Shows one user's scores for one test in a pull-to-refresh list. start stores the test id and
 * name in static fields; initViews fills the header, loadUserInfo takes the account id, and
 * setupAdapter attaches the adapter and refresh listener and runs loadScores. That sends
 * UserTestScores for this user and test with this activity as callback. Results go to showScores;
 * errors set the loading text and refresh state.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.callalia.request.ResponseListener;
import com.app.request.UserTestScores;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.model.ScoreStat;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.BaseItemAdapter;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.ScoreStudentAdapter;
import com.dalbelor.yhzxandroid.app.yh.view.RefreshListView;

import java.util.List;

/**
 * 成绩查询-学生
 *
 */
public class ScoreStudentActivity extends BaseActivity implements ResponseListener {
    /**
     * Holds the first int given to start (its parameter is named classId) and is sent as the test
     * id; static, so each start call overwrites it.
     */
    private static int examType;
    /**
     * Name shown above the list; static like examType.
     */
    private static String testName;
    private RefreshListView listView;
    private TextView loadingText, titleText, testNameText;

    private BaseItemAdapter adapter;
    private String studentId;

    @Override
    public void onDataChanged(Object data) {
        // Unchecked cast: the request is expected to deliver a List of ScoreStat.
        showScores((List<ScoreStat>) data);
    }

    public static void start(Activity mActivity, int classId, String className) {
        mActivity.startActivity(new Intent(mActivity, ScoreStudentActivity.class));
        examType = classId;
        testName = className;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_student);
        initViews();
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("我的成绩");
        listView = (RefreshListView) findViewById(R.id.lv_stu_score);
        loadingText = (TextView) findViewById(R.id.tvLoading);

        testNameText = (TextView) findViewById(R.id.tv_testName);
        testNameText.setText(testName);

        loadUserInfo();
        setupAdapter();
    }

    private void setupAdapter() {
        adapter = new ScoreStudentAdapter(ScoreStudentActivity.this);
        listView.setAdapter(adapter);
        listView.setonRefreshListener(new ScoreStudentRefreshListener(this));
        loadScores();
    }

    /**
     * 加载用户信息
     */
    public void loadUserInfo() {
        Account user = LoginManager.getInstance(ScoreStudentActivity.this).getUser();
        // The account's own id string, parsed into the user id in loadScores.
        this.studentId = user.getId();
    }

    /**
     * 加载成绩
     */
    public void loadScores() {
        UserTestScores request = new UserTestScores(ScoreStudentActivity.this);
        // Integer.valueOf throws NumberFormatException if the stored id is null or not numeric.
        request.setUserId(Integer.valueOf(studentId));
        request.setTestId(examType);
        request.setCallback(this);
        request.requestScores();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    public void showScores(List<ScoreStat> result) {
        // Hides the loading text, hands the scores to the adapter and ends the refresh as success.
        loadingText.setVisibility(View.GONE);
        adapter.setData(result);
        listView.setRefreshState(RefreshListView.RefreshState.success);
    }

    @Override
    public void onErrorHappened(String errorCode, String errorMessage) {
        // Codes "6000" and "4000" show the no-scores text and still end the refresh as success;
        // any other code shows the load-failed text, toasts the message and ends the refresh as
        // failed.
        if (errorCode.equals("6000") || errorCode.equals("4000")) {
            loadingText.setVisibility(View.VISIBLE);
            loadingText.setText("暂无成绩信息!");
            listView.setRefreshState(RefreshListView.RefreshState.success);
        } else {
            loadingText.setVisibility(View.VISIBLE);
            loadingText.setText("加载失败,请重试!");
            showShortToast(errorMessage);
            listView.setRefreshState(RefreshListView.RefreshState.failed);
        }
    }
}
