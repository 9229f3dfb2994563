/*
 * Reacts to a grade pick in the charge-video filter popup by rebuilding the query filters and
 * course choices, resetting the course label, clearing shown videos and reloading page 1.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import com.dalbelor.yhzxandroid.app.yh.model.Chapter;
import com.dalbelor.yhzxandroid.app.yh.view.FilterPopup;

class ChargeGradeSelectListener implements FilterPopup.GradeSelectListener {

	final FragmentChargeVideo fragment;

	ChargeGradeSelectListener(FragmentChargeVideo fragmentChargeVideo) {
		fragment = fragmentChargeVideo;
	}

	@Override
	public void onGradeSelected(Chapter item) {

		fragment.gradeId = item.getTitle();
		fragment.gradeText.setText(item.getSummary());

		// Grade "0" drops the course choices and restores the account-based filters via
		// loadSession; any other grade offers its sections as courses and sets course and class to
		// "0".
		if (fragment.gradeId.equals("0")) {
			fragment.courseList = null;
			fragment.loadSession();

		} else {
			fragment.courseList = item.getSections();
			fragment.courseId = "0";
			fragment.classId = "0";

		}

		fragment.courseText.setText("科目");
		fragment.filterPopup.setCourses(fragment.courseList);
		fragment.adapter.setData(null);
		fragment.pageIndex = 0;

		fragment.loadPage(1);
	}

}
