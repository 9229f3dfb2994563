/*
 * Opens the tapped home news item in NewsDetailActivity, then passes its link to
 * FragmentHome.loadNewsByType.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.dalbelor.yhzxandroid.app.yh.model.NewsItem;
import com.dalbelor.yhzxandroid.app.yh.ui.NewsDetailActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.NewsDetailActivity.NewsType;

class HomeItemClickListener implements AdapterView.OnItemClickListener {
	final FragmentHome fragmentHome;

	HomeItemClickListener(FragmentHome fragmentHome) {
		this.fragmentHome = fragmentHome;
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
		// The item's image path is relative, so a fixed server base is put in front of it to form
		// the full image URL handed to the detail page.
		NewsDetailActivity.start(fragmentHome.activity, url, "校园新闻", NewsType.news, desp,
				title, "http://203.0.113.10:8080/mobile/" + imgUrl);
		fragmentHome.loadNewsByType(url);
	}
}
