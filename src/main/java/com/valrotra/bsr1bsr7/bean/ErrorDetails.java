/*
 * Records one validation error. It holds the target, row number, column and header entries as
 * ErrorRow objects, an error code, the expected and compared values, a reason, a type and a unique
 * code. Each field has a getter and setter that store values as given, with no checks. It is
 * Serializable, so any ErrorRow values it holds must be serializable for an instance to serialize.
 */
package com.valrotra.bsr1bsr7.bean;

import java.io.Serializable;

public class ErrorDetails implements Serializable {

	/**
	 * Fixed serialization version. Changing it breaks deserialization of instances written under
	 * the old value.
	 */
	private static final long serialVersionUID = 7187226992921419979L;
	private String errorTarget;
	/**
	 * The row number is held as a String, not a number, so it can carry any text the caller sets.
	 */
	private String rowNo;
	/**
	 * Column and header details are nested ErrorRow objects, and both are null until set.
	 */
	private ErrorRow errorColumn;
	private ErrorRow errorHeader;
	private String errorCode;
	private String expectedValue;
	private String comparedValue;
	private String errorReason;
	private String errorType;
	private String uniqueCode;
	
	
	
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

	public String getErrorTarget() {
		return errorTarget;
	}

	public void setErrorTarget(String errorTarget) {
		this.errorTarget = errorTarget;
	}

	public String getRowNo() {
		return rowNo;
	}

	public void setRowNo(String rowNo) {
		this.rowNo = rowNo;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getComparedValue() {
		return comparedValue;
	}

	public void setComparedValue(String comparedValue) {
		this.comparedValue = comparedValue;
	}

	public String getExpectedValue() {
		return expectedValue;
	}

	public void setExpectedValue(String expectedValue) {
		this.expectedValue = expectedValue;
	}

	public ErrorRow getErrorColumn() {
		return errorColumn;
	}

	public void setErrorColumn(ErrorRow errorColumn) {
		this.errorColumn = errorColumn;
	}

	public ErrorRow getErrorHeader() {
		return errorHeader;
	}

	public void setErrorHeader(ErrorRow errorHeader) {
		this.errorHeader = errorHeader;
	}


	public String getErrorReason() {
		return errorReason;
	}

	public void setErrorReason(String errorReason) {
		this.errorReason = errorReason;
	}

	/**
	 * Builds one line from eight of the fields. errorType and uniqueCode are not included. The
	 * ErrorRow fields print through their own toString, and any field that is unset prints as
	 * null.
	 */
	@Override
	public String toString() {
		return "ErrorDetails [errorTarget=" + errorTarget + ", rowNo=" + rowNo + ", errorColumn=" + errorColumn
				+ ", errorHeader=" + errorHeader + ", errorCode=" + errorCode + ", expectedValue=" + expectedValue
				+ ", comparedValue=" + comparedValue + ", errorReason=" + errorReason + "]";
	}

}
