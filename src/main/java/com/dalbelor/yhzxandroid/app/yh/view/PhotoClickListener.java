package com.dalbelor.yhzxandroid.app.yh.view;

import android.view.View;

import com.dalbelor.yhzxandroid.app.yh.ui.dynamic.DybnamicPhotoPagerActivity;

/**
 * Opens the photo pager at the tapped photo.
 */
class PhotoClickListener implements View.OnClickListener {
    final NineGridlayout gridLayout;

    PhotoClickListener(NineGridlayout nineGridlayout) {
        this.gridLayout = nineGridlayout;
    }

    @Override
    public void onClick(View view) {
        // Each photo view must carry its Integer index as its tag, or the cast fails.
        int index = (Integer) view.getTag();
        DybnamicPhotoPagerActivity.start(gridLayout.context, index, gridLayout.photos);
    }
}
