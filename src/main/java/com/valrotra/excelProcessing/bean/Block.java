/*
 * Holds the list exactly as set. It starts null, and the getter returns the live list, so edits
 * made through it change this block.
 */
package com.valrotra.excelProcessing.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One block of a table's data: the cells read from one sheet row, or all rows merged.
 */
public class Block implements Serializable {

	private static final long serialVersionUID = -1788030316465420719L;
	private List<Data> dataList;

	public List<Data> getDataList() {
		return dataList;
	}

	public void setDataList(List<Data> dataList) {
		this.dataList = dataList;
	}

}
