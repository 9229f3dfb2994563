/*
 * Shows score statistics for one test in a pull-to-refresh list, either the user's own figures or
 * the class's. start stores the test id and name in static fields, which initViews and the load
 * methods read. loadUserInfo copies ids from the logged-in account, and the two buttons choose
 * between loadMyScores and loadClassScores, each sending its request with this activity as
 * callback. Results go to showScores; errors show a message in the loading text and set the
 * refresh state.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.callalia.request.ResponseListener;
import com.app.request.ClassScoreStats;
import com.app.request.TeacherScoreStats;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.model.ScoreStat;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.BaseItemAdapter;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.ScoreClassAdapter;
import com.dalbelor.yhzxandroid.app.yh.view.RefreshListView;

import java.util.List;

/**
 * 成绩查询-班级排名
 *
 */
public class ScoreClassMagActivity extends BaseActivity implements ResponseListener {
    /**
     * Holds the test id passed to start; it is static, so every instance shares it and each start
     * call overwrites it.
     */
    private static int classId;
    private static String testName;

    Button myScoreButton;
    Button classScoreButton;
    RefreshListView listView;
    private TextView loadingText, testNameText;
    BaseItemAdapter adapter;

    private String userName;
    private String classNo;
    private String termId;
    private String studentId;
    private String userId;


    @Override
    public void onDataChanged(Object data) {
        // Unchecked cast: both requests are expected to deliver a List of ScoreStat.
        showScores((List<ScoreStat>) data);
    }

    public static void start(Activity mActivity, int testId, String testName) {
        // The test id and name are stored only after the start request is made; the new screen
        // reads them when it builds its views and requests.
        mActivity.startActivity(new Intent(mActivity, ScoreClassMagActivity.class));
        classId = testId;
        ScoreClassMagActivity.testName = testName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_classmag);
        initViews();
    }

    private void initViews() {
        myScoreButton = (Button) findViewById(R.id.iv_myScore);
        classScoreButton = (Button) findViewById(R.id.iv_classScore);
        listView = (RefreshListView) findViewById(R.id.lv_stu_score);
        loadingText = (TextView) findViewById(R.id.tvLoading);
        testNameText = (TextView) findViewById(R.id.tv_testName);
        testNameText.setText(testName);
        loadUserInfo();
        setupAdapter();
    }

    private void setupAdapter() {
        adapter = new ScoreClassAdapter(ScoreClassMagActivity.this);
        listView.setAdapter(adapter);
        myScoreButton.setOnClickListener(new ScoreClassMagMyHomeworkListener(this));
        classScoreButton.setOnClickListener(new ScoreClassMagClassHomeworkListener(this));
        listView.setonRefreshListener(new ScoreClassMagRefreshListener(this));
        loadMyScores();
    }

    /**
     * 加载用户信息
     */
    public void loadUserInfo() {
        Account user = LoginManager.getInstance(ScoreClassMagActivity.this).getUser();
        // userId holds the school id and is sent as the school id in loadClassScores.
        this.userId = user.getSchool().getId();
        this.userName = user.getName();
        // The subject id is stored as studentId, and later sent as the subject id.
        this.studentId = user.getOwner().getId();
        // classNo holds the id of the class the user is master of and is sent as the class id.
        this.classNo = user.getMasterClassId();
        // termId holds the account's own id and is sent as the user id in loadMyScores.
        this.termId = user.getId();
    }

    /**
     * 加载个人成绩
     */
    public void loadMyScores() {
        TeacherScoreStats request = new TeacherScoreStats(ScoreClassMagActivity.this);
        // Integer.valueOf throws NumberFormatException if an id string is null or not numeric, so
        // each stored id must be a plain number.
        request.setSubjectId(Integer.valueOf(studentId));
        request.setUserId(Integer.valueOf(termId));
        request.setTestId(classId);
        request.setCallback(this);
        request.requestScores();
    }

    /**
     * 加载班级成绩
     */
    public void loadClassScores() {
        ClassScoreStats request = new ClassScoreStats(ScoreClassMagActivity.this);
        request.setSchoolId(Integer.valueOf(userId));
        // Same numeric rule as in loadMyScores, for the school and class ids.
        request.setClassId(Integer.valueOf(classNo));
        request.setTestId(classId);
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
        // Hides the loading text before the scores are shown and ends the refresh as success.
        loadingText.setVisibility(View.GONE);
        adapter.setData(result);
        listView.setRefreshState(RefreshListView.RefreshState.success);
    }

    @Override
    public void onErrorHappened(String errorCode, String errorMessage) {
        // Codes "6000" and "4000" count as no scores: the no-scores text shows and the refresh
        // still ends as success. Any other code shows the load-failed text, toasts the server
        // message and ends the refresh as failed.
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
