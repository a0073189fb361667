/*
 * Checked exception that carries an error code beside the message; both are fixed at construction.
 */
package com.valrotra.util.exceptions;

/**
 * Raised by the CSV validators with one of the codes and messages of CSVValidatorErrorConstants.
 */
public class CSVValidatorException extends Exception {

	private static final long serialVersionUID = -2519473127355436815L;

	private final String errorCode;

	public CSVValidatorException(String errorCode, String errorMsg) {
		super(errorMsg);
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}

	@Override
	public String toString() {
		// Renders as code, " : ", message, e.g. "E01 : text"; a null code prints as "null".
		return errorCode + " : " + getMessage();
	}
}
