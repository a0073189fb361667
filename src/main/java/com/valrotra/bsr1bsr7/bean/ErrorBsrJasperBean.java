/*
 * Carries five text values for one reported error: header name, reporting value, expected value,
 * error position and reason. Each value has a plain getter and setter. Unlike the other beans in
 * this package, it does not implement Serializable.
 */
package com.valrotra.bsr1bsr7.bean;

public class ErrorBsrJasperBean {

	/**
	 * The fields have package access, so classes in this package can read and write them without
	 * going through the accessors.
	 */
	String headerName;
	String reportingValue;
	String expectedValue;
	String errorPos;
	String reason;

	public String getHeaderName() {
		return headerName;
	}

	public void setHeaderName(String headerName) {
		this.headerName = headerName;
	}

	public String getReportingValue() {
		return reportingValue;
	}

	public void setReportingValue(String reportingValue) {
		this.reportingValue = reportingValue;
	}

	public String getExpectedValue() {
		return expectedValue;
	}

	public void setExpectedValue(String expectedValue) {
		this.expectedValue = expectedValue;
	}

	public String getErrorPos() {
		return errorPos;
	}

	public void setErrorPos(String errorPos) {
		this.errorPos = errorPos;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

}
