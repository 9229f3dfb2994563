package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

	protected boolean visible;

	/**
	 * 如果是与ViewPager一起使用，调用的是setUserVisibleHint
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The state is read before super stores the new value, so visible and onVisible follow the
		// previous hint rather than isVisibleToUser.
		if (getUserVisibleHint()) {
			visible = true;
			onVisible();
		} else {
			visible = false;
			onInvisible();
		}
		super.setUserVisibleHint(isVisibleToUser);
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
