package com.dalbelor.yhzxandroid.app.yh.ui.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.app.listener.ResponseListener;
import com.app.request.ClassroomActivityRequest;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.YHZXApplication;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.model.LoginResult;
import com.dalbelor.yhzxandroid.app.yh.model.Page;
import com.dalbelor.yhzxandroid.app.yh.ui.BaseActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.DynamicAdapter;
import com.dalbelor.yhzxandroid.app.yh.util.ListUtils;
import com.dalbelor.yhzxandroid.app.yh.view.LoadListView;
import com.dalbelor.yhzxandroid.app.yh.view.LoadListView.LoadMode;
import com.dalbelor.yhzxandroid.app.yh.view.LoadListView.LoadState;

import java.util.List;

/**
 * Paged feed of class activity, with pull-to-refresh and load-more. Server responses come back
 * through ResponseListener.
 */
public class ClassDynamicActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ResponseListener{

	private com.duowan.mobile.netroid.e.h requestQueue;
	private YHZXApplication application;
	private static final int PAGE_SIZE = 10;
	LoadListView listView;

	private SwipeRefreshLayout swipeRefresh;
	
	private TextView publishView;
	
	private DynamicAdapter adapter;

	int currentPage;
	private boolean refreshing;
	private Account user = null;
	
	public static void start(Activity activity) {
		Intent intent = new Intent(activity, ClassDynamicActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic);
		user = LoginManager.getInstance(this).getUser();
		initViews();
	}
	

	private void initViews() {
		setHeaderTitle("班级动态");
		setHeaderRight("添加");
		publishView = (TextView) findViewById(R.id.tv_publish);
		
		// Only role 2 gets the add button in the header.
		if (user.getRole() == 2) {
			setRightVisibility(View.VISIBLE, View.GONE);
		}else {
			setRightVisibility(View.GONE, View.GONE);
		}
		
		application = (YHZXApplication) this.getApplication();
		
		requestQueue = application.getRequestQueue();
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
		listView = (LoadListView) findViewById(R.id.lv_dynamic);
		listView.setTipNoMore("没有更多数据啦");
		listView.setTipNoData("暂时还没有数据");
        listView.setOnLoadListener(new LoadListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more is ignored while a load is already running or once the end has been
                // reached.
                if (listView.getState() != LoadListView.LoadState.loadding && 
                		listView.getState() != LoadListView.LoadState.end) {
                	fetchPage(currentPage + 1);
                }
            }
        });
		publishView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PublishDynamicActivity.start(ClassDynamicActivity.this);
			}
		});
		setupList();
	}
	
	public void setupList() {
		
		fetchPage(1);
		// The fetch starts before the adapter exists, which is fine only if the response arrives
		// after this method returns.
		adapter = new DynamicAdapter(ClassDynamicActivity.this, requestQueue);
		listView.setAdapter(adapter);
	}
	
	public void fetchPage(int pageNo) {
		// currentPage is set before the request is sent, so it moves forward even if the request
		// fails.
		currentPage = pageNo;
		if(user != null){
	        String token = user.getCredentials().getToken();
	        String classId = "0";
	        String studentId = "0";
	        // Role 1 queries by class id and every other role by student id; the unused id is sent
	        // as "0".
	        if (user.getRole() == 1) {
	        	classId = user.getClassId();
			}else {
				studentId = user.getStudentId();
			}
	        ClassroomActivityRequest request = new ClassroomActivityRequest(this, PAGE_SIZE, pageNo);
	        request.setListener(this);
	        request.loadActivities(token, classId, studentId);
		}
	}
	
	public void handleResponse(Page<LoginResult> response){
		if(response != null && ListUtils.isNotEmpty(response.getDataList())){
			// The refreshing flag is never cleared in the shown code, so once it is set, later
			// load-more pages take the replace path too.
			if (refreshing) {//若为刷新
				adapter.replaceData(response.getDataList());
				listView.setState(LoadState.success);
				listView.setMode(LoadMode.load);
				swipeRefresh.setRefreshing(false);
			}else {
				listView.setState(LoadState.success);
				adapter.addData(response.getDataList());
			}
			
		}else{
			// An empty or null page while paging marks the end; during a refresh it only stops the
			// spinner.
			if (refreshing) {
				listView.setMode(LoadMode.load);
				swipeRefresh.setRefreshing(false);
			}else {
				listView.setState(LoadState.end);
			}
		}
	}

	@Override
	public void onErrorHappened(String errorCode, String errorMessage) {
        // The error code "6000" is treated as end of data, with no toast shown.
        if (errorCode.equals("6000")) {
            if (refreshing) {
            	//刷新
            	listView.setMode(LoadMode.load);
				swipeRefresh.setRefreshing(false);
			}
        	listView.setState(LoadState.end);
        }else{
    		showShortToast(errorMessage);
            if (refreshing) {
            	//刷新
            	listView.setMode(LoadMode.load);
				swipeRefresh.setRefreshing(false);
			}else {//加载时出错
				listView.setState(LoadState.failed);
			}
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PublishDynamicActivity.REQUEST_CODE && resultCode == PublishDynamicActivity.RESULT_CODE) {
			// Clears the list so the new post appears on the freshly loaded first page.
			adapter.replaceData((List<LoginResult>) null);
			fetchPage(1);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRefresh() {
		refreshing = true;
		listView.setMode(LoadMode.refresh);
		fetchPage(1);
	}

	@Override
	public void onDataChanged(Object response) {
		handleResponse((Page<LoginResult>) response);
	}
}
