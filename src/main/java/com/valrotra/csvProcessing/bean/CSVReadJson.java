/*
 * Serializable summary of a read CSV return: text fields identifying the return and entity, the
 * reporting period start and end dates, two record counts and one nested CSVDataRecord. All scalar
 * values, counts included, are Strings. No parsing or range check happens here, and each getter
 * returns exactly what was set, or null.
 */
package com.valrotra.csvProcessing.bean;

import java.io.Serializable;

public class CSVReadJson  implements Serializable {
	
	/**
	 * Fixed serialization version id; changing it breaks reading of instances serialized before.
	 */
	private static final long serialVersionUID = -6177865005915832202L;
	private String returnName;
	private String returnCode;
	private String entityName;
	private String entityCode;
	private String reportingPeriodStartDate;
	private String reportingPeriodEndDate;
	private String returnId;
	
	/**
	 * Counts are kept as text. Comparing the count stated in the file with the parsed count needs
	 * the caller to parse both to numbers and handle null or non-numeric values.
	 */
	private String totalRecordCountInFile;
	private String totalRecordParseInFile;
	
	/**
	 * Held by reference, so changes made to the record after setting it show through this object.
	 */
	private CSVDataRecord csvRecord;

	
	public String getReturnName() {
		return returnName;
	}

	public void setReturnName(String returnName) {
		this.returnName = returnName;
	}

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public String getEntityCode() {
		return entityCode;
	}

	public void setEntityCode(String entityCode) {
		this.entityCode = entityCode;
	}

	public String getReportingPeriodStartDate() {
		return reportingPeriodStartDate;
	}

	public void setReportingPeriodStartDate(String reportingPeriodStartDate) {
		this.reportingPeriodStartDate = reportingPeriodStartDate;
	}

	public String getReportingPeriodEndDate() {
		return reportingPeriodEndDate;
	}

	public void setReportingPeriodEndDate(String reportingPeriodEndDate) {
		this.reportingPeriodEndDate = reportingPeriodEndDate;
	}

	public String getReturnId() {
		return returnId;
	}

	public void setReturnId(String returnId) {
		this.returnId = returnId;
	}

	public String getTotalRecordCountInFile() {
		return totalRecordCountInFile;
	}

	public void setTotalRecordCountInFile(String totalRecordCountInFile) {
		this.totalRecordCountInFile = totalRecordCountInFile;
	}

	public String getTotalRecordParseInFile() {
		return totalRecordParseInFile;
	}

	public void setTotalRecordParseInFile(String totalRecordParseInFile) {
		this.totalRecordParseInFile = totalRecordParseInFile;
	}

	public CSVDataRecord getCsvRecord() {
		return csvRecord;
	}

	public void setCsvRecord(CSVDataRecord csvRecord) {
		this.csvRecord = csvRecord;
	}

	/**
	 * Includes the nested record, which brings in its full table maps, so the output can be long
	 * for large tables.
	 */
	@Override
	public String toString() {
		return "CSVReadJson [returnName=" + returnName + ", returnCode=" + returnCode + ", entityName=" + entityName + ", entityCode=" + entityCode
				+ ", reportingPeriodStartDate=" + reportingPeriodStartDate + ", reportingPeriodEndDate=" + reportingPeriodEndDate + ", returnId=" + returnId
				+ ", totalRecordCountInFile=" + totalRecordCountInFile + ", totalRecordParseInFile=" + totalRecordParseInFile + ", csvRecord=" + csvRecord
				+ "]";
	}

}
