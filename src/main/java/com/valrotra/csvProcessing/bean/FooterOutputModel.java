/*
 * Holds two record counts from a CSV footer: the total stated in the file and the total counted
 * while parsing.
 */
package com.valrotra.csvProcessing.bean;

/**
 * <h1>FooterOutputModel Class</h1>
 * <p>
 * <b>Purpose: </b> Hold details of parse footer present in csv
 * 
 */
public class FooterOutputModel {
	
	/**
	 * Both counts are boxed Longs, so either is null until set, and unboxing it then throws
	 * NullPointerException.
	 */
	private Long totalRecordCountInFile;
	private Long totalRecordCountParse;
	
	public Long getTotalRecordCountInFile() {
		return totalRecordCountInFile;
	}

	public void setTotalRecordCountInFile(Long totalRecordCountInFile) {
		this.totalRecordCountInFile = totalRecordCountInFile;
	}

	public Long getTotalRecordCountParse() {
		return totalRecordCountParse;
	}

	public void setTotalRecordCountParse(Long totalRecordCountParse) {
		this.totalRecordCountParse = totalRecordCountParse;
	}

	@Override
	public String toString() {
		return "FooterOutputModel [totalRecordCountInFile=" + totalRecordCountInFile + ", totalRecordCountParse=" + totalRecordCountParse + "]";
	}

}
