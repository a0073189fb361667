/*
 * Pairs each validation error with a code and a readable message, fixed when the constant is
 * created. Callers build exceptions from both getters of one constant: CsvBusinessValidation
 * throws a CSVValidatorException from XML_PATH_ERROR when the XML path is blank, and from
 * NOT_VALID_CSV_DATA when the extracted result is null or has no records.
 */
package com.valrotra.util.exceptions;

/**
 * Enum class to hold error information. 
 *
 */
public enum CSVValidatorErrorConstants {

	DEFAULT_ERROR("ERR000","Exception"),
	NO_ELE_IN_XML("ERR001","No element information found in the xml document"),
	NO_COL_IN_XML("ERR002","No column information found in the xml document"),
	NO_RULE_IN_XML("ERR003","No rule found in the xml document"),
	XML_READ_ERROR("ERR004","Unable to read the xml content"),
	NO_DATA_IN_JSON("ERR005","No data present in dataJson to validate"),
	XML_PATH_ERROR("ERR006","formulaXmlPath can not be null or empty"),
	NOT_VALID_CSV_DATA("ERR007","CSV Data is not valid"),
	GET_CURRENT_DT_ERR("ERR008", "Unable to get current date"),
	FORMULA_TYPE_NOT_SUPPORTED("ERR009", "Formula type is not supported"),
	ERROR_TYPE_NOT_SUPPORTED("ERR010", "Error type is not supported"),
	INVALID_MASTER_DATA("ERR011", "Invalid master data"),
	TABLE_CODE_NOT_VALID("ERR012", "Table Code not valid"),
	TABLE_NOT_VALID("ERR013", "Data in some of the table is not reported!!!"),
	/**
	 * The codes run from ERR000 to ERR013 in declaration order. This last one breaks the sequence
	 * with ERR999, and its message asks the user to retry later.
	 */
	TECHNICAL_ERROR("ERR999","Technical Error at server end! Please try after some time!!!");

	
	/**
	 * Both fields are final and set only by the constructor, so a constant's code and message
	 * never change at run time.
	 */
	private final String csvErrorCode;
	private final String csvErrorMsg;
	
	private CSVValidatorErrorConstants(String csvErrorCode,String csvErrorMsg){
		this.csvErrorCode=csvErrorCode;
		this.csvErrorMsg=csvErrorMsg;
	}

	/**
	 * @return the csvErrorCode
	 */
	public String getCsvErrorCode() {
		return csvErrorCode;
	}

	/**
	 * @return the csvErrorMsg
	 */
	public String getCsvErrorMsg() {
		return csvErrorMsg;
	}
	
	
	
}
