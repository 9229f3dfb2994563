/*
 * Reacts to a course pick in the charge-video filter popup by storing the new course filter,
 * showing its title, emptying the list and reloading.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import com.dalbelor.yhzxandroid.app.yh.model.Teacher;
import com.dalbelor.yhzxandroid.app.yh.view.FilterPopup;

class ChargeCourseSelectListener implements FilterPopup.CourseSelectListener {

	final FragmentChargeVideo fragment;

	ChargeCourseSelectListener(FragmentChargeVideo fragmentChargeVideo) {
		fragment = fragmentChargeVideo;
	}

	@Override
	public void onCourseSelected(Teacher item) {

		// The picked item's name becomes the course id sent as the subject filter.
		fragment.courseId = item.getName();
		fragment.courseText.setText(item.getTitle());

		fragment.adapter.setData(null);
		// Zeroing pageIndex is overwritten at once, since loadPage(1) stores 1 before requesting.
		fragment.pageIndex = 0;

		fragment.loadPage(1);
	}

}
