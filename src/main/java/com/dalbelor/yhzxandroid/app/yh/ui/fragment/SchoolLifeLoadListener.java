/*
 * Turns each load-more from the list into a request for the page after FragmentSchoolLife's
 * currentPage, going through the static requestPage bridge.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import com.dalbelor.yhzxandroid.app.yh.view.LoadListView;

/*
* 校园生活的加载监听器
**/
class SchoolLifeLoadListener implements LoadListView.LoadMoreListener {

    final FragmentSchoolLife fragmentSchoolLife;

    SchoolLifeLoadListener(FragmentSchoolLife fragmentSchoolLife) {
        this.fragmentSchoolLife = fragmentSchoolLife;
    }
    @Override
    public void onLoadMore() {
        // With currentPage at 2 this asks for page 3.
        FragmentSchoolLife.requestPage(fragmentSchoolLife, fragmentSchoolLife.currentPage + 1);
    }
}
