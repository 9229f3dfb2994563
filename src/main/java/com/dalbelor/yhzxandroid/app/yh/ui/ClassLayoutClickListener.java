package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Opens the class popup under the class bar and dims the window until the popup closes.
 */
class ClassLayoutClickListener implements View.OnClickListener {
    final HomeWorkDirectorActivity activity;

    ClassLayoutClickListener(HomeWorkDirectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The select listener is set before show so choices from this popup reach it.
        activity.classPopup.setListener(activity.classSelectListener);
        activity.classPopup.show(v);
        // Dims the window to 70% opacity. The dismiss listener below restores full opacity.
        activity.setWindowAlpha(0.7f);
        // show() builds a new window each time, so the dismiss listener is set after it.
        activity.classPopup.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                activity.setWindowAlpha(1f);
            }
        });
    }
}
