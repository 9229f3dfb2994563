package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.dalbelor.yhzxandroid.app.yh.model.NewsItem;

class SchoolEducationItemClickListener implements AdapterView.OnItemClickListener {
    final SchoolEducationActivity activity;

    SchoolEducationItemClickListener(SchoolEducationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Adapter adapter = adapterView.getAdapter();
        NewsItem event = (NewsItem) adapter.getItem(position);
        // The link is read, but the click has no further effect.
        event.getLink();
    }
}
