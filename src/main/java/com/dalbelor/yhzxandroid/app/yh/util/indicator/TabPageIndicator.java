/*
 * Builds one centred, padded TextView per adapter page inside a horizontal LinearLayout and keeps
 * the tabs and a ViewPager in step both ways. A tab click moves the pager, and the pager's
 * page-selected callback calls setCurrentItem, which recolours the tabs and centres the chosen
 * one. setViewPager must run before setCurrentItem, since setCurrentItem works through the stored
 * pager.
 */
package com.dalbelor.yhzxandroid.app.yh.util.indicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.R;

/**
 * Row of tabs titled from the pager adapter's page titles. Tapping a tab shows its page; the tab of
 * the shown page is highlighted and scrolled into view.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	private final LinearLayout tabLayout;
	private ViewPager viewPager;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Tabs share the width equally when they fit, and scroll when they do not.
		setFillViewport(true);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// setOnPageChangeListener holds a single listener, so this replaces any listener set on
		// the pager before.
		pager.setOnPageChangeListener(this);
		tabLayout.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// 12 dp in pixels, e.g. 18 at density 1.5.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, padding, padding, padding);
			final int index = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
			tabLayout.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
		}
		setCurrentItem(pager.getCurrentItem());
	}

	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			TextView tab = (TextView) tabLayout.getChildAt(i);
			tab.setTextColor(i == item ? getResources().getColor(R.color.top_bar) : Color.DKGRAY);
		}
		// getChildAt returns null for an index outside the tabs, e.g. when the adapter has no
		// pages, and then nothing scrolls.
		final View selected = tabLayout.getChildAt(item);
		if (selected != null) {
			// Posted so the scroll runs after layout, when the tab's left edge and width are
			// known.
			post(new Runnable() {
				@Override
				public void run() {
					// Centres the tab, e.g. a 100 px tab at left 400 in a 300 px view scrolls to
					// 400 - (300 - 100) / 2 = 300; HorizontalScrollView clamps targets that fall
					// outside its scroll range.
					smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
				}
			});
		}
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
	}

	/**
	 * Drag progress is not tracked; only the settled selection updates the tabs.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
