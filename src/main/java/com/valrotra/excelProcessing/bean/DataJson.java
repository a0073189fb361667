/*
 * A Serializable wrapper around a list of DynamicTable objects. The list is stored and returned as
 * the same reference, so a caller that changes it also changes the bean.
 */
package com.valrotra.excelProcessing.bean;

import java.io.Serializable;
import java.util.List;

public class DataJson implements Serializable {

	private static final long serialVersionUID = 1429314235158420043L;

	private List<DynamicTable> dynamicTableList;

	public List<DynamicTable> getDynamicTableList() {
		return dynamicTableList;
	}

	public void setDynamicTableList(List<DynamicTable> dynamicTableList) {
		this.dynamicTableList = dynamicTableList;
	}

}
