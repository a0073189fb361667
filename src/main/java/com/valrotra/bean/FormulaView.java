/*
 * Carries one formula rule together with its evaluation outcome as a plain serializable holder. It
 * groups the formula text and type, the maps of values fed to or produced by evaluation, the error
 * details to report, and display and matching options such as date format, prefix and suffix. No
 * method holds logic: every accessor reads or writes exactly one field, and nothing enforces an
 * order of setting them. Collections pass in and out by reference, so this object shares whatever
 * maps and lists it is given, and any holder may change them.
 */
package com.valrotra.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormulaView implements Serializable {

	/**
	 * Fixed stream version. Keeping it lets instances serialized earlier still deserialize after
	 * compatible field changes. Changing it makes those older streams fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 4433359664933941770L;
	private String identifier;
	private String formulaType;
	private String formulaValues;
	private String errorCode;
	private String formulaTagValue;
	/**
	 * Wrapper Boolean, so it stays null until set. Unboxing it in a condition before then throws
	 * NullPointerException.
	 */
	private Boolean evaluationResult;
	/**
	 * The getter hands back this same map instance, so entries added or removed through it are
	 * seen by every other holder of this view.
	 */
	private Map<String, Object> evaluationValueMap;
	private String formula;
	private List<ErrorMessage> errorMessage;
	private String errorTarget;
	private Map<String, Object> otherDataMap;
	private String dateFormat;
	private String startsWith;
	private String endsWith;
	private Boolean isCustomEquation;
	private String cellDisplay;
	/**
	 * The only collection created up front, so getFallBack on a new object returns an empty map
	 * rather than null. Calling setFallBack(null) removes that guarantee.
	 */
	private Map<String, Object> fallBack = new HashMap<>();
	private String formulaExpression;
	/**
	 * Primitive int defaulting to 0, so an unset position cannot be told apart from an explicit
	 * position 0.
	 */
	private int columnPosition;
	private Boolean isShowFieldsWithValue;
	/**
	 * Primitive boolean, false until set. Its accessors are isUniqueCheck/setUniqueCheck, so bean
	 * tools see a property named uniqueCheck. The Boolean fields instead expose getIs.../setIs...
	 * and appear as properties such as isShowFieldsWithValue.
	 */
	private boolean isUniqueCheck;
	private String cellValue;
	/**
	 * Integer rather than int, so unlike columnPosition an absent value stays distinguishable as
	 * null.
	 */
	private Integer tolerenceNumber;
	private String errorType;
	private String uniquevalue;
	private String returnCode;
	/**
	 * Custom calculations keyed by the "$" token that names them in the formula.
	 */
	private Map<String, MethodDto> customCal;
	
	

	public Map<String, MethodDto> getCustomCal() {
		return customCal;
	}

	public void setCustomCal(Map<String, MethodDto> customCal) {
		this.customCal = customCal;
	}

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public String getUniquevalue() {
		return uniquevalue;
	}

	public void setUniquevalue(String uniquevalue) {
		this.uniquevalue = uniquevalue;
	}

	public String getErrorType() {
		return errorType;
	}

	public void setErrorType(String errorType) {
		this.errorType = errorType;
	}

	public Integer getTolerenceNumber() {
		return tolerenceNumber;
	}

	public void setTolerenceNumber(Integer tolerenceNumber) {
		this.tolerenceNumber = tolerenceNumber;
	}

	public String getCellValue() {
		return cellValue;
	}

	public void setCellValue(String cellValue) {
		this.cellValue = cellValue;
	}

	public boolean isUniqueCheck() {
		return isUniqueCheck;
	}

	public void setUniqueCheck(boolean isUniqueCheck) {
		this.isUniqueCheck = isUniqueCheck;
	}

	public Boolean getIsShowFieldsWithValue() {
		return isShowFieldsWithValue;
	}

	public void setIsShowFieldsWithValue(Boolean isShowFieldsWithValue) {
		this.isShowFieldsWithValue = isShowFieldsWithValue;
	}

	public int getColumnPosition() {
		return columnPosition;
	}

	public void setColumnPosition(int columnPosition) {
		this.columnPosition = columnPosition;
	}

	public String getFormulaExpression() {
		return formulaExpression;
	}

	public void setFormulaExpression(String formulaExpression) {
		this.formulaExpression = formulaExpression;
	}

	/**
	 * Returns the live map, so callers can add fallback entries directly without calling
	 * setFallBack.
	 */
	public Map<String, Object> getFallBack() {
		return fallBack;
	}

	public void setFallBack(Map<String, Object> fallBack) {
		this.fallBack = fallBack;
	}

	public String getCellDisplay() {
		return cellDisplay;
	}

	public void setCellDisplay(String cellDisplay) {
		this.cellDisplay = cellDisplay;
	}

	public Boolean getIsCustomEquation() {
		return isCustomEquation;
	}

	public void setIsCustomEquation(Boolean isCustomEquation) {
		this.isCustomEquation = isCustomEquation;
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

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public String getFormulaTagValue() {
		return formulaTagValue;
	}

	public void setFormulaTagValue(String formulaTagValue) {
		this.formulaTagValue = formulaTagValue;
	}

	public Map<String, Object> getOtherDataMap() {
		return otherDataMap;
	}

	public void setOtherDataMap(Map<String, Object> otherDataMap) {
		this.otherDataMap = otherDataMap;
	}

	public String getErrorTarget() {
		return errorTarget;
	}

	public void setErrorTarget(String errorTarget) {
		this.errorTarget = errorTarget;
	}

	public Boolean getEvaluationResult() {
		return evaluationResult;
	}

	public void setEvaluationResult(Boolean evaluationResult) {
		this.evaluationResult = evaluationResult;
	}

	public Map<String, Object> getEvaluationValueMap() {
		return evaluationValueMap;
	}

	public void setEvaluationValueMap(Map<String, Object> evaluationValueMap) {
		this.evaluationValueMap = evaluationValueMap;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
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

	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	public List<ErrorMessage> getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(List<ErrorMessage> errorMessage) {
		this.errorMessage = errorMessage;
	}

}
