/*
 * Holds one cell for an error report, pairing a column header with the value found and its row,
 * all as strings. The fields have package access, so classes in this package can read or set them
 * without the accessors.
 */
package com.valrotra.bean;

public class CsvFieldInfoForReport {
	
	String elementHeader;
	String elementValue;
	String row;
	
	
	public String getElementHeader() {
		return elementHeader;
	}
	public void setElementHeader(String elementHeader) {
		this.elementHeader = elementHeader;
	}
	public String getElementValue() {
		return elementValue;
	}
	public void setElementValue(String elementValue) {
		this.elementValue = elementValue;
	}
	public String getRow() {
		return row;
	}
	public void setRow(String row) {
		this.row = row;
	}
	
	@Override
	public String toString() {
		return "CsvFieldInfoForReport [elementHeader=" + elementHeader + ", elementValue=" + elementValue + ", row="
				+ row + "]";
	}
	
	

}
