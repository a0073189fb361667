/*
 * Groups report content by table: a table name and formula type head a list of CsvTableForReport
 * entries, each holding its own field rows. Fields have package access, and toString prints the
 * nested list through each entry's toString.
 */
package com.valrotra.bean;

import java.util.List;

public class CsvHeaderInfoForReport {
	
	String tableName;
	String formulaType;
	List<CsvTableForReport> csvTableForReportList;
	
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public String getFormulaType() {
		return formulaType;
	}
	public void setFormulaType(String formulaType) {
		this.formulaType = formulaType;
	}
	public List<CsvTableForReport> getCsvTableForReportList() {
		return csvTableForReportList;
	}
	public void setCsvTableForReportList(List<CsvTableForReport> csvTableForReportList) {
		this.csvTableForReportList = csvTableForReportList;
	}
	
	@Override
	public String toString() {
		return "CsvHeaderInfoForReport [tableName=" + tableName + ", formulaType=" + formulaType
				+ ", csvTableForReportList=" + csvTableForReportList + "]";
	}
	
	
	

}
