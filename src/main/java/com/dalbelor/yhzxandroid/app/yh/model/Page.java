/*
 * One page of results from a paged list: the items plus the page number, page size, page count and
 * record count. Only the item list can be read back.
 */
package com.dalbelor.yhzxandroid.app.yh.model;

import java.util.List;

public class Page<T> {

	/**
	 * This stays null until it is set, even for an empty page.
	 */
	private List<T> dataList;
	private int pageNo;
	private int pageSize;
	private int pageCount;
	private int recordCount;

	public List<T> getDataList() {
		return dataList;
	}

	public void setDataList(List<T> dataList) {
		this.dataList = dataList;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}
}
