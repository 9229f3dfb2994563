package com.dalbelor.yhzxandroid.app.yh.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.callalia.request.ResponseListener;
import com.app.request.ClassWorkListRequest;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.model.Assignment;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.HomeworkAdapter;
import com.dalbelor.yhzxandroid.app.yh.view.LoadListView;

import java.util.List;

public class HomeWorkActivity extends BaseActivity implements ResponseListener
{
	private HomeworkAdapter adapter;
	private LoadListView listView;

	/**
	 * Counts pages loaded; it advances only when a page brings items.
	 */
	int pageIndex = 1;

	@Override
	public void onDataChanged(Object data)
	{
		onDataLoaded((List<Assignment>)data);
	}

	public static void start(Activity activity)
	{
		Intent intent = new Intent(activity,HomeWorkActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework);
		initViews();
	}

	private void initViews()
	{
		setHeaderTitle(R.string.title_homework);
		listView = (LoadListView) findViewById(R.id.lv_homework);

		setupList();
	}

	public void setupList()
	{
		adapter = new HomeworkAdapter(this);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new HomeWorkItemClickListener(this));

		listView.setTipNoMore("没有更多数据啦");
		listView.setTipNoData("暂时还没有数据");
		listView.setOnLoadListener(new HomeWorkLoadMoreListener(this));

		loadPage(1);
	}

	public void loadPage(int pageNo)
	{
		Account account = LoginManager.getInstance(this).getUser();
		String classId = account.getSchool().getId();
		// The account's class id is sent as the class id field of the request.
		String className = account.getClassId();

		ClassWorkListRequest request = new ClassWorkListRequest(this);
		// The school id must be a numeric string, or Integer.valueOf throws.
		request.setSchoolId(Integer.valueOf(classId).intValue());
		request.setClassId(className);
		request.setSubjectId(0);
		request.setPageNo(pageNo);
		// Pages are requested ten at a time.
		request.setPageSize(10);
		request.setCallback(this);
		request.loadWorks();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = false;

		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
		{
			finish();
			result = true;
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	public void onDataLoaded(List<Assignment> items)
	{
		// An empty or null page ends paging instead of counting as an error.
		if(items == null || items.size() == 0)
		{
			listView.setLoadState(LoadListView.LoadState.end);
		}
		else if(items != null && items.size() != 0 )
		{
			pageIndex ++;
			adapter.addData(items);
			listView.setLoadState(LoadListView.LoadState.success);
		}
	}


	@Override
	public void onErrorHappened(String errorCode, String errorMessage)
	{
		// Codes "6000" and "4000" are treated as no more data rather than failures, so no toast is
		// shown.
		if (errorCode.equals("6000") || errorCode.equals("4000"))
		{
			listView.setLoadState(LoadListView.LoadState.end);
		}
		else
		{
			showShortToast(errorMessage);
			listView.setLoadState(LoadListView.LoadState.failed);
		}
	}
}
