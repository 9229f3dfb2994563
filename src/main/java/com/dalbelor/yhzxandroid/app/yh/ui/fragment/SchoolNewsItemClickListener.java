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

		String currentActivityUrl = item.getLink();
		String currentActivityContent = item.getSummary();
		String currentActivityTime = item.getTitle();
		String currentActivityImageUrl = item.getImageUrl();
		// The image path from the item is appended to a fixed server prefix, so a null path
		// becomes the literal text "null" in the URL. The summary and title are passed as content
		// and time.
		NewsDetailActivity.start(fragment.activity, currentActivityUrl ,"校园新闻", NewsDetailActivity.NewsType.news,
				currentActivityContent, currentActivityTime,
				"http://203.0.113.10:8080/mobile/"+currentActivityImageUrl);
	}
}
