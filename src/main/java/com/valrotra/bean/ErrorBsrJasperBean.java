/*
 * Carries the data for one reported error as nine plain String fields: header and sub header, the
 * reporting value against the expected value, error position, code, reason, type and a unique
 * code. The class has no constructor other than the default one and no validation, so any field
 * may be null. toString prints every field, which makes a whole error visible in log output.
 */
package com.valrotra.bean;

public class ErrorBsrJasperBean {

	/**
	 * Fields are package-private, so classes in com.valrotra.bean can set them directly without going
	 * through the setters.
	 */
	String headerName;

	/**
	 * Kept separate from headerName so a second header level can be reported next to the first.
	 */
	String subHeader;

	/**
	 * Stored as text, so numeric values arrive already formatted and are compared, if at all, as
	 * strings.
	 */
	String reportingValue;

	String expectedValue;

	String errorPos;

	String errorCode;

	String reason;

	String errorType;

	String uniqueCode;

	public String getUniqueCode() {
		return uniqueCode;
	}

	public void setUniqueCode(String uniqueCode) {
		this.uniqueCode = uniqueCode;
	}

	public String getErrorType() {
		return errorType;
	}

	public void setErrorType(String errorType) {
		this.errorType = errorType;
	}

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

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getSubHeader() {
		return subHeader;
	}

	public void setSubHeader(String subHeader) {
		this.subHeader = subHeader;
	}

	@Override
	public String toString() {
		// Lists all nine fields in declaration order; a field added to the class has to be added
		// here too, or it will be missing from logs.
		return "ErrorBsrJasperBean [headerName=" + headerName + ", subHeader=" + subHeader + ", reportingValue="
				+ reportingValue + ", expectedValue=" + expectedValue + ", errorPos=" + errorPos + ", errorCode="
				+ errorCode + ", reason=" + reason + ", errorType=" + errorType + ", uniqueCode=" + uniqueCode + "]";
	}

}
