/*
 * Groups the result of processing one CSV file into three parts: a parsed header, a CSVDataRecord
 * with the table data, and a footer with record counts. Each part is held by reference, and any
 * part is null if not set.
 */
package com.valrotra.csvProcessing.bean;

/**
 * <h1>CSVOutputModel Class</h1>
 * <p>
 * <b>Purpose: </b> Acts as an output bean for CSV processor
 * 
 */
public class CSVOutputModel {
	private HeaderOutputModel headerOutputModel;
	private CSVDataRecord csvDataRecord;
	private FooterOutputModel footerOutputModel;
	
	public HeaderOutputModel getHeaderOutputModel() {
		return headerOutputModel;
	}

	public void setHeaderOutputModel(HeaderOutputModel headerOutputModel) {
		this.headerOutputModel = headerOutputModel;
	}

	public CSVDataRecord getCsvDataRecord() {
		return csvDataRecord;
	}

	public void setCsvDataRecord(CSVDataRecord csvDataRecord) {
		this.csvDataRecord = csvDataRecord;
	}

	public FooterOutputModel getFooterOutputModel() {
		return footerOutputModel;
	}

	public void setFooterOutputModel(FooterOutputModel footerOutputModel) {
		this.footerOutputModel = footerOutputModel;
	}

	/**
	 * Delegates to each part's own toString, printing null for a missing part.
	 */
	@Override
	public String toString() {
		return "CSVOutputModel [headerOutputModel=" + headerOutputModel + ", csvDataRecord=" + csvDataRecord + ", footerOutputModel=" + footerOutputModel
				+ "]";
	}

}
