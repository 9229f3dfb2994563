/*
 * Reacts to a course pick in the free-video filter popup: takes the picked course's name as the
 * filter, shows its title, clears the list and reloads page 1.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import com.dalbelor.yhzxandroid.app.yh.model.Teacher;
import com.dalbelor.yhzxandroid.app.yh.view.FilterPopup;

class CourseSelectListener implements FilterPopup.CourseSelectListener {

	   final FragmentFreeVideo fragment;
			CourseSelectListener(FragmentFreeVideo fragmentFreeVideo) {
				fragment = fragmentFreeVideo;
			}

			@Override
	        public void onCourseSelected(Teacher item) {
				fragment.pageIndex = 0;

	            fragment.courseId = item.getName();
	            fragment.courseText.setText(item.getTitle());

	            fragment.adapter.setData(null);

				fragment.loadPage(1);
	        }

	}
