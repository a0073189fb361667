/*
 * Maps each CSV-processing failure to a fixed code and a message. Callers such as
 * CsvProcessorValidator read both through the getters and pass them into a CSVProcessorException.
 */
package com.valrotra.csvProcessing.exceptions;

public enum CSVProcessorErrorConstants {

	DOC_FORMAT_NOT_VALID("ERR001", "Document format not supported"),
	CSV_PATH_NOT_VALID("ERR002","CSV path not valid"),
	TABLE_NAME_NOT_VALID("ERR003", "Meta Data table name can't be empty"),
	CSV_READ_ERROR("ERR004", "Unable to read the csv content"),
	CSV_FILE_NOT_EXIST("ERR005", "CSV file not exist"),
	TABLE_START_TAXT_NOT_VALID("ERR006", "Table start text not valid"),
	INVALID_DATA("ERR007", "Invalid Data"),
	HEADER_POS_NOT_VALID("ERR008", "Header position not Valid"),
	TABLE_NAME_LIST_NOT_VALID("ERR009","Table name list can't be blank"),
	ERROR_TYPE_NOT_SUPPORTED("ERR010","Error type is not supported"),
	INVALID_MASTER_DATA("ERR011", "Invalid master data"),
	INVALID_END_DATE("ERR012", "End Date is not valid"), 
	TABLE_NOT_FOUND("ERR013", "Table not found"),
	TABLE_MAPPING_NOT_FOUND_IN_DB("ERR014", "Table mapping not found in DB"),
	CSV_SPLIT_EXCEPTION("ERR015", "Exception occured while CSV split"), 
	/**
	 * The codes are not in declaration order (ERR999, then ERR017, then ERR016), so ordinal()
	 * gives no code number; compare through getCsvErrorCode() instead.
	 */
	TECHNICAL_ERROR("ERR999", "Technical Error at server end! Please try after some time!!!"),
	INVALID_RETURN_PROPERTY("ERR017", "Invalid return property"), 
	GENERAL_INFO_TABLE_NOT_VALID("ERR016", "Columns in General Information table are not valid");
	/**
	 * Both fields are final and are set only by the constructor, so every constant keeps its code
	 * and message for the life of the JVM.
	 */
	private final String csvErrorCode;
	private final String csvErrorMsg;

	private CSVProcessorErrorConstants(String csvErrorCode, String csvErrorMsg) {
		this.csvErrorCode = csvErrorCode;
		this.csvErrorMsg = csvErrorMsg;
	}

	public String getCsvErrorCode() {
		return csvErrorCode;
	}

	public String getCsvErrorMsg() {
		return csvErrorMsg;
	}

}
