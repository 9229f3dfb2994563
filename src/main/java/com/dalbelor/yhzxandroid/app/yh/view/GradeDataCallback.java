/*
 * Receives the grade list loaded by FilterPopup.loadData and puts a default entry in front of it.
 * It then publishes the list app-wide in YHZXApplication.grades and hands it to the popup; errors
 * become toasts.
 */
package com.dalbelor.yhzxandroid.app.yh.view;

import com.callalia.request.ResponseListener;
import com.dalbelor.yhzxandroid.app.YHZXApplication;
import com.dalbelor.yhzxandroid.app.yh.model.Chapter;

import java.util.ArrayList;
import java.util.List;

class GradeDataCallback implements ResponseListener{
	final FilterPopup picker;
	GradeDataCallback(FilterPopup pop){
		picker=pop;
	}	

	@Override
	public void onDataChanged(Object obj){
		List<Chapter> classGrades=(List<Chapter>)obj;
		handleGrades(classGrades);

	}
	
	public void handleGrades(List<Chapter> classGrades){
		if(classGrades != null){
			Chapter defaultGrade=new Chapter();
			defaultGrade.setTitle("0");
			defaultGrade.setSummary("默认");
			defaultGrade.setSections(new ArrayList<>());
			// The default Chapter (title "0", empty sections) goes into the received list itself
			// at index 0. A null list changes nothing and shows no message.
			classGrades.add(0,defaultGrade);
			YHZXApplication.grades=classGrades;
			picker.setGrades(classGrades);	
		}			
	}
	
	@Override
	public void onErrorHappened(String errorCode,String errorMessage){
		// These two codes get a fixed no-data message; any other code shows the given
		// errorMessage.
		if(errorCode.equals("6000") || errorCode.equals("4000")){
			picker.activity.showShortToast("暂无年级和科目信息!");
		}else{				
			picker.activity.showShortToast(errorMessage);
		}
	}


}
