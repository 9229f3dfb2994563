/*
 * Opens the score detail screen that suits the signed-in user's type for the tapped test, passing
 * the test's score value and label.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dalbelor.yhzxandroid.app.yh.model.TestInfo;

class ScoreFirstPageItemClickListener implements AdapterView.OnItemClickListener {
    final ScoreFirstPageActivity activity;

    ScoreFirstPageItemClickListener(ScoreFirstPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        TestInfo grade = (TestInfo) adapterView.getItemAtPosition(i);
        // The test's getScore value is passed on as the score index.
        int scoreIndex = grade.getScore();
        String title = grade.getLabel();
        int userType = activity.userInfo.getUserType();
        // Types 1 to 4 each pick one detail activity; for example, 3 opens ScoreTeacherActivity.
        // Any other value leaves the tap without effect.
        if (userType == 1) {
            // 园长
            ScoreDirectorActivity.start(activity, scoreIndex, title);
        } else if (userType == 2) {
            // 班主任
            ScoreClassMagActivity.start(activity, scoreIndex, title);
        } else if (userType == 3) {
            // 老师
            ScoreTeacherActivity.start(activity, scoreIndex, title);
        } else if (userType == 4) {
            // 学生家长
            ScoreStudentActivity.start(activity, scoreIndex, title);
        }
    }
}
