/*
 * Describes one validation rule. It holds a type string, value text, error code and target, header
 * and column references, position pairs for another date and for a reference field, a
 * String-to-String map, an expression, an optional ApiDetails, and flags for nulls, zeros,
 * uniqueness, header comparison and report preparation. It is a plain Serializable holder. Every
 * accessor reads or replaces its field with no validation, so nothing keeps related fields
 * consistent. Lists of Formula are held by both Bsr7DataInputModel and BusinessData.
 */
package com.valrotra.bsr1bsr7.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Map;

public class Formula  implements Serializable {

	

	/**
	 * Fixed serialization version. Changing it breaks deserialization of instances written under
	 * the old value.
	 */
	private static final long serialVersionUID = -1862058518169348477L;
	private String formulaType;
	private String formulaValues;
	private String errorCode;
	/**
	 * The primitive boolean flags in this class start false and cannot be null.
	 */
	private boolean isNullAllow;
	private String headerPosition;
	private String valueInHeader;
	private String startsWith;
	private String endsWith;
	private String errorTarget;
	private String columnName;
	private String dataColumnName;
	/**
	 * The whole-number form of the data column value. The BigDecimal form is held in the next
	 * field, and neither setter updates the other field or the decimal flag.
	 */
	private Long dataColumnValue;
	private BigDecimal dataColumnValueDecimal;
	private boolean isJasperReportPrepared;
	/**
	 * Null until set. The getter returns the stored map itself, so edits made through it change
	 * this rule.
	 */
	private Map<String,String> valueMap;
	private String errorCodeIfNotValid;
	/**
	 * The other-date positions are Strings, while the reference field positions below are
	 * Integers. These two need parsing before any numeric use.
	 */
	private String startPositionOfOtherDate;
	private String endPositionOfOtherDate;
	private String cellCodeOfOtherDate;
	private String formulaExpression;
	/**
	 * Must be serializable whenever it is set, otherwise serializing this Formula fails.
	 */
	private ApiDetails apiDetails;
	private boolean isZeroAllowed;
	private boolean isComparisonWithHeader;
	/**
	 * A boxed Integer that is null until set. Unboxing it while unset throws a
	 * NullPointerException.
	 */
	private Integer comparingColumnHeaderPosition;
	private Integer startPositionOfRefField;
	private Integer endPositionOfRefField;
	private boolean isReferenceFieldCheck;
	/**
	 * Explicitly false, the same as a primitive's default. Nothing in this class sets it when
	 * dataColumnValueDecimal is assigned, so a caller that fills the decimal value must also call
	 * setDecimalDataColumnValue(true) itself.
	 */
	private boolean isDecimalDataColumnValue=false;
	private boolean isUniqueCheck;
	/**
	 * A boxed Integer that stays null when no value is given, unlike the primitive flags.
	 */
	private Integer tolerenceNumber;
	
	
	public Integer getTolerenceNumber() {
		return tolerenceNumber;
	}
	public void setTolerenceNumber(Integer tolerenceNumber) {
		this.tolerenceNumber = tolerenceNumber;
	}
	public boolean isUniqueCheck() {
		return isUniqueCheck;
	}
	public void setUniqueCheck(boolean isUniqueCheck) {
		this.isUniqueCheck = isUniqueCheck;
	}
	public Integer getComparingColumnHeaderPosition() {
		return comparingColumnHeaderPosition;
	}
	public void setComparingColumnHeaderPosition(
			Integer comparingColumnHeaderPosition) {
		this.comparingColumnHeaderPosition = comparingColumnHeaderPosition;
	}
	public boolean isComparisonWithHeader() {
		return isComparisonWithHeader;
	}
	public void setComparisonWithHeader(boolean isComparisonWithHeader) {
		this.isComparisonWithHeader = isComparisonWithHeader;
	}
	public boolean isZeroAllowed() {
		return isZeroAllowed;
	}
	public void setZeroAllowed(boolean isZeroAllowed) {
		this.isZeroAllowed = isZeroAllowed;
	}
	public ApiDetails getApiDetails() {
		return apiDetails;
	}
	public void setApiDetails(ApiDetails apiDetails) {
		this.apiDetails = apiDetails;
	}
	public String getFormulaExpression() {
		return formulaExpression;
	}
	public void setFormulaExpression(String formulaExpression) {
		this.formulaExpression = formulaExpression;
	}
	public String getCellCodeOfOtherDate() {
		return cellCodeOfOtherDate;
	}
	public void setCellCodeOfOtherDate(String cellCodeOfOtherDate) {
		this.cellCodeOfOtherDate = cellCodeOfOtherDate;
	}
	public String getStartPositionOfOtherDate() {
		return startPositionOfOtherDate;
	}
	public void setStartPositionOfOtherDate(String startPositionOfOtherDate) {
		this.startPositionOfOtherDate = startPositionOfOtherDate;
	}
	public String getEndPositionOfOtherDate() {
		return endPositionOfOtherDate;
	}
	public void setEndPositionOfOtherDate(String endPositionOfOtherDate) {
		this.endPositionOfOtherDate = endPositionOfOtherDate;
	}
	public String getErrorCodeIfNotValid() {
		return errorCodeIfNotValid;
	}
	public void setErrorCodeIfNotValid(String errorCodeIfNotValid) {
		this.errorCodeIfNotValid = errorCodeIfNotValid;
	}
	public Map<String, String> getValueMap() {
		return valueMap;
	}
	public void setValueMap(Map<String, String> valueMap) {
		this.valueMap = valueMap;
	}
	public boolean isJasperReportPrepared() {
		return isJasperReportPrepared;
	}
	public void setJasperReportPrepared(boolean isJasperReportPrepared) {
		this.isJasperReportPrepared = isJasperReportPrepared;
	}
	public String getDataColumnName() {
		return dataColumnName;
	}
	public void setDataColumnName(String dataColumnName) {
		this.dataColumnName = dataColumnName;
	}
	public Long getDataColumnValue() {
		return dataColumnValue;
	}
	public void setDataColumnValue(Long dataColumnValue) {
		this.dataColumnValue = dataColumnValue;
	}
	public String getValueInHeader() {
		return valueInHeader;
	}
	public void setValueInHeader(String valueInHeader) {
		this.valueInHeader = valueInHeader;
	}
	public String getColumnName() {
		return columnName;
	}
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	public String getErrorTarget() {
		return errorTarget;
	}
	public void setErrorTarget(String errorTarget) {
		this.errorTarget = errorTarget;
	}
	public String getFormulaType() {
		return formulaType;
	}
	public void setFormulaType(String formulaType) {
		this.formulaType = formulaType;
	}
	public String getFormulaValues() {
		return formulaValues;
	}
	public void setFormulaValues(String formulaValues) {
		this.formulaValues = formulaValues;
	}
	public String getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public boolean isNullAllow() {
		return isNullAllow;
	}
	public void setNullAllow(boolean isNullAllow) {
		this.isNullAllow = isNullAllow;
	}
	public String getHeaderPosition() {
		return headerPosition;
	}
	public void setHeaderPosition(String headerPosition) {
		this.headerPosition = headerPosition;
	}
	public String getStartsWith() {
		return startsWith;
	}
	public void setStartsWith(String startsWith) {
		this.startsWith = startsWith;
	}
	public String getEndsWith() {
		return endsWith;
	}
	public void setEndsWith(String endsWith) {
		this.endsWith = endsWith;
	}
	public Integer getStartPositionOfRefField() {
		return startPositionOfRefField;
	}
	public void setStartPositionOfRefField(Integer startPositionOfRefField) {
		this.startPositionOfRefField = startPositionOfRefField;
	}
	public Integer getEndPositionOfRefField() {
		return endPositionOfRefField;
	}
	public void setEndPositionOfRefField(Integer endPositionOfRefField) {
		this.endPositionOfRefField = endPositionOfRefField;
	}
	public boolean isReferenceFieldCheck() {
		return isReferenceFieldCheck;
	}
	public void setReferenceFieldCheck(boolean isReferenceFieldCheck) {
		this.isReferenceFieldCheck = isReferenceFieldCheck;
	}
	public BigDecimal getDataColumnValueDecimal() {
		return dataColumnValueDecimal;
	}
	public void setDataColumnValueDecimal(BigDecimal dataColumnValueDecimal) {
		this.dataColumnValueDecimal = dataColumnValueDecimal;
	}
	public boolean isDecimalDataColumnValue() {
		return isDecimalDataColumnValue;
	}
	public void setDecimalDataColumnValue(boolean isDecimalDataColumnValue) {
		this.isDecimalDataColumnValue = isDecimalDataColumnValue;
	}
	
	
}
