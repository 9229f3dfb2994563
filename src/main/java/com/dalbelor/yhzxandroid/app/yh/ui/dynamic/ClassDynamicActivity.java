/*
 * Shows a paged, pull-to-refresh list of class activity posts for the logged-in user. fetchPage
 * records currentPage and sends a ClassroomActivityRequest for 10 items. The result comes back
 * through onDataChanged into handleResponse, or through onErrorHappened. The refreshing flag, set
 * only by onRefresh, decides whether a page replaces the list or is appended to it, and how
 * failures roll currentPage back.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.callalia.request.ResponseListener;
import com.app.request.ClassroomActivityRequest;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.YHZXApplication;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.model.ClassDynamic;
import com.dalbelor.yhzxandroid.app.yh.model.Page;
import com.dalbelor.yhzxandroid.app.yh.ui.BaseActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.DynamicAdapter;
import com.dalbelor.yhzxandroid.app.yh.util.ListUtils;
import com.dalbelor.yhzxandroid.app.yh.view.LoadListView;
import com.dalbelor.yhzxandroid.app.yh.view.LoadListView.LoadMode;
import com.dalbelor.yhzxandroid.app.yh.view.LoadListView.LoadState;

import java.util.List;

public class ClassDynamicActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ResponseListener{

	/**
	 * Taken from the application in initViews and passed to DynamicAdapter for the post images.
	 */
	private com.duowan.mobile.netroid.toolbox.ImageLoader imageLoader;
	private YHZXApplication application;
	private static final int PAGE_SIZE = 10;
	LoadListView listView;

	private SwipeRefreshLayout swipeRefresh;
	
	private TextView publishView;
	
	private DynamicAdapter adapter;

	int currentPage;
	/**
	 * Saved by onRefresh so that a failed refresh can restore the page count it had before.
	 */
	private int pageBeforeRefresh;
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
		
		// Only user type 2 gets VISIBLE as the first header-right visibility argument; every other
		// type gets GONE for both.
		if (user.getUserType() == 2) {
			setRightVisibility(View.VISIBLE, View.GONE);
		}else {
			setRightVisibility(View.GONE, View.GONE);
		}
		
		application = (YHZXApplication) this.getApplication();
		
		imageLoader = application.getImageLoader();
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
		listView = (LoadListView) findViewById(R.id.lv_dynamic);
		listView.setTipNoMore("没有更多数据啦");
		listView.setTipNoData("暂时还没有数据");
        listView.setOnLoadListener(new LoadListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more is ignored once the end has been reached; the list itself refuses a
                // second load while one is running (it is already loading when this is called).
                if (listView.getState() != LoadListView.LoadState.end) {
                	fetchPage(currentPage + 1);
                }
            }
        });
		publishView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PublishDynamicActivity.launchForResult(ClassDynamicActivity.this);
			}
		});
		setupList();
	}
	
	public void setupList() {
		
		fetchPage(1);
		adapter = new DynamicAdapter(ClassDynamicActivity.this, imageLoader);
		listView.setAdapter(adapter);
	}
	
	public void fetchPage(int pageNo) {
		// currentPage is set before the request is sent; a failed load-more steps it back, so the
		// retry asks for the same page, and a failed refresh puts back the page shown before it.
		currentPage = pageNo;
		if(user != null){
	        String schoolId = user.getSchool().getId();
	        String gradeId = "0";
	        String classId = "0";
	        // The request sends these as schoolId, gradeId and classId: role 1 queries by its grade
	        // ids and every other role by its class ids; the unused id is sent as "0".
	        if (user.getUserType() == 1) {
	        	gradeId = user.getGradeId();
			}else {
				classId = user.getClassId();
			}
	        ClassroomActivityRequest request = new ClassroomActivityRequest(this, PAGE_SIZE, pageNo);
	        request.setCallback(this);
	        request.loadActivities(schoolId, gradeId, classId);
		}
	}
	
	public void handleResponse(Page<ClassDynamic> response){
		// A non-empty page replaces the list when refreshing and is appended otherwise. An empty
		// or null page only ends the spinner when refreshing, so the old rows stay, and during
		// load-more it marks the list as ended.
		if(response != null && ListUtils.isNotEmpty(response.getDataList())){
			if (refreshing) {//若为刷新
				adapter.setData(response.getDataList());
				listView.setLoadState(LoadState.success);
				listView.setMode(LoadMode.load);
				swipeRefresh.setRefreshing(false);
				refreshing = false;
			}else {
				listView.setLoadState(LoadState.success);
				adapter.addData(response.getDataList());
			}
			
		}else{
			if (refreshing) {
				listView.setMode(LoadMode.load);
				swipeRefresh.setRefreshing(false);
				refreshing = false;
			}else {
				listView.setLoadState(LoadState.end);
			}
		}
	}

	@Override
	public void onErrorHappened(String errorCode, String errorMessage) {
        // Error code "6000" is handled like running out of data, with no toast and no rollback of
        // currentPage. Any other code shows the message and undoes the page change.
        if (errorCode.equals("6000")) {
            if (refreshing) {
            	//刷新
            	listView.setMode(LoadMode.load);
				swipeRefresh.setRefreshing(false);
				refreshing = false;
			}
        	listView.setLoadState(LoadState.end);
        }else{
    		showShortToast(errorMessage);
            if (refreshing) {
            	//刷新
            	currentPage = pageBeforeRefresh;
            	listView.setMode(LoadMode.load);
				swipeRefresh.setRefreshing(false);
				refreshing = false;
			}else {//加载时出错
				currentPage--;
				listView.setLoadState(LoadState.failed);
			}
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After a post is published, the list is cleared and page 1 is loaded without setting
		// refreshing, so the response goes through the append path onto the empty adapter.
		if (requestCode == PublishDynamicActivity.ALBUM_REQUEST_CODE && resultCode == PublishDynamicActivity.RESULT_PUBLISHED) {
			adapter.setData((List<ClassDynamic>) null);
			fetchPage(1);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRefresh() {
		// The flag and saved page must be set before fetchPage, because the response handlers read
		// them to choose between replacing and appending.
		refreshing = true;
		pageBeforeRefresh = currentPage;
		listView.setMode(LoadMode.refresh);
		fetchPage(1);
	}

	@Override
	public void onDataChanged(Object response) {
		// The response is cast unchecked to a page of ClassDynamic items.
		handleResponse((Page<ClassDynamic>) response);
	}
}
