/*
 * Groups the ExcelTable layouts of one worksheet, identified by sheetNo, together with its
 * FillingInformation. It holds only state.
 */
package com.valrotra.excelProcessing.bean;

import java.io.Serializable;
import java.util.List;

public class ExcelSheet implements Serializable {
	/**
	 * A fixed id lets compatible changes to the class keep reading instances serialized earlier.
	 */
	private static final long serialVersionUID = 1L;
	private int sheetNo;
	private FillingInformation fillingInformation;
	/**
	 * The list is kept as the given reference and is null until set.
	 */
	private List<ExcelTable> tableList;

	public int getSheetNo() {
		return sheetNo;
	}

	public void setSheetNo(int sheetNo) {
		this.sheetNo = sheetNo;
	}

	public FillingInformation getFillingInformation() {
		return fillingInformation;
	}

	public void setFillingInformation(FillingInformation fillingInformation) {
		this.fillingInformation = fillingInformation;
	}

	public List<ExcelTable> getTableList() {
		return tableList;
	}

	public void setTableList(List<ExcelTable> tableList) {
		this.tableList = tableList;
	}

}
