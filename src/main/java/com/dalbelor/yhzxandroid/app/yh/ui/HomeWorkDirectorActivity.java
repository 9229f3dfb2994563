package com.dalbelor.yhzxandroid.app.yh.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalia.request.ResponseListener;
import com.app.request.ClassWorkListRequest;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.model.Assignment;
import com.dalbelor.yhzxandroid.app.yh.model.Chapter;
import com.dalbelor.yhzxandroid.app.yh.model.Student;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.HomeworkAdapter;
import com.dalbelor.yhzxandroid.app.yh.view.ClassSelectPopup;
import com.dalbelor.yhzxandroid.app.yh.view.LoadListView;

import java.util.List;

public class HomeWorkDirectorActivity extends BaseActivity implements ResponseListener
{
	HomeworkAdapter adapter;
	private LoadListView listView;

	TextView classNameText;
	ClassSelectPopup classPopup;
	private LinearLayout classLayout;
	private GridView gridView;
	private List<Student> classes;
	private View popupAnchor;
	private boolean classPopupShown;
	private Account account;

	/**
	 * Holds the last page number requested by loadPage; a failed page steps it back.
	 */
	int page = 0;

	String className;
	String classId;
	ClassSelectPopup.ClassSelectListener<Student> classSelectListener = new HomeWorkDirectorClassSelectListener(this);

	@Override
	public void onDataChanged(Object data)
	{
		onDataLoaded((List<Assignment>)data);
	}

	public static void start(Activity activity)
	{
		Intent intent = new Intent(activity, HomeWorkDirectorActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework_gradedirector);

		initViews();
	}

	private void initViews()
	{
		listView = (LoadListView)findViewById(R.id.lv_homework);
		classNameText = (TextView)findViewById(R.id.tv_class);
		classLayout = (LinearLayout)findViewById(R.id.ll_class);

		classLayout.setClickable(true);
		classPopupShown = false;

		setClassClickListener();
		initList();
		classPopup = new ClassSelectPopup(this);
	}

	/**
	 * Dims or restores the whole window, for use while the class popup is open.
	 */
	public void setWindowAlpha(float alpha)
	{
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		// Set the alpha
		params.alpha = alpha;
		// Apply the changes
		this.getWindow().setAttributes(params);
	}

	public void setClassClickListener()
	{
		classLayout.setOnClickListener(new ClassLayoutClickListener(this));
	}

	public void initList()
	{
		adapter = new HomeworkAdapter(this);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new HomeWorkDirectorItemClickListener(this));

		listView.setTipNoMore("没有更多数据啦");
		listView.setTipNoData("暂时还没有数据");
		listView.setOnLoadListener(new HomeWorkDirectorLoadMoreListener(this));
		loadPage(1);
		// loadPage runs first so className may be filled from the account before it is shown.
		classNameText.setText(className);
	}

	public void loadPage(int pageNo)
	{
		this.page = pageNo;

		Account account = LoginManager.getInstance(this).getUser();
		String schoolId = account.getSchool().getId();
		String ownerId = account.getOwner().getId();

		// without a selected class, the first class found in the account is used
		if ( classId == null ){
			if( account.getChapters().size() > 0 ){
				for ( int i=0;i<account.getChapters().size();i++) {
					Chapter chapter = account.getChapters().get(i);
					if( chapter.getNotices().size()>0 ) {
						className = chapter.getNotices().get(0).getName();
						classId = chapter.getNotices().get(0).getId();
						break;
					}
				}
			}
		}

		ClassWorkListRequest request = new ClassWorkListRequest(this);
		// The school id must be a numeric string, or Integer.valueOf throws.
		request.setSchoolId(Integer.valueOf(schoolId).intValue());
		request.setClassId(classId);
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

	public void onDataLoaded(List<Assignment> items)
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
		// Codes "6000" and "4000" end paging quietly; other codes show their message and mark the
		// load as failed.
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
}
