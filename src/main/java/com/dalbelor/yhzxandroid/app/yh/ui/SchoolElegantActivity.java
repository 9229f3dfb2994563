/*
 * Shows four pages of school content in a swipeable ViewPager with a tab strip above it. initViews
 * binds the views, builds the four fragments once into a list, and setupViewPager gives the pager
 * an adapter over that list and links the indicator to the pager. The inner adapter reads the
 * shared fragments list and the titles array by the same position, so the two must stay in the
 * same order.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.ui.fragment.FragmentEducation;
import com.dalbelor.yhzxandroid.app.yh.ui.fragment.FragmentSchoolAppearance;
import com.dalbelor.yhzxandroid.app.yh.ui.fragment.FragmentSchoolLife;
import com.dalbelor.yhzxandroid.app.yh.ui.fragment.FragmentSchoolNews;
import com.dalbelor.yhzxandroid.app.yh.util.indicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 校园风采
 *
 */
public class SchoolElegantActivity extends BaseActivity {
	private TabPageIndicator indicator;
	private ViewPager pager;

	private ElegantAdapter adapter;
	private List<Fragment> fragments;
	/**
	 * Tab labels by page index. getPageTitle indexes this array directly, so it needs at least as
	 * many entries as the fragments list (four each here), or a title lookup throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[] titles = {"新闻活动", "学校环境", "校园生活", "家长学校"};

	public static void start(Activity mActivity) {
		Intent intent = new Intent(mActivity, SchoolElegantActivity.class);
		mActivity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_elegant);
		initViews();
	}

	private void initViews() {
		setHeaderTitle("校园风采");
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setOffscreenPageLimit(1);

		// Insertion order fixes each page's position: index 0 is the news fragment, which matches
		// titles[0].
		fragments = new ArrayList<Fragment>();
		fragments.add(FragmentSchoolNews.newInstance());
		fragments.add(FragmentSchoolAppearance.newInstance());
		fragments.add(FragmentSchoolLife.newInstance());
		fragments.add(FragmentEducation.newInstance());
		
		setupViewPager();
	}

	/**
	 * Setup ViewPager
	 */
	private void setupViewPager() {
		adapter = new ElegantAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);
		// The first page (news) is the one selected when the screen opens.
		indicator.setCurrentItem(0);
		pager.setOffscreenPageLimit(1);
	}
	
	/**
	 * ViewPagerAdapter
	 * 
	 */
	public class ElegantAdapter extends FragmentPagerAdapter {

		public ElegantAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the instance already built in initViews instead of creating a new one;
			// FragmentPagerAdapter only asks for an item whose fragment its FragmentManager does
			// not already hold.
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

	}
}
