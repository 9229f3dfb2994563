package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

	protected boolean visible;

	/**
	 * 如果是与ViewPager一起使用，调用的是setUserVisibleHint
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Super stores the new value first, so visible and onVisible follow isVisibleToUser.
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			visible = true;
			onVisible();
		} else {
			visible = false;
			onInvisible();
		}
	}

	/**
	 * 显示时加载数据
	 */
	protected void onVisible() {
		loadData();
	}

	/**
	 * 不可显示时,即隐藏
	 */
	protected void onInvisible() {
	}

	/**
	 * 加载数据
	 */
	protected abstract void loadData();

}
