/*
 * Builds and drives the free micro-video list screen, with the same flow as the charge list but
 * the freeVide request type and adapter mode free. createView inflates the layout, initViews reads
 * the account into filters, and bindListeners wires the adapter, item clicks and the filter popup
 * and then loads page 1. Responses reach onDataLoaded or onErrorHappened, which update the list
 * state and then refresh the popup's grades through updateFilterPopup. The grade and course
 * listeners write the package-private filter fields and pageIndex before calling loadPage.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.mobile.netroid.toolbox.ImageLoader;
import com.app.request.ClickCountUpdater;
import com.app.request.MicrocourseListRequest;
import com.callalia.request.ResponseListener;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.YHZXApplication;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.model.CourseDetail;
import com.dalbelor.yhzxandroid.app.yh.model.Page;
import com.dalbelor.yhzxandroid.app.yh.model.Teacher;
import com.dalbelor.yhzxandroid.app.yh.ui.BaseActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.VideoAdapter;
import com.dalbelor.yhzxandroid.app.yh.util.ListUtils;
import com.dalbelor.yhzxandroid.app.yh.view.FilterPopup;
import com.dalbelor.yhzxandroid.app.yh.view.LoadListView;

import java.util.List;

public class FragmentFreeVideo implements View.OnClickListener,ResponseListener {


	 private LoadListView listView;
		/**
		 * Set by casting the constructor's Context, so the constructor needs a BaseActivity or it
		 * throws ClassCastException.
		 */
		BaseActivity activity;

	    private View rootView;
	    private LayoutInflater inflater;
	    private ImageLoader imageLoader;
	    VideoAdapter adapter;

	    private Context context;

	    // 筛选相关
	    private LinearLayout leftLayout;
	    private LinearLayout rightLayout;

	    TextView gradeText;
	    TextView courseText;
	    /**
	     * Course choices for the selected grade; null after grade "0" is picked.
	     */
	    List<Teacher> courseList = null;

	    FilterPopup filterPopup;

	    // 页面相关
	    private final static int PAGE_SIZE = 10;
	  /**
	   * Last page requested; FreeVideoLoadListener asks for pageIndex+1, and a failed request
	   * steps it back by one.
	   */
	  int pageIndex;
	    // 查询参数
	    private Account session;
	    private int userType;
	    String gradeId, courseId, classId;

	    /**
	     * Receives click-count results, kept apart from this object, which is the callback for
	     * list pages.
	     */
	    private ResponseListener<Boolean> dataCallback = new FreeVideoDataCallback(this);

		public FragmentFreeVideo(Context context) {
			super();
			this.context = context;
			activity = (BaseActivity) context;
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Must run before the other setup methods, because initViews finds its views inside the
		 * rootView inflated here.
		 */
		public View createView() {
			rootView = inflater.inflate(R.layout.activity_micro_video, null);
			initViews();
			return rootView;
		}

		public void initViews() {
			// 获取用户属性
			session = LoginManager.getInstance(activity).getUser();
			loadSession();

			imageLoader = ((YHZXApplication) activity.getApplication()).getImageLoader(); // 初始化图片加载器

			listView = (LoadListView) rootView.findViewById(R.id.lv_video);
			listView.setTipNoMore("没有更多微课课程信息啦");
			listView.setTipNoData("暂时还没有微课课程信息");
			listView.setOnLoadListener(new FreeVideoLoadListener(this));

			leftLayout = (LinearLayout) rootView.findViewById(R.id.left);
			rightLayout = (LinearLayout) rootView.findViewById(R.id.right);
			gradeText = (TextView) rootView.findViewById(R.id.tvGrade);
			courseText = (TextView) rootView.findViewById(R.id.tvCourse);

			bindListeners();
		}
		
		   /**
		    * User type 1 takes the grade from the account with class "0"; any other type takes the
		    * class with grade "0". Course is "0" in both.
		    */
		   public void loadSession() {
		        userType = session.getUserType();

		        if(userType == 1) {
		            gradeId =  session.getGradeId();
		            courseId = "0";
		            classId = "0";
		        }
		        else {
		            gradeId =  "0";
		            courseId = "0";
		            classId =  session.getClassId();
		        }
		    }
		   

		public void bindListeners() {
			adapter = new VideoAdapter(activity, imageLoader,
					VideoAdapter.VideoAdapterMode.free);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new FreeVideoItemClickListener(this));
			
			// 筛选相关
	        filterPopup = new FilterPopup(activity);
	        filterPopup.initGradePopup();
	        filterPopup.initCoursePopup();

	        filterPopup.setGradeSelectListener(new GradeSelectListener(FragmentFreeVideo.this));

	        filterPopup.setCourseSelectListener(new CourseSelectListener(FragmentFreeVideo.this));

	        leftLayout.setOnClickListener(this);
	        rightLayout.setOnClickListener(this);
			
	        // Page 1 is requested only after filterPopup exists, since every response handler
	        // reaches updateFilterPopup.
	        loadPage(1);
		}

		/**
		 *
		 * @param index
		 *            当前页数
		 */
		public void loadPage(int index) {
			// The index is stored before the request; a failure steps it back, so load-more asks
			// for this page again.
			this.pageIndex = index;
			// Each call builds a new request for PAGE_SIZE rows of the free type at page
			// pageIndex, using the current grade, course and class filters.
			MicrocourseListRequest request = new MicrocourseListRequest(activity, PAGE_SIZE,
					pageIndex, MicrocourseListRequest.MicrocourseType.freeVide);
			request.setGradeId(gradeId);
            // courseId goes to setSubjectId (the course filter is the subject) and classId
            // to setClassId.
            request.setSubjectId(courseId);
            request.setClassId(classId);
			request.setCallback(this);
			request.fetchMicrocourses();
		}

		
		@SuppressWarnings("unchecked")
		public void onDataLoaded(Page<CourseDetail> dataPage) {
			// A null page or an empty row list both set the end state; otherwise the rows are
			// appended after those already shown.
			if (dataPage != null && ListUtils.isNotEmpty(dataPage.getDataList())) {
				listView.setLoadState(LoadListView.LoadState.success);
				adapter.addData((dataPage.getDataList()));
			} else
				listView.setLoadState(LoadListView.LoadState.end);

			updateFilterPopup();
		}
		

		@Override
		public void onErrorHappened(String errorCode, String errorMessage) {
			// Code "6000" is handled like an empty page; any other error toasts the message and
			// steps pageIndex back, so a failed page 3 leaves 2 and the next load-more asks for 3
			// again.
			if (errorCode.equals("6000")) {
				listView.setLoadState(LoadListView.LoadState.end);
			} else {
				activity.showShortToast(errorMessage);
				pageIndex--;
				listView.setLoadState(LoadListView.LoadState.failed);
			}

			updateFilterPopup();
		}
		
		/**
		 * Uses the grades cached on the application when that list has entries; when it is null or
		 * empty, the popup fetches them itself through loadData.
		 */
		public void updateFilterPopup() {
	        // 更新年级列表
	        if(YHZXApplication.grades != null && YHZXApplication.grades.size() > 0) {
	            filterPopup.setGrades(YHZXApplication.grades);
	        }
	        else {
	            filterPopup.loadData();
	        }
	    }

	    @Override
	    public void onClick(View v) {
	        // The left layout opens the grade popup and the right one the course popup, each
	        // anchored to its own layout.
	        switch (v.getId()) {
	            case R.id.left:
	                filterPopup.showGradePopup(leftLayout);
	                break;

	            case R.id.right:
	                filterPopup.showCoursePopup(rightLayout);
	                break;
	        }
	    }
	    
	    /**
	     * Records a view of the given video id through ClickCountUpdater; the result goes to
	     * dataCallback.
	     */
	    public void loadVideos(String videoId) {
	        ClickCountUpdater updater = new ClickCountUpdater(activity, ClickCountUpdater.ContentType.video);
	        updater.setCallback(dataCallback);
	        updater.recordClick(videoId);
	    }
	    
		@Override
		public void onDataChanged(Object object) {
			// Unchecked cast: the list request must deliver a Page of CourseDetail.
			onDataLoaded((Page<CourseDetail>) object);
			
		}



}
