/*
 * initList wires a fresh adapter and the listeners, then asks for page 1. loadPage stores the page
 * and sends a TeacherWorkListRequest built from the logged-in account, with this activity as the
 * callback. Results reach onDataLoaded through onDataChanged, which appends rows and sets the load
 * state, while onErrorHappened either ends the list or steps page back. A publish result clears
 * the adapter and reloads page 1.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.request.TeacherWorkListRequest;
import com.callalia.request.ResponseListener;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.model.HomeworkItem;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.ClassHomeworkAdapter;
import com.dalbelor.yhzxandroid.app.yh.view.LoadListView;

import java.util.List;

/**
 * A subject teacher's own homework: lists it page by page, deletes it, and publishes more.
 */
public class HomeWorkManagerActivity extends BaseActivity implements ResponseListener
{
	ClassHomeworkAdapter adapter;
	private LoadListView listView;

	private TextView publishText;
	private LinearLayout rightPanel;

	/**
	 * Holds the last page number requested by loadPage; a failed page steps it back.
	 */
	int page = 0;

	/**
	 * Results arrive here and are taken as a list of HomeworkItem; a null result counts as the end
	 * of the list.
	 */
	@Override
	public void onDataChanged(Object data)
	{
		onDataLoaded((List<HomeworkItem>)data);
	}

	public static void start(Activity activity)
	{
		Intent intent = new Intent(activity, HomeWorkManagerActivity.class);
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
		publishText = (TextView)findViewById(R.id.tv_publish);
		publishText.setText("发布");
		publishText.setVisibility(View.VISIBLE);
		rightPanel = (LinearLayout)findViewById(R.id.lv_right);
		listView = (LoadListView)findViewById(R.id.lv_homework);

		initList();
	}

	public void initList()
	{
		adapter = new ClassHomeworkAdapter(this);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new HomeWorkManagerItemClickListener(this));

		listView.setTipNoMore("没有更多数据啦");
		listView.setTipNoData("暂时还没有数据");
		listView.setOnLoadListener(new HomeWorkManagerLoadMoreListener(this));
		rightPanel.setOnClickListener(new HomeWorkManagerPublishClickListener(this));

		loadPage(1);
	}

	public void loadPage(int pageNo)
	{
		// Set before sending, so onErrorHappened can step it back by one if this page fails.
		this.page = pageNo;

		// Requires a logged-in user with school and owner set, since every request field below
		// comes from this account.
		Account account = LoginManager.getInstance(this).getUser();

		// The teacher's own homework: their classes ("-"-joined ids) in their own subject.
		TeacherWorkListRequest request = new TeacherWorkListRequest(this);
		request.setSchoolId(account.getSchool().getId());
		request.setClassId(account.getClassId());
		request.setSubjectId(account.getOwner().getId());
		request.setPageNo(pageNo);
		// Ten rows a page, and only an empty page ends the list: a page of 4 rows is appended with
		// state success, and a following empty page then ends it.
		request.setPageSize(10);
		request.setCallback(this);
		request.loadWorks();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = false;

		// Only the first press finishes; held-key repeats fall through to the default handling.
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

	public void onDataLoaded(List<HomeworkItem> items)
	{
		if(items == null || items.size() == 0)
		{
			listView.setLoadState(LoadListView.LoadState.end);
		}
		else
		{
			// Appends, so pages accumulate; the reload paths clear with setData(null) first.
			adapter.addData(items);
			listView.setLoadState(LoadListView.LoadState.success);
		}
	}

	@Override
	public void onErrorHappened(String errorCode, String errorMessage)
	{
		// Codes 6000 and 4000 end the list without a toast and leave page as requested.
		if (errorCode.equals("6000") || errorCode.equals("4000"))
		{
			listView.setLoadState(LoadListView.LoadState.end);
		}
		else
		{
			showShortToast(errorMessage);
			// For example, if page 3 fails, page goes to 2, so a load of page + 1 retries 3.
			page--;
			listView.setLoadState(LoadListView.LoadState.failed);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// After a publish the list reloads from page 1.
		if (requestCode == PublishHomeworkActivity.REQUEST_CODE && resultCode == PublishHomeworkActivity.RESULT_CODE)
		{
			// Clears first; otherwise page 1 would be appended below the rows already shown.
			adapter.setData(null);
			loadPage(1);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
}
