/*
 * Holds the names, header map and result list of one table with no logic. Every getter returns the
 * stored object, so later changes to the header map or the list also show in this result.
 */
package com.valrotra.bean.output;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The validation results of one table, with the table's header data so a report can name the
 * columns. The header map is the data record's own map, stored as given.
 */
public class CsvTableResult implements Serializable {

	private static final long serialVersionUID = -5170238864412096735L;

	/**
	 * tableName and tableCode are set separately, and nothing checks that the code matches the key
	 * this result is filed under.
	 */
	private String tableName;

	private String tableCode;

	private Map<String, String> headerData;

	/**
	 * Starts null, so a reader must check it before iterating even when the table has no results.
	 */
	private List<CsvValidationResult> csvValidationResults;

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getTableCode() {
		return tableCode;
	}

	public void setTableCode(String tableCode) {
		this.tableCode = tableCode;
	}

	public Map<String, String> getHeaderData() {
		return headerData;
	}

	public void setHeaderData(Map<String, String> headerData) {
		this.headerData = headerData;
	}

	public List<CsvValidationResult> getCsvValidationResults() {
		return csvValidationResults;
	}

	public void setCsvValidationResults(List<CsvValidationResult> csvValidationResults) {
		this.csvValidationResults = csvValidationResults;
	}

	@Override
	public String toString() {
		return "CsvTableResult [tableName=" + tableName + ", tableCode=" + tableCode + ", headerData=" + headerData
				+ ", csvValidationResults=" + csvValidationResults + "]";
	}

}
