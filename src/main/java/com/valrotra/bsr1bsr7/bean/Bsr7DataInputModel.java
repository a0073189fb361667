/*
 * Holds the settings for checking one uploaded file: a splitter string, return identifiers, column
 * positions, error-code strings, and maps and lists of BusinessData and Formula rules. It has no
 * logic of its own. Each field has a getter and setter that read or replace the field directly, so
 * a map or list passed in or out is the same object, and changes made through it show up in the
 * model. Every reference field starts as null except sequenceCheckFlag, which starts as true. The
 * class is Serializable, so any ApiDetails or RowDataLengthMax object it holds must also be
 * serializable for the whole model to serialize.
 */
package com.valrotra.bsr1bsr7.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Bsr7DataInputModel  implements Serializable{
	/**
	 * Fixed serialization version. Changing it makes previously serialized instances fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 8026163379859797292L;
	private String spliterType;
	private String returnCode;
	/**
	 * This map, like the employment, deposits and fixed item code maps below, maps Integer keys to
	 * BusinessData rules. None of them is created here, so each is null until set and needs a null
	 * check before iteration.
	 */
	private Map<Integer,BusinessData> dataValidateDetail;
	/**
	 * Header rules keyed by String, each holding one Formula. It is null until set.
	 */
	private Map<String,Formula> headerValueValidatorMap;
	private String returnName;
	/**
	 * Positions are boxed Integers that are null when unset. Unboxing an unset one into an int
	 * throws a NullPointerException.
	 */
	private Integer fileTypePosition;
	private RowDataLengthMax rowDataLengthMax;
	private String rowNumber2ValidationForR146;
	private Integer itemCodePosition;
	private String errorCodeIfRow2NotValid;
	private ApiDetails apiDetails;
	private Map<String,String> mastersRelationMap;
	private Map<Integer,BusinessData> dataOnEmploymentValidation;
	private Map<Integer,BusinessData> dataOnDepositsValidate;
	private Map<Integer,BusinessData> fixedItemCodeValidate;
	private String errorCodeForDuplicateRow;
	/**
	 * A list of Formula rules that stays null until setCustomValidationList is called. The getter
	 * returns the list itself.
	 */
	private List<Formula> customValidationList;
	private String customValidationErrorCode;
	private String errorCodeIfValueIsNull;
	private String sequenceCheckColumnName;
	private String errorCodeIfSequenceMismatch;
	/**
	 * Starts as true, so the check is on unless a caller turns it off. Being a Boolean, it can
	 * also be set to null, and unboxing it in a condition then throws a NullPointerException.
	 */
	private Boolean sequenceCheckFlag=true;
	private Long uploadId;
	/**
	 * Unlike the Integer position fields around it, this position is held as text. Any numeric use
	 * needs a parse first, which fails on null or non-digit content.
	 */
	private String uniqueCodePosition;
	private Integer investorGroupCodePosition;
	private String errorCodeInvstrGrpCdRule;
	private String rowEndsWith;
	private String errorCodeIfPanOrLEINull;
	
	
	
	public String getErrorCodeIfPanOrLEINull() {
		return errorCodeIfPanOrLEINull;
	}
	public void setErrorCodeIfPanOrLEINull(String errorCodeIfPanOrLEINull) {
		this.errorCodeIfPanOrLEINull = errorCodeIfPanOrLEINull;
	}
	public String getRowEndsWith() {
		return rowEndsWith;
	}
	public void setRowEndsWith(String rowEndsWith) {
		this.rowEndsWith = rowEndsWith;
	}
	public String getErrorCodeInvstrGrpCdRule() {
		return errorCodeInvstrGrpCdRule;
	}
	public void setErrorCodeInvstrGrpCdRule(String errorCodeInvstrGrpCdRule) {
		this.errorCodeInvstrGrpCdRule = errorCodeInvstrGrpCdRule;
	}
	public Integer getInvestorGroupCodePosition() {
		return investorGroupCodePosition;
	}
	public void setInvestorGroupCodePosition(Integer investorGroupCodePosition) {
		this.investorGroupCodePosition = investorGroupCodePosition;
	}
	/**
	 * Returns the stored map itself, not a copy, as every collection getter in this class does.
	 * Edits made by a caller therefore change this model directly.
	 */
	public Map<Integer, BusinessData> getFixedItemCodeValidate() {
		return fixedItemCodeValidate;
	}
	public void setFixedItemCodeValidate(Map<Integer, BusinessData> fixedItemCodeValidate) {
		this.fixedItemCodeValidate = fixedItemCodeValidate;
	}
	public String getUniqueCodePosition() {
		return uniqueCodePosition;
	}
	public void setUniqueCodePosition(String uniqueCodePosition) {
		this.uniqueCodePosition = uniqueCodePosition;
	}
	public Long getUploadId() {
		return uploadId;
	}
	public void setUploadId(Long uploadId) {
		this.uploadId = uploadId;
	}
	public Boolean getSequenceCheckFlag() {
		return sequenceCheckFlag;
	}
	/**
	 * Accepts null, which replaces the true default set at construction.
	 */
	public void setSequenceCheckFlag(Boolean sequenceCheckFlag) {
		this.sequenceCheckFlag = sequenceCheckFlag;
	}
	public String getSequenceCheckColumnName() {
		return sequenceCheckColumnName;
	}
	public void setSequenceCheckColumnName(String sequenceCheckColumnName) {
		this.sequenceCheckColumnName = sequenceCheckColumnName;
	}
	public String getErrorCodeIfSequenceMismatch() {
		return errorCodeIfSequenceMismatch;
	}
	public void setErrorCodeIfSequenceMismatch(String errorCodeIfSequenceMismatch) {
		this.errorCodeIfSequenceMismatch = errorCodeIfSequenceMismatch;
	}
	public String getErrorCodeIfValueIsNull() {
		return errorCodeIfValueIsNull;
	}
	public void setErrorCodeIfValueIsNull(String errorCodeIfValueIsNull) {
		this.errorCodeIfValueIsNull = errorCodeIfValueIsNull;
	}
	public Map<Integer, BusinessData> getDataOnEmploymentValidation() {
		return dataOnEmploymentValidation;
	}
	public void setDataOnEmploymentValidation(Map<Integer, BusinessData> dataOnEmploymentValidation) {
		this.dataOnEmploymentValidation = dataOnEmploymentValidation;
	}
	public Map<Integer, BusinessData> getDataOnDepositsValidate() {
		return dataOnDepositsValidate;
	}
	public void setDataOnDepositsValidate(Map<Integer, BusinessData> dataOnDepositsValidate) {
		this.dataOnDepositsValidate = dataOnDepositsValidate;
	}
	public String getErrorCodeForDuplicateRow() {
		return errorCodeForDuplicateRow;
	}
	public void setErrorCodeForDuplicateRow(String errorCodeForDuplicateRow) {
		this.errorCodeForDuplicateRow = errorCodeForDuplicateRow;
	}
	public List<Formula> getCustomValidationList() {
		return customValidationList;
	}
	public void setCustomValidationList(List<Formula> customValidationList) {
		this.customValidationList = customValidationList;
	}
	public String getCustomValidationErrorCode() {
		return customValidationErrorCode;
	}
	public void setCustomValidationErrorCode(String customValidationErrorCode) {
		this.customValidationErrorCode = customValidationErrorCode;
	}
	public Map<String, String> getMastersRelationMap() {
		return mastersRelationMap;
	}
	public void setMastersRelationMap(Map<String, String> mastersRelationMap) {
		this.mastersRelationMap = mastersRelationMap;
	}
	public ApiDetails getApiDetails() {
		return apiDetails;
	}
	public void setApiDetails(ApiDetails apiDetails) {
		this.apiDetails = apiDetails;
	}
	public String getErrorCodeIfRow2NotValid() {
		return errorCodeIfRow2NotValid;
	}
	public void setErrorCodeIfRow2NotValid(String errorCodeIfRow2NotValid) {
		this.errorCodeIfRow2NotValid = errorCodeIfRow2NotValid;
	}
	public String getRowNumber2ValidationForR146() {
		return rowNumber2ValidationForR146;
	}
	public void setRowNumber2ValidationForR146(String rowNumber2ValidationForR146) {
		this.rowNumber2ValidationForR146 = rowNumber2ValidationForR146;
	}
	public Integer getItemCodePosition() {
		return itemCodePosition;
	}
	public void setItemCodePosition(Integer itemCodePosition) {
		this.itemCodePosition = itemCodePosition;
	}
	public RowDataLengthMax getRowDataLengthMax() {
		// Returns the stored RowDataLengthMax object, which is null until set.
		return rowDataLengthMax;
	}
	public void setRowDataLengthMax(RowDataLengthMax rowDataLengthMax) {
		this.rowDataLengthMax = rowDataLengthMax;
	}
	public Integer getFileTypePosition() {
		return fileTypePosition;
	}
	public void setFileTypePosition(Integer fileTypePosition) {
		this.fileTypePosition = fileTypePosition;
	}
	public String getReturnName() {
		return returnName;
	}
	public void setReturnName(String returnName) {
		this.returnName = returnName;
	}
	public Map<String, Formula> getHeaderValueValidatorMap() {
		return headerValueValidatorMap;
	}
	public void setHeaderValueValidatorMap(Map<String, Formula> headerValueValidatorMap) {
		this.headerValueValidatorMap = headerValueValidatorMap;
	}
	public String getSpliterType() {
		return spliterType;
	}
	public void setSpliterType(String spliterType) {
		this.spliterType = spliterType;
	}
	public String getReturnCode() {
		return returnCode;
	}
	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}
	public Map<Integer, BusinessData> getDataValidateDetail() {
		return dataValidateDetail;
	}
	public void setDataValidateDetail(Map<Integer, BusinessData> dataValidateDetail) {
		this.dataValidateDetail = dataValidateDetail;
	}
	
}
