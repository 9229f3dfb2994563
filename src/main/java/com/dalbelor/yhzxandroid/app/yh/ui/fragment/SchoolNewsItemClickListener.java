package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dalbelor.yhzxandroid.app.yh.model.NewsItem;
import com.dalbelor.yhzxandroid.app.yh.ui.NewsDetailActivity;

/**
 * 校园新闻列表项点击
 */
class SchoolNewsItemClickListener implements AdapterView.OnItemClickListener {
	final FragmentSchoolNews fragment;

	SchoolNewsItemClickListener(FragmentSchoolNews fragmentSchoolNews) {
		fragment = fragmentSchoolNews;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NewsItem item = (NewsItem) parent.getAdapter().getItem(position);

		String url = item.getLink();
		String summary = item.getSummary();
		String title = item.getTitle();
		String imageUrl = item.getImageUrl();
		// The image path from the item is appended to a fixed server prefix, so a null path
		// becomes the literal text "null" in the URL.
		NewsDetailActivity.start(fragment.activity, url ,"校园新闻", NewsDetailActivity.NewsType.news,
				summary, title,
				"http://203.0.113.10:8080/mobile/"+imageUrl);
	}
}
