/*
 * Opens a tapped school life news item in NewsDetailActivity, marked with the life news type.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.dalbelor.yhzxandroid.app.yh.model.NewsItem;
import com.dalbelor.yhzxandroid.app.yh.ui.NewsDetailActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.NewsDetailActivity.NewsType;

/**
 * 校园生活的 item点击
 */
class SchoolLifeItemClickListener implements AdapterView.OnItemClickListener{

    final FragmentSchoolLife fragmentSchoolLife;

    SchoolLifeItemClickListener(FragmentSchoolLife fragmentSchoolLife) {
        this.fragmentSchoolLife = fragmentSchoolLife;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Adapter adapter = parent.getAdapter();
        NewsItem item = (NewsItem) adapter.getItem(position);
        String url = item.getLink();
        String desp = item.getSummary();
        String title = item.getTitle();
        String imgUrl = item.getImageUrl();
        // Passes the item's link, summary and title, with the life title and type, to the detail
        // page. The relative image path gets a fixed server base put in front of it.
        NewsDetailActivity.start(fragmentSchoolLife.activity, url,
                "校园生活", NewsType.life, desp, title,
                "http://203.0.113.10:8080/mobile/" + imgUrl);
    }
}
