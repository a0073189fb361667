/*
 * Serializable bean with the same text header fields as HeaderBSR1 except totalAmount, plus a file
 * type and an audit status. Fields are plain Strings with no parsing or validation, and each
 * getter returns exactly what its setter last received, or null.
 */
package com.valrotra.bsr1bsr7.bean;

import java.io.Serializable;

/**
 * <h1>HeaderBSR7</h1>
 * <p>
 * <b>Purpose: </b>HeaderBSR7.java is being used to store details of header
 *
 */
public class HeaderBSR7 implements Serializable {

	/**
	 * Fixed version id for Java serialization; altering it makes instances serialized earlier
	 * unreadable.
	 */
	private static final long serialVersionUID = -8808374610267791732L;
	
	private String returnCode;

	private String reportingPeriod;

	private String bankCode;

	private String reportingDate;

	private String reportingStartDate;

	/**
	 * Row count is held as text, so a caller wanting a number must parse it and handle a null or
	 * non-numeric value.
	 */
	private String rowCount;

	private String fileType;

	private String auditStatus;

	public String getReportingStartDate() {
		return reportingStartDate;
	}

	public void setReportingStartDate(String reportingStartDate) {
		this.reportingStartDate = reportingStartDate;
	}

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public String getReportingPeriod() {
		return reportingPeriod;
	}

	public void setReportingPeriod(String reportingPeriod) {
		this.reportingPeriod = reportingPeriod;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getReportingDate() {
		return reportingDate;
	}

	public void setReportingDate(String reportingDate) {
		this.reportingDate = reportingDate;
	}

	public String getRowCount() {
		return rowCount;
	}

	public void setRowCount(String rowCount) {
		this.rowCount = rowCount;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}

	/**
	 * Prints all fields but reportingStartDate, so logs built from it won't show that date.
	 */
	@Override
	public String toString() {
		return "HeaderBSR7 [returnCode=" + returnCode + ", reportingPeriod=" + reportingPeriod + ", bankCode=" + bankCode + ", reportingDate="
				+ reportingDate + ", rowCount=" + rowCount + ", fileType=" + fileType + ", auditStatus=" + auditStatus + "]";
	}
	

}
