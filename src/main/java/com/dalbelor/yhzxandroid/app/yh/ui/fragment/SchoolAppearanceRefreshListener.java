/*
 * Links the school appearance pull-to-refresh layout to its fragment. Pulling down does nothing,
 * and load-more asks for the fragment's currentPage.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import com.dalbelor.yhzxandroid.app.yh.view.pulltorefresh.PullToRefreshLayout;
import com.dalbelor.yhzxandroid.app.yh.view.pulltorefresh.PullToRefreshLayout.OnRefreshListener;

/*
* 校园风采的refreshlistener监听器
**/
class SchoolAppearanceRefreshListener implements OnRefreshListener {

    final FragmentSchoolAppearance fragmentSchoolAppearance;

    SchoolAppearanceRefreshListener(FragmentSchoolAppearance fragmentSchoolAppearance) {
        this.fragmentSchoolAppearance = fragmentSchoolAppearance;
    }
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
    }
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // currentPage is passed as it is, without adding one as SchoolLifeLoadListener does. Which
        // page is fetched therefore depends on how the fragment advances currentPage.
        fragmentSchoolAppearance.loadPage(fragmentSchoolAppearance.currentPage);
    }
}
