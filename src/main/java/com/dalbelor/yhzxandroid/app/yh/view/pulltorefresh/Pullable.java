package com.dalbelor.yhzxandroid.app.yh.view.pulltorefresh;

/**
 * Content of a PullToRefreshLayout: says when its edge is reached, so the layout may take over
 * the pull.
 */
public interface Pullable {
	boolean canPullDown();

	boolean canPullUp();
}
