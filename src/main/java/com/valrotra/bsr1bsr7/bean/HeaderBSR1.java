/*
 * Serializable bean holding the header values of a return as plain text: return code, period, bank
 * code, reporting and start dates, row count and total amount. Nothing is parsed or checked, so a
 * count or amount stays a String exactly as it was set, and is null when never set.
 */
package com.valrotra.bsr1bsr7.bean;

import java.io.Serializable;

/**
 * <h1>HeaderBSR1</h1>
 * <p>
 * <b>Purpose: </b>HeaderBSR1.java is being used to store details of header
 *
 */
public class HeaderBSR1 implements Serializable {

	/**
	 * Fixed version id for Java serialization; changing it makes previously serialized instances
	 * fail to read back.
	 */
	private static final long serialVersionUID = 4743620300667204904L;

	private String returnCode;

	private String reportingPeriod;

	private String bankCode;

	private String reportingDate;

	private String reportingStartDate;

	private String rowCount;

	private String totalAmount;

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

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	/**
	 * Lists every field except reportingStartDate, so that value does not appear in output built
	 * from it.
	 */
	@Override
	public String toString() {
		return "HeaderBSR1 [returnCode=" + returnCode + ", reportingPeriod=" + reportingPeriod + ", bankCode=" + bankCode + ", reportingDate="
				+ reportingDate + ", rowCount=" + rowCount + ", totalAmount=" + totalAmount + "]";
	}

}
