/*
 * Forwards a tap in the course list to the FilterPopup's course listener with the Teacher at that
 * adapter position, then closes the course popup.
 */
package com.dalbelor.yhzxandroid.app.yh.view;

import android.view.View;
import android.widget.AdapterView;

class CourseItemClickListener implements AdapterView.OnItemClickListener{
	final FilterPopup picker;
	CourseItemClickListener(FilterPopup roo){
		picker=roo;
	}
	@Override
	public void onItemClick(AdapterView<?> parent,View view,int position,long id){
		// With no listener set, the tap does nothing and the popup stays open.
		if(picker.courseSelectListener != null){
			picker.courseSelectListener.onCourseSelected(picker.courseAdapter.getData().get(position));
			picker.coursePopup.dismiss();
		}
	}
}
