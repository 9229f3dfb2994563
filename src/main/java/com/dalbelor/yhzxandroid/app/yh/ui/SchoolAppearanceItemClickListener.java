package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.dalbelor.yhzxandroid.app.yh.model.CampusEvent;
import com.dalbelor.yhzxandroid.app.yh.view.photoview.PhotoPagerActivity;

class SchoolAppearanceItemClickListener implements AdapterView.OnItemClickListener {
    final SchoolAppearanceActivity activity;

    SchoolAppearanceItemClickListener(SchoolAppearanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Adapter adapter = adapterView.getAdapter();
        CampusEvent event = (CampusEvent) adapter.getItem(position);
        String url = "http://203.0.113.10:8080/mobile/" + event.getImageUrl();
        PhotoPagerActivity.start(activity, url);
    }
}
