/*
 * Holds only the sheet list, which is null until set. The sheets keep the order they were given
 * in, and the getter returns the stored list, not a copy.
 */
package com.valrotra.excelProcessing.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Input model of ExcelRead: the sheets to read, each with its filling information and tables.
 */
public class ExcelInputModel implements Serializable {

	private static final long serialVersionUID = 6121786512358890172L;
	private List<ExcelSheet> excelSheetList;

	public List<ExcelSheet> getExcelSheetList() {
		return excelSheetList;
	}

	public void setExcelSheetList(List<ExcelSheet> excelSheetList) {
		this.excelSheetList = excelSheetList;
	}

}
