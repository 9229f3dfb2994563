package com.dalbelor.yhzxandroid.app.yh.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.common.guard.LoginGuardFactory;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnTouchListener
{
	private static final String PREF_NAME 						= "first_use";


	private ViewPager 	viewPager;
	private ViewPagerAdapter pagerAdapter;
	private List<View> 	pages;
	private int			currentPage;
	private int         touchDownX                          = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.guide_activity);

		initPages();

	}

	private void initPages()
	{

		LayoutInflater inflater = LayoutInflater.from(this);
		pages = new ArrayList<View>();
 
		pages.add(inflater.inflate(R.layout.guide_one, null));
		pages.add(inflater.inflate(R.layout.guide_two, null));
		pages.add(inflater.inflate(R.layout.guide_three, null));
		pages.add(inflater.inflate(R.layout.guide_four, null));
	 

		pagerAdapter = new ViewPagerAdapter(pages,this);

		viewPager = (ViewPager)findViewById(R.id.viewpager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		viewPager.setOnTouchListener(this);

	}


	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		currentPage = position;
	}


	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				this.touchDownX = (int) event.getX();
				// Touching the last guide page marks first use as done and leaves; the flag is
				// written before navigating.
				if(this.currentPage == (this.pages.size() - 1))
				{
					this.saveFirstUseFlag();
					this.enterMain();
				}

				break;
		}

		// Returning false lets the pager still handle swipes.
		return false;
	}

	private void enterMain()
	{

		LoginGuardFactory.wrap(new GuideNavigationCallback(this));
	}


	private void saveFirstUseFlag()
	{
		SharedPreferences preferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("isFirstIn", false);
		// commit writes synchronously, so the flag is stored before the next screen starts.
		editor.commit();
	}
}
