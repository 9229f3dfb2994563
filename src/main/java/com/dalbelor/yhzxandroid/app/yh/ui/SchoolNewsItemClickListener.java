package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.dalbelor.yhzxandroid.app.yh.model.NewsItem;

class SchoolNewsItemClickListener implements AdapterView.OnItemClickListener {
    final SchoolNewsActivity activity;

    SchoolNewsItemClickListener(SchoolNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Adapter adapter = adapterView.getAdapter();
        NewsItem event = (NewsItem) adapter.getItem(i);
        String url = event.getLink();
        // The news link is passed to the activity to load.
        activity.requestNews(url);
    }
}
