/*
 * Static helpers for JSON responses: copy paging counters into a Page, test for a non-null
 * non-empty object, and read strings with null as empty.
 */
package com.callalia.request;

import com.dalbelor.yhzxandroid.app.yh.model.Page;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
	public static <T> Page<T> applyPaging(Page<T> page,JSONObject jsonObj) throws JSONException {
		page.setPageNo(jsonObj.getInt("pageNo"));
		page.setPageSize(jsonObj.getInt("pageSize"));
		page.setPageCount(jsonObj.getInt("pageCount"));
		page.setRecordCount(jsonObj.getInt("recordCount"));
		return page;
	}
	
	
	public static boolean isValid(JSONObject obj){
		if(obj == null || obj.length() == 0){
			return false;
		}
		return true;
	}
	
	public static String getStringOrEmpty(JSONObject obj,String attr) throws JSONException{
		// isNull is true both when the key is missing and when it holds JSON null.
		if(obj.isNull(attr)){
			return "";
		}else{
			return obj.getString(attr);
		}
	}
}
