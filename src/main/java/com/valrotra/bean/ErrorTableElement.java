/*
 * Three text fields, all null until set. Because rowNo is a String, comparing two row numbers
 * compares characters, so "10" sorts before "9".
 */
package com.valrotra.bean;

import java.io.Serializable;

/**
 * One reported cell of a CsvError: its row, the column header and the reported value.
 */
public class ErrorTableElement implements Serializable {

	private static final long serialVersionUID = -3398251076455130861L;

	private String rowNo;
	private String headerName;
	private String value;

	public String getRowNo() {
		return rowNo;
	}

	public void setRowNo(String rowNo) {
		this.rowNo = rowNo;
	}

	public String getHeaderName() {
		return headerName;
	}

	public void setHeaderName(String headerName) {
		this.headerName = headerName;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
