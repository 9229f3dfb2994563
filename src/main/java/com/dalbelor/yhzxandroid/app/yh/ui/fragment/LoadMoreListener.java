/*
 * Requests the education list page after currentPage when the list reaches its end; currentPage
 * itself is not advanced here.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import com.dalbelor.yhzxandroid.app.yh.view.LoadListView;

class LoadMoreListener implements LoadListView.OnLoadMoreListener {

    final FragmentEducation education;

    LoadMoreListener(FragmentEducation education) {
        this.education = education;
    }

    @Override
    public void onLoadMore() {
        education.loadPage(education.currentPage + 1);
    }

}
