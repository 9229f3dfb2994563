/*
 * Reacts to a grade pick in the free-video filter popup: resets paging, rebuilds the grade, course
 * and class filters, refreshes the course choices and reloads page 1.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import com.dalbelor.yhzxandroid.app.yh.model.Chapter;
import com.dalbelor.yhzxandroid.app.yh.view.FilterPopup;

class GradeSelectListener implements FilterPopup.GradeSelectListener{


	  final FragmentFreeVideo fragment;
			GradeSelectListener(FragmentFreeVideo fragmentFreeVideo) {
				fragment = fragmentFreeVideo;
			}

			@Override
	        public void onGradeSelected(Chapter item) {
				fragment.pageIndex = 0;

	            // The item's title is the grade id used in requests, and its summary is the label
	            // shown.
	            fragment.gradeId = item.getTitle();
	            fragment.gradeText.setText(item.getSummary());

	            // Grade "0" clears the course choices and restores account-based filters via
	            // loadSession; any other grade offers its sections as courses and sets course and
	            // class to "0".
	            if(fragment.gradeId.equals("0")) {
	                fragment.courseList = null;
	                fragment.loadSession();

	            }
	            else {
	            	fragment.courseList = item.getSections();
	            	fragment.courseId = "0";
	            	fragment.classId = "0";

	            }

	            // The course label is reset because an earlier course pick no longer matches the
	            // new grade's choices.
	            fragment.courseText.setText("科目");
	            fragment.filterPopup.setCourses(fragment.courseList);
	            fragment.adapter.setData(null);

				fragment.loadPage(1);
	        }

	}
