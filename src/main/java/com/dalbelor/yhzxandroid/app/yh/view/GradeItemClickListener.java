/*
 * Forwards a tap in the grade list to the FilterPopup's grade listener with the Chapter at that
 * adapter position, then closes the grade popup.
 */
package com.dalbelor.yhzxandroid.app.yh.view;

import android.view.View;
import android.widget.AdapterView;

class GradeItemClickListener implements AdapterView.OnItemClickListener{
	final FilterPopup picker;
	GradeItemClickListener(FilterPopup roo){
		picker=roo;
	}

	@Override
	public void onItemClick(AdapterView<?> parent,View view,int position,long id){
		if(picker.gradeSelectListener != null){
			// When the grades came through GradeDataCallback, position 0 is the default entry it
			// prepended.
			picker.gradeSelectListener.onGradeSelected(picker.gradeAdapter.getData().get(position));
			picker.gradePopup.dismiss();
		}
	}
}
