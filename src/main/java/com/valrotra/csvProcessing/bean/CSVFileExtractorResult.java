/*
 * Result of CSV extraction: CSVDataRecord objects keyed by string, a map of string lists and one
 * metadata string. The bean only stores these and hands them back as given.
 */
package com.valrotra.csvProcessing.bean;

import java.util.List;
import java.util.Map;

/**
 * <h1>CSVFileExtractorResult Class</h1>
 * <p>
 * <b>Purpose: </b> Here will used to store all CSV column (XBRL Defined name) data
 * 
 */
public class CSVFileExtractorResult {

	private Map<String, CSVDataRecord> csvDataRecords;
	/**
	 * Held by reference like the record map, so edits made through the getter change this result.
	 */
	private Map<String, List<String>> tableDetailsMap;
	
	
	private String MetaData;

	
	
	public Map<String, List<String>> getTableDetailsMap() {
		return tableDetailsMap;
	}

	public void setTableDetailsMap(Map<String, List<String>> tableDetailsMap) {
		this.tableDetailsMap = tableDetailsMap;
	}

	public Map<String, CSVDataRecord> getCsvDataRecords() {
		return csvDataRecords;
	}

	public void setCsvDataRecords(Map<String, CSVDataRecord> csvDataRecords) {
		this.csvDataRecords = csvDataRecords;
	}

	/**
	 * Prints only csvDataRecords; tableDetailsMap and the metadata are left out.
	 */
	@Override
	public String toString() {
		return "CSVFileExtractorResult [csvDataRecords=" + csvDataRecords + "]";
	}

	public String getMetaData() {
		return MetaData;
	}

	public void setMetaData(String metaData) {
		MetaData = metaData;
	}

}
