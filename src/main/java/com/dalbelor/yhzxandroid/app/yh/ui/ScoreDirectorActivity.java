/*
 * Shows score statistics for one test in a pull-to-refresh list. start stores the test id and name
 * in static fields; initViews fills the header, and setupAdapter attaches the adapter and refresh
 * listener before loadScores sends one TestScoreStats request for that test with this activity as
 * callback. onDataChanged hands the list to showScores, and onErrorHappened sets the loading text
 * and refresh state.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalia.request.ResponseListener;
import com.app.request.TestScoreStats;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.yh.model.ScoreStat;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.BaseItemAdapter;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.ScoreDirectorAdapter;
import com.dalbelor.yhzxandroid.app.yh.view.RefreshListView;

import java.util.List;

/**
 * 成绩查询-主任
 *
 */
public class ScoreDirectorActivity extends BaseActivity implements ResponseListener {
    private RefreshListView listView;
    /**
     * Test id from start; static, so each start call overwrites it for every instance.
     */
    private static int classId;
    private static String testName;
    private TextView loadingText, testNameText, titleText;
    private LinearLayout orderLayout;
    private BaseItemAdapter adapter;

    @Override
    public void onDataChanged(Object data) {
        // Unchecked cast: the request is expected to deliver a List of ScoreStat.
        showScores((List<ScoreStat>) data);
    }

    public static void start(Activity mActivity, int testId, String testName) {
        mActivity.startActivity(new Intent(mActivity, ScoreDirectorActivity.class));
        classId = testId;
        ScoreDirectorActivity.testName = testName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_director);
        initViews();
    }

    private void initViews() {
        testNameText = (TextView) findViewById(R.id.tv_testName);
        titleText = (TextView) findViewById(R.id.tv_title);
        orderLayout = (LinearLayout) findViewById(R.id.ll_scoreoreder);
        titleText.setText("我的成绩");
        // testName comes from the static field written by start.
        testNameText.setText(testName);

        listView = (RefreshListView) findViewById(R.id.lv_stu_score);
        loadingText = (TextView) findViewById(R.id.tvLoading);
        loadUserInfo();
        setupAdapter();
    }

    private void setupAdapter() {
        adapter = new ScoreDirectorAdapter(this);
        listView.setAdapter(adapter);
        listView.setonRefreshListener(new ScoreDirectorRefreshListener(this));

        // The first load runs only after the adapter and refresh listener are attached, so the
        // first result has an adapter to go to.
        loadScores();
    }

    public void loadUserInfo() {
        LoginManager.getInstance(this).getUser();
    }

    public void loadScores() {
        TestScoreStats request = new TestScoreStats(this);
        request.setCallback(this);
        // Only the test id is sent; no user ids go with this request.
        request.requestScores(classId);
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
