/*
 * Nine String fields with matching getters and setters and no logic between them. No field is
 * parsed, so the start and end dates stay in whatever format the caller wrote, and nothing checks
 * that the start comes before the end.
 */
package com.valrotra.bean;

import java.io.Serializable;

/**
 * Header texts and return details printed at the top of a validation report. The report reads
 * them through the getters, so they are stored exactly as given.
 */
public class MetaInfoForReport implements Serializable {

	/**
	 * Keep this unchanged so serialized report headers can still be read.
	 */
	private static final long serialVersionUID = 4817162903658110274L;
	private String header;
	private String subHeader;
	/**
	 * Only the path text is held here; nothing checks that a file exists there.
	 */
	private String imagePath;
	private String reportingEntityCode;
	private String reportingEntityName;
	private String returnCode;
	private String returnName;
	/**
	 * The dates are Strings, so comparing two of them compares characters. That matches date order
	 * only for formats like yyyy-MM-dd: "2023-01-31" comes before "2023-02-01", but "31/01/2023"
	 * comes after "01/02/2023".
	 */
	private String returnStartDateValue;
	private String returnEndDateValue;

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getSubHeader() {
		return subHeader;
	}

	public void setSubHeader(String subHeader) {
		this.subHeader = subHeader;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getReportingEntityCode() {
		return reportingEntityCode;
	}

	public void setReportingEntityCode(String reportingEntityCode) {
		this.reportingEntityCode = reportingEntityCode;
	}

	public String getReportingEntityName() {
		return reportingEntityName;
	}

	public void setReportingEntityName(String reportingEntityName) {
		this.reportingEntityName = reportingEntityName;
	}

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public String getReturnName() {
		return returnName;
	}

	public void setReturnName(String returnName) {
		this.returnName = returnName;
	}

	public String getReturnStartDateValue() {
		return returnStartDateValue;
	}

	public void setReturnStartDateValue(String returnStartDateValue) {
		this.returnStartDateValue = returnStartDateValue;
	}

	public String getReturnEndDateValue() {
		return returnEndDateValue;
	}

	public void setReturnEndDateValue(String returnEndDateValue) {
		this.returnEndDateValue = returnEndDateValue;
	}

	@Override
	public String toString() {
		// Lists every field, including unset ones as null, which helps when logging a report
		// header.
		return "MetaInfoForReport [header=" + header + ", subHeader=" + subHeader + ", imagePath=" + imagePath
				+ ", reportingEntityCode=" + reportingEntityCode + ", reportingEntityName=" + reportingEntityName
				+ ", returnCode=" + returnCode + ", returnName=" + returnName + ", returnStartDateValue="
				+ returnStartDateValue + ", returnEndDateValue=" + returnEndDateValue + "]";
	}

}
