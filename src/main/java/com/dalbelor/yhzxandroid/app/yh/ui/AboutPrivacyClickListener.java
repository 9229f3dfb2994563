/*
 * Opens the privacy screen through PrivacyActivity.start, using the AboutActivity it was built
 * with, whenever the bound view is tapped.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;

class AboutPrivacyClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutPrivacyClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PrivacyActivity.start(activity);
    }
}
