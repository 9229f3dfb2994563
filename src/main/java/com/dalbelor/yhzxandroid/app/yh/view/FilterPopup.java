/*
 * Holds two drop-down PopupWindows, one listing grades (Chapter) and one listing courses
 * (Teacher), each anchored under a view and as wide as that view. Each init method builds a popup
 * with its adapter and click listener, and must run before the matching show or set method, which
 * use those objects. loadData fetches all grades behind a loading dialog; GradeDataCallback
 * receives the list and calls setGrades. Taps go through GradeItemClickListener and
 * CourseItemClickListener to the listeners set here.
 */
package com.dalbelor.yhzxandroid.app.yh.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.callalia.request.ResponseListener;
import com.app.request.GradeListRequest;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.model.Chapter;
import com.dalbelor.yhzxandroid.app.yh.model.Teacher;
import com.dalbelor.yhzxandroid.app.yh.ui.BaseActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.GradeListAdapter;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.SimpleTextAdapter;
import com.dalbelor.yhzxandroid.app.yh.util.ScreenHelper;

import java.util.List;

public class FilterPopup{
	private Context context;
	private List<Chapter> grades;
	private ListView gradeList;
	private List<Teacher> courses;
	private ListView courseList;
	public PopupWindow gradePopup;
	public PopupWindow coursePopup;
	GradeListAdapter gradeAdapter;
	SimpleTextAdapter courseAdapter;
	BaseActivity activity;
	public FilterPopup(Context context){
		this.context=context;
		// The context must be a BaseActivity; any other Context fails this cast.
		activity=(BaseActivity)context;
	}
	
	public interface GradeSelectListener{
		void onGradeSelected(Chapter grade);
	}
	
	public interface CourseSelectListener{
		void onCourseSelected(Teacher course);
	}
	
	/**
	 * While left null, taps in the matching list are ignored and that popup stays open.
	 */
	GradeSelectListener gradeSelectListener=null;
	CourseSelectListener courseSelectListener=null;
	
	public void setGradeSelectListener(GradeSelectListener listener){
		gradeSelectListener=listener;
	}
	
	public void setCourseSelectListener(CourseSelectListener listener){
		courseSelectListener=listener;
	}
	
	public void initGradePopup(){
		View gradeView=LayoutInflater.from(context).inflate(R.layout.list_view_grade,null);
		gradeList=(ListView)gradeView.findViewById(R.id.lv_class_grade);
		gradeAdapter=new GradeListAdapter(context);
		gradeList.setAdapter(gradeAdapter);
		gradeList.setOnItemClickListener(new GradeItemClickListener(this));
		gradePopup=new PopupWindow(gradeView);
	}
	
	public void showGradePopup(View v){
		ScreenHelper sh=new ScreenHelper((BaseActivity)context);
		gradePopup.setWidth(v.getWidth());
		// Fixed at 40% of screen height, so a 1920 px screen gives 768 px and a longer grade list
		// scrolls.
		gradePopup.setHeight((int)(sh.getScreenHeight()*0.4f));
		gradePopup.setFocusable(true);
		gradePopup.setOutsideTouchable(true);
		// An older-platform PopupWindow needs a background before an outside touch will dismiss
		// it.
		gradePopup.setBackgroundDrawable(new BitmapDrawable());
		gradePopup.showAsDropDown(v,0,0);
	}
	
	public void setGrades(List<Chapter> grades){
		this.grades=grades;
		// gradeAdapter is created by initGradePopup, so that must run before this call.
		gradeAdapter.setData(grades);
	}
	
	public void initCoursePopup(){
		View courseView=LayoutInflater.from(context).inflate(R.layout.list_view_course,null);
		courseList=(ListView)courseView.findViewById(R.id.lv_class_course);
		courseAdapter=new SimpleTextAdapter(context);
		courseList.setAdapter(courseAdapter);
		courseList.setOnItemClickListener(new CourseItemClickListener(this));
		coursePopup=new PopupWindow(courseView);
	}
	
	public void showCoursePopup(View v){
		coursePopup.setWidth(v.getWidth());
		// Unlike the grade popup, the course popup wraps its content height.
		coursePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		coursePopup.setFocusable(true);
		coursePopup.setOutsideTouchable(true);
		coursePopup.setBackgroundDrawable(new BitmapDrawable());
		coursePopup.showAsDropDown(v,0,0);
	}
	
	
	public void setCourses(List<Teacher> courses){
		this.courses=courses;
		courseAdapter.setData(courses);
	}
	
	/**
	 * One callback is created per FilterPopup and reused by every loadData call.
	 */
	private ResponseListener<List<Chapter>> gradeCallback=new GradeDataCallback(this);
	
	public void loadData(){
		GradeListRequest r=new GradeListRequest(activity);
		r.setShowDialog(true);
		r.setLoadingMessage("正在初始化班级和科目信息,请稍后...");
		r.setCallback(gradeCallback);
		r.fetchAllGrades();
	}
}
