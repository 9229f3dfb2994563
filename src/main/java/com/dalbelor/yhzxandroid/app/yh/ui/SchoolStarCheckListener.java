/*
 * Keeps the pager and its indicator in step with a group of checkable tabs: when a tab becomes
 * checked, its page is shown and the indicator moves to it.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.widget.CompoundButton;

import com.dalbelor.yhzxandroid.app.R;

class SchoolStarCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SchoolStarActivity activity;

    SchoolStarCheckListener(SchoolStarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Uncheck events are ignored, so only the button that just became checked acts.
        if (checked) {
            // 切换的数据
            activity.checkedId = compoundButton.getId();
            compoundButton.setChecked(true);
            // 改变对应的ViewPager页码
            int index = 0;
            // btn_student_star maps to page 1, and any other button maps to page 0.
            switch (activity.checkedId) {
                case R.id.btn_student_star:
                    index = 1;
                    break;
            }
            compoundButton.setChecked(true);
            activity.pager.setCurrentItem(index);
            // 移动指示条
            activity.moveIndicator(index);
        }
    }
}
