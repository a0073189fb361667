/*
 * Describes one failed rule within a report table: its error type, formula text, error code and
 * table name, plus the field rows involved. Setters store values unchanged and keep the list by
 * reference.
 */
package com.valrotra.bean;

import java.util.List;

public class CsvTableForReport {
	
	String errorType;
	String formula;
	String errorCode;
	String tableName;
	/**
	 * Each entry is a CsvFieldInfoForReport giving header, value and row, so one error can list
	 * several cells.
	 */
	List<CsvFieldInfoForReport> fieldInfoForReportList;	
	
	public String getErrorType() {
		return errorType;
	}
	public void setErrorType(String errorType) {
		this.errorType = errorType;
	}
	public String getFormula() {
		return formula;
	}
	public void setFormula(String formula) {
		this.formula = formula;
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public List<CsvFieldInfoForReport> getFieldInfoForReportList() {
		return fieldInfoForReportList;
	}
	public void setFieldInfoForReportList(List<CsvFieldInfoForReport> fieldInfoForReportList) {
		this.fieldInfoForReportList = fieldInfoForReportList;
	}
	public String getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	/**
	 * Prints errorCode third, in declaration order, even though its accessors come last in the
	 * class.
	 */
	@Override
	public String toString() {
		return "CsvTableForReport [errorType=" + errorType + ", formula=" + formula + ", errorCode=" + errorCode
				+ ", tableName=" + tableName + ", fieldInfoForReportList=" + fieldInfoForReportList + "]";
	}
	
	

}
