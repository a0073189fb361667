/*
 * A Serializable bean whose two fields are set and returned by reference, with no checks. Each
 * stays null until set.
 */
package com.valrotra.excelProcessing.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Holds the {@link #fillingInformation} and the {@link #dynamicTableList}
 * used to fill an excel file.
 */
public class ExcelOutputModel implements Serializable {

	private FillingInformation fillingInformation;
	private List<DynamicTable> dynamicTableList;

	public FillingInformation getFillingInformation() {
		return fillingInformation;
	}

	public void setFillingInformation(FillingInformation fillingInformation) {
		this.fillingInformation = fillingInformation;
	}

	public List<DynamicTable> getDynamicTableList() {
		return dynamicTableList;
	}

	public void setDynamicTableList(List<DynamicTable> dynamicTableList) {
		this.dynamicTableList = dynamicTableList;
	}

}
