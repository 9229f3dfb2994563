package com.dalbelor.yhzxandroid.app.yh.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalia.request.ResponseListener;
import com.app.request.WorkListRequest;
import com.app.request.WorkListRequest2;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.model.HomeworkItem;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.BaseItemAdapter;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.ClassHomeworkAdapter;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.HomeworkItemAdapter;
import com.dalbelor.yhzxandroid.app.yh.view.LoadListView;

import java.util.List;

public class HomeWorkClassMagActivity extends BaseActivity implements ResponseListener
{
	Button myHomeworkButton;
	Button classHomeworkButton;

	BaseItemAdapter adapter;
	LoadListView listView;

	private TextView publishText;
	private LinearLayout rightPanel;

	private String ownerId;
	private String className;
	private String classId;
	private String token;

	/**
	 * Last page number requested, in whichever tab is showing; a failed page steps it back.
	 */
	int page = 0;

	@Override
	public void onDataChanged(Object data)
	{
		onDataLoaded((List<HomeworkItem>)data);
	}

	public static void start(Activity activity)
	{
		Intent intent = new Intent(activity,HomeWorkClassMagActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_homework_classmag);
		initViews();
	}

	private TextView loadingText;

	private void initViews()
	{
		publishText = (TextView)findViewById(R.id.tv_publish);
		publishText.setText("发布");
		rightPanel = (LinearLayout)findViewById(R.id.lv_right);

		myHomeworkButton = (Button)findViewById(R.id.iv_myhomework);
		classHomeworkButton = (Button)findViewById(R.id.iv_classhomework);

		listView = (LoadListView)findViewById(R.id.lv_homework);
		loadingText = (TextView)findViewById(R.id.tvLoading);

		// Account fields must be read before initListeners, which starts the first load with them.
		loadAccountInfo();
		initListeners();
	}

	private void initListeners()
	{
		adapter = new ClassHomeworkAdapter(this);
		listView.setAdapter(adapter);

		myHomeworkButton.setOnClickListener(new MyHomeworkClickListener(this));
		classHomeworkButton.setOnClickListener(new ClassHomeworkClickListener(this));

		listView.setTipNoMore("没有更多数据啦");
		listView.setTipNoData("暂时还没有数据");
		listView.setOnLoadListener(new HomeWorkClassMagLoadMoreListener(this));
		rightPanel.setOnClickListener(new PublishClickListener(this));

		loadMyHomework(1);
	}

	public void loadAccountInfo()
	{
		Account account = LoginManager.getInstance(this).getUser();
		classId = account.getSchool().getId();
		token = account.getClassId();
		ownerId = account.getOwner().getId();
		className = account.getMasterClassId();
	}

	public void loadMyHomework(int pageNo)
	{
		this.page = pageNo;

		WorkListRequest request = new WorkListRequest(this);
		// The school id goes into a field named classId and must parse as an integer; the owner id
		// must also be numeric to serve as subject id.
		request.setSchoolId(Integer.valueOf(classId).intValue());
		request.setClassId(token);
		request.setSubjectId(Integer.valueOf(ownerId).intValue());
		request.setPageNo(pageNo);
		request.setPageSize(10);
		request.setCallback(this);
		request.fetchWorks();
	}

	public void loadClassHomework(int pageNo)
	{
		this.page = pageNo;
		WorkListRequest2 request = new WorkListRequest2(this);
		request.setSchoolId(Integer.valueOf(classId).intValue());
		// Class homework is requested by class name with subject 0, unlike my-homework which uses
		// the token and owner id.
		request.setClassId(className);
		request.setSubjectId(0);
		request.setPageNo(pageNo);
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

	public void onDataLoaded(List<HomeworkItem> items)
	{
		if(items == null || items.size() == 0)
		{
			listView.setLoadState(LoadListView.LoadState.end);
		}
		else
		{
			adapter.addData(items);
			listView.setLoadState(LoadListView.LoadState.success);
		}
	}

	@Override
	public void onErrorHappened(String errorCode, String errorMessage)
	{
		if (errorCode.equals("6000") || errorCode.equals("4000"))
		{
			listView.setLoadState(LoadListView.LoadState.end);
		}
		else
		{
			showShortToast(errorMessage);
			page--;
			listView.setLoadState(LoadListView.LoadState.failed);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A homework published from here reloads the list from page 1 in whichever mode the current
		// adapter shows.
		if( requestCode == PublishHomeworkActivity.REQUEST_CODE && resultCode == PublishHomeworkActivity.RESULT_CODE ) {
			adapter.setData(null);

			// The adapter's type records which tab is active: HomeworkItemAdapter means class
			// homework.
			if( adapter instanceof HomeworkItemAdapter )
				loadClassHomework(1);
			else
				loadMyHomework(1);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
}
