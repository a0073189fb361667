/*
 * Top of the report data tree: it carries return and entity identity, the reporting period, header
 * texts and a list of CsvHeaderInfoForReport. Each of those holds CsvTableForReport entries, which
 * in turn hold CsvFieldInfoForReport cells. Unlike the XML rule beans it is not Serializable and
 * has no JAXB annotations, and its fields have package access.
 */
package com.valrotra.bean;

import java.util.List;

public class CsvReportInput {

	String returnName;
	String returnCode;
	String entityName;
	String entityCode;
	/**
	 * Both dates are plain strings in whatever format the caller supplies; nothing here parses
	 * them or checks that the start comes before the end.
	 */
	String reportingStartDate;
	String reportingEndDate;
	/**
	 * Only a path string; nothing in this class opens the file or checks that it exists.
	 */
	String headerImagePath;
	String headerContent;
	String subHeaderContent;
	/**
	 * Null until set, so code walking the tree must check for null before iterating; toString then
	 * prints null for it.
	 */
	List<CsvHeaderInfoForReport> csvHeaderInfoForReportList;
	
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
	public String getReportingStartDate() {
		return reportingStartDate;
	}
	public void setReportingStartDate(String reportingStartDate) {
		this.reportingStartDate = reportingStartDate;
	}
	public String getReportingEndDate() {
		return reportingEndDate;
	}
	public void setReportingEndDate(String reportingEndDate) {
		this.reportingEndDate = reportingEndDate;
	}
	public String getHeaderImagePath() {
		return headerImagePath;
	}
	public void setHeaderImagePath(String headerImagePath) {
		this.headerImagePath = headerImagePath;
	}
	public String getHeaderContent() {
		return headerContent;
	}
	public void setHeaderContent(String headerContent) {
		this.headerContent = headerContent;
	}
	public String getSubHeaderContent() {
		return subHeaderContent;
	}
	public void setSubHeaderContent(String subHeaderContent) {
		this.subHeaderContent = subHeaderContent;
	}
	public List<CsvHeaderInfoForReport> getCsvHeaderInfoForReportList() {
		return csvHeaderInfoForReportList;
	}
	/**
	 * Stores the given list itself, so later additions by the caller appear in this report input.
	 */
	public void setCsvHeaderInfoForReportList(List<CsvHeaderInfoForReport> csvHeaderInfoForReportList) {
		this.csvHeaderInfoForReportList = csvHeaderInfoForReportList;
	}
	
	@Override
	public String toString() {
		return "CsvReportInput [returnName=" + returnName + ", returnCode=" + returnCode + ", entityName=" + entityName
				+ ", entityCode=" + entityCode + ", reportingStartDate=" + reportingStartDate + ", reportingEndDate="
				+ reportingEndDate + ", headerImagePath=" + headerImagePath + ", headerContent=" + headerContent
				+ ", subHeaderContent=" + subHeaderContent + ", csvHeaderInfoForReportList="
				+ csvHeaderInfoForReportList + "]";
	}
}
