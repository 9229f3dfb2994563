/*
 * Opens the publish screen from the class feed with launchForResult, so the feed activity gets the
 * publish result code back.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.dynamic;

import android.view.View;

class ClassPublishClickListener implements View.OnClickListener {
    final ClassDynamicActivity classActivity;

    ClassPublishClickListener(ClassDynamicActivity activity) {
        this.classActivity = activity;
    }

    @Override
    public void onClick(View view) {
        PublishDynamicActivity.launchForResult(this.classActivity);
    }
}
