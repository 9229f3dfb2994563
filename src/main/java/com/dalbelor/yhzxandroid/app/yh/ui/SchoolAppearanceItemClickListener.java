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
        // The event's image path is passed to the photo pager as its url; the pager loads it from
        // the server's /mobile/ path.
        String url = event.getImageUrl();
        PhotoPagerActivity.start(activity, url);
    }
}
