/*
 * Input settings for one CSV read: return code, file path, a business-data flag, the text marking
 * where a table starts, and a DefaultValueBean. The path and start text pass through
 * CsvUtility.trim on the way in.
 */
package com.valrotra.csvProcessing.bean;

import com.valrotra.util.CsvUtility;

/**
 * <h1>CSVInputModel Class</h1>
 * <p>
 * <b>Purpose: </b> Acts as an input for csv process
 * 
 */
public class CSVInputModel {
	private String returnCode;
	private String csvFilePath;
	/**
	 * A primitive boolean, so it is false until set. Its accessors are getIsBusinessDataRequired
	 * and setIsBusinessDataRequired.
	 */
	private boolean isBusinessDataRequired;
	private String tableStartText;	
	private DefaultValueBean defaultValue;

	public DefaultValueBean getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(DefaultValueBean defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getReturnCode() {
		return returnCode;
	}

	/**
	 * The return code is stored as given, without the trimming applied to the path and table-start
	 * text.
	 */
	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public String getCsvFilePath() {
		return csvFilePath;
	}

	/**
	 * The getter returns what CsvUtility.trim produced, not the raw argument. The same holds for
	 * tableStartText.
	 */
	public void setCsvFilePath(String csvFilePath) {
		this.csvFilePath = CsvUtility.trim(csvFilePath);
	}

	public boolean getIsBusinessDataRequired() {
		return isBusinessDataRequired;
	}

	public void setIsBusinessDataRequired(boolean isBusinessDataRequired) {
		this.isBusinessDataRequired = isBusinessDataRequired;
	}

	public String getTableStartText() {
		return tableStartText;
	}

	public void setTableStartText(String tableStartText) {
		this.tableStartText = CsvUtility.trim(tableStartText);
	}

	/**
	 * defaultValue is not printed.
	 */
	@Override
	public String toString() {
		return "CSVInputModel [returnCode=" + returnCode + ", csvFilePath=" + csvFilePath + ", isBusinessDataRequired=" + isBusinessDataRequired
				+ ", tableStartText=" + tableStartText + "]";
	}

}
