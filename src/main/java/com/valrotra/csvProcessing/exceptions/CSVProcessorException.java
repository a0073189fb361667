/*
 * A checked exception that pairs a fixed error code with its message, and toString shows both.
 */
package com.valrotra.csvProcessing.exceptions;

/**
 * Raised by the CSV and SDMX readers with one of the codes and messages of CSVProcessorErrorConstants.
 */
public class CSVProcessorException extends Exception {

	private static final long serialVersionUID = 4420160948310238021L;

	private final String errorCode;

	public CSVProcessorException(String errorCode, String errorMsg) {
		super(errorMsg);
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}

	@Override
	public String toString() {
		// For example, the code "E01" with the message "bad row" prints as E01 : bad row.
		return errorCode + " : " + getMessage();
	}
}
