/*
 * Plain holder for one table taken from a CSV file: its name and code, the table's cells and
 * header values as string-to-string maps, and a total row count.
 */
package com.valrotra.csvProcessing.bean;

import java.util.Map;

/**
 * <h1>CSVDataRecord Class</h1>
 * <p>
 * <b>Purpose: </b> Here will used to store Table data
 * 
 */
public class CSVDataRecord {
	private String tableName;
	private String tableCode;
	/**
	 * Both maps are stored by reference, so the setter keeps the caller's map and later changes to
	 * it are visible through the getter.
	 */
	private Map<String, String> tabularData;
	private Map<String, String> headerData;
	/**
	 * Boxed Long, so an unset count is null, and unboxing it then throws NullPointerException.
	 */
	private Long totalRowCount;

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

	public Map<String, String> getTabularData() {
		return tabularData;
	}

	public void setTabularData(Map<String, String> tabularData) {
		this.tabularData = tabularData;
	}

	public Map<String, String> getHeaderData() {
		return headerData;
	}

	public void setHeaderData(Map<String, String> headerData) {
		this.headerData = headerData;
	}

	public Long getTotalRowCount() {
		return totalRowCount;
	}

	public void setTotalRowCount(Long totalRowCount) {
		this.totalRowCount = totalRowCount;
	}

	@Override
	public String toString() {
		return "CSVDataRecord [tableName=" + tableName + ", tableCode=" + tableCode + ", tabularData=" + tabularData + ", headerData=" + headerData
				+ ", totalRowCount=" + totalRowCount + "]";
	}

	
}
