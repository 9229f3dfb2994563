/*
 * Full-screen quick-add menu that slides four action items up from below and opens a publishing or
 * contacts screen when one is tapped. updateScreenSize sizes the window to the display and records
 * the offset that show uses, so it should run before show. show inflates the layout, collects the
 * items in menuItems and staggers their slide-in through the shared Handler. The close icon's
 * QuickAddCloseListener calls startExitAnimation, which slides the items out and posts a
 * DismissRunnable. menuItems is rebuilt on every show.
 */
package com.dalbelor.yhzxandroid.app.yh.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.ui.ContactActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.PublishHomeworkActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.PublishNoticeActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.dynamic.PublishDynamicActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class DiscoverPopup extends PopupWindow implements View.OnClickListener{
	private String tag=DiscoverPopup.class.getSimpleName();
	private int screenWidth;
	private int screenHeight;
	private int statusBarTop;
	/**
	 * Bound to the looper of the thread that builds the popup. It runs the staggered
	 * SlideInRunnable, SlideOutRunnable and DismissRunnable posts.
	 */
	private Handler handler=new Handler();
	Activity activity=null;
	public DiscoverPopup(Activity activity){
		this.activity=activity;
	}

	public void release(){
	}

	public void updateScreenSize(){
		Rect frame=new Rect();
		// frame.top is where the visible window area starts below the status bar. show uses it as
		// the vertical offset.
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		statusBarTop=frame.top;
		DisplayMetrics displayMetrics=new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(
				displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		this.setWidth(screenWidth);
		this.setHeight(screenHeight);
	}

	public void show(View parent){
		RelativeLayout v=(RelativeLayout)LayoutInflater.from(activity).
				inflate(R.layout.quick_add_window,null);
		this.setContentView(v);
		ImageView close=(ImageView)v.findViewById(R.id.quick_add_window_close);
		TextView dynamic=(TextView)v.findViewById(R.id.quick_add_dynamic);
		TextView homework=(TextView)v.findViewById(R.id.quick_send_homework);
		TextView notify=(TextView)v.findViewById(R.id.qucik_add_notify);
		TextView message=(TextView)v.findViewById(R.id.quick_send_message);
		menuItems=new ArrayList<View>();
		menuItems.add(dynamic);
		menuItems.add(homework);
		menuItems.add(notify);
		menuItems.add(message);	
		menuItems.add(close);
		close.setOnClickListener(new QuickAddCloseListener(this));
		startEnterAnimation(menuItems);
		this.setOutsideTouchable(true);
		this.setFocusable(true);
		// Anchored at the bottom edge and shifted by statusBarTop. If updateScreenSize has not
		// run, the offset is 0.
		showAtLocation(parent, Gravity.BOTTOM, 0,
				this.statusBarTop
			 );
	}

	/**
	 * show fills this in the order dynamic, homework, notify, message, close. Both animation
	 * methods take their per-item delays from these indices.
	 */
	List<View> menuItems;
	private void startEnterAnimation(List<View> menuItems){
		for(int i=0;i<menuItems.size();i++){
			View a=menuItems.get(i);
			// The close icon is skipped: it keeps its own listener and stays visible. Every other
			// item is hidden until its SlideInRunnable runs at i*80 ms: dynamic 0, homework 80,
			// notify 160, message 240.
			if(a.getId() != R.id.quick_add_window_close){
				a.setOnClickListener(this);
				a.setVisibility(View.INVISIBLE);
				handler.postDelayed(new SlideInRunnable(this,a), i * 80);	
			}
		}
	}

	/**
	 * Items slide out in reverse order with delay (size - i - 1) * 80. With five entries: message
	 * 80, notify 160, homework 240, dynamic 320 ms. The dismiss is posted with the dynamic item at
	 * 320 + 200 = 520 ms, when its 200 ms slide-out ends.
	 */
	final void startExitAnimation(List<View> menuItems){
		for(int i=0;i<menuItems.size();i++){
			View a=menuItems.get(i);
			if(a.getId() != R.id.quick_add_window_close){
				a.setOnClickListener(this);
				handler.postDelayed(new SlideOutRunnable(this,a), (menuItems.size() - i - 1) * 80);
				if(a.getId() == R.id.quick_add_dynamic){
					handler.postDelayed(new DismissRunnable(this),(menuItems.size() - i - 1) * 80 + 200);
				}
			}
		}
	}

	@Override
	public void onClick(View v){
		// The close icon never reaches here because it has its own listener. A tapped item opens
		// its screen without dismissing the popup.
		switch(v.getId()){
			case R.id.quick_add_dynamic:
				PublishDynamicActivity.launch(activity,PublishDynamicActivity.DEFAULT_MODE);
				break;
			case R.id.quick_send_homework:
				PublishHomeworkActivity.startWithTag(activity,1);
				break;
			case  R.id.qucik_add_notify:
				PublishNoticeActivity.start(activity);
				break;
			case R.id.quick_send_message:
				ContactActivity.start(activity);
				break;
		}
	}
}
