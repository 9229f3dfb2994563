/*
 * Lists the tests whose scores can be looked up, ten per page, in a load-more list. loadUserInfo
 * reads ids and the user type from the logged-in account once, and setupAdapter attaches the
 * load-more and click listeners and requests page 1. loadPage sets either the year or the term id
 * to "0" according to the user type, then sends TestInfoList with this activity as callback.
 * Results are appended to the adapter, and pageIndex tracks the last requested page.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.callalia.request.ResponseListener;
import com.app.request.TestInfoList;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.model.TestInfo;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.BaseItemAdapter;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.ScoreTestAdapter;
import com.dalbelor.yhzxandroid.app.yh.view.LoadListView;

import java.util.List;

/**
 * 查询成绩-初始页面
 *
 */
public class ScoreFirstPageActivity extends BaseActivity implements ResponseListener {
    private LoadListView listView;
    private BaseItemAdapter adapter;
    private TextView titleText, loadingText;
    Account userInfo;

    /**
     * User type from the account; the value 1 selects one of the two branches in loadPage.
     */
    private int userType;
    /**
     * Holds the school id parsed to an int, and is sent first in each request.
     */
    private int studentId;
    private String yearId;
    private String termId;

    /**
     * Last page asked for: 0 before the first load, then counted from 1.
     */
    int pageIndex = 0;
    private int pageSize = 10;

    @Override
    public void onDataChanged(Object data) {
        showScores((List<TestInfo>) data);
    }

    public static void start(Activity mActivity) {
        mActivity.startActivity(new Intent(mActivity, ScoreFirstPageActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_firstpage);
        initViews();
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("我的成绩");
        listView = (LoadListView) findViewById(R.id.lv_stu_score);
        loadingText = (TextView) findViewById(R.id.tvLoading);
        loadUserInfo();
        setupAdapter();
    }

    private void setupAdapter() {
        adapter = new ScoreTestAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnLoadListener(new ScoreFirstPageLoadMoreListener(this));
        listView.setOnItemClickListener(new ScoreFirstPageItemClickListener(this));

        loadPage(1);
    }

    /**
     * 加载用户信息
     */
    public void loadUserInfo() {
        userInfo = LoginManager.getInstance(this).getUser();
        // Integer.valueOf throws NumberFormatException if the school id is null or not numeric.
        studentId = Integer.valueOf(userInfo.getSchool().getId());
        // The class ids serve as the year id (sent as classId), the grade ids as the term id
        // (sent as gradeId).
        yearId = userInfo.getClassId();
        termId = userInfo.getGradeId();
        userType = userInfo.getUserType();
    }

    /**
     * 加载更多
     *
     * @param pageIndex 当前页面
     */
    public void loadPage(int pageIndex) {
        this.pageIndex = pageIndex;
        TestInfoList request = new TestInfoList(this);
        request.setCallback(this);

        // 判断用户类型
        if (userType == 1) {
            yearId = "0";
        } else {
            termId = "0";
        }
        request.requestTestInfos(studentId, termId, yearId, pageIndex,
                pageSize);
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

    public void showScores(List<TestInfo> result) {
        // A null or empty list ends paging; otherwise the tests are appended and the load counts
        // as success.
        if (result == null || result.size() == 0) {
            listView.setLoadState(LoadListView.LoadState.end);
        } else {
            adapter.addData(result);
            listView.setLoadState(LoadListView.LoadState.success);
        }
    }

    @Override
    public void onErrorHappened(String errorCode, String errorMessage) {
        // Codes "6000" and "4000" end paging quietly; any other error shows a toast, steps the page
        // back so a retry asks for it again, and marks the load as failed.
        if (errorCode.equals("6000") || errorCode.equals("4000")) {
            listView.setLoadState(LoadListView.LoadState.end);
        } else {
            showShortToast(errorMessage);
            pageIndex--;
            listView.setLoadState(LoadListView.LoadState.failed);
        }
    }


}
