/*
 * Holds one element header and value with its row for a report, all as Strings. toString builds
 * its text with a StringBuilder.
 */
package com.valrotra.bean;

public class FieldInfoForReport {

	String elementHeader;
	
	String elementValue;

	/**
	 * Stored as a String, so row numbers sort and compare as text.
	 */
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
		return new StringBuilder().append("FieldInfoForReport [elementHeader=").append(elementHeader)
				.append(", elementValue=").append(elementValue).append(", row=").append(row).append("]").toString();
	}

}
