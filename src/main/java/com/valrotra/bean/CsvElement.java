/*
 * Describes one element of a validation formula as bound from XML. Most getters are XML
 * attributes, and drop-down references map to repeated child elements. Setters for the rule text
 * fields (codes, formula, condition, tags, combinations, field type, date factor) pass values
 * through CsvUtility.trim. The flag, method, split and date-format setters store values unchanged.
 * The numeric setters also store values unchanged, and the lists are held by reference. The bean
 * only carries configuration; the code that reads these values and applies the checks lives
 * outside it.
 */
package com.valrotra.bean;

import com.valrotra.bean.output.CsvElementData;
import com.valrotra.util.CsvUtility;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

public class CsvElement implements Serializable 
{
	private static final long serialVersionUID = -6883932426622185416L;
	
	private String errType;
	private String langCodeRef;
	private String errCode;
	private String businessErrorCodeLabel;
	private String formula;
	/**
	 * The limits, factor, roundings, table head id and row count are boxed Integers, so an
	 * attribute missing from the XML leaves them null rather than 0, and unboxing one without a
	 * null check throws NullPointerException.
	 */
	private Integer minLength;
	private Integer maxLength;
	private String langCodeComb;
	private String columnComb;
	private String fieldTypeId;
	private String formulaVals;
	private String formulaTag;
	private String condition;
	private String conditionTag;
	private String dateFactor;
	private Integer addFactor;
	private Integer formulaRounding;
	private Integer conditionRounding;
	private Integer tableHeadId;
	private String methodURI;
	/**
	 * Its getter has no JAXB annotation, so unlike the attribute fields this list is not read from
	 * an XML attribute, and it stays null until setElementDataList is called.
	 */
	private List<CsvElementData> elementDataList;
	private List<CsvDropDownFormReference> dropDownFormReference;
	/**
	 * These is-prefixed flags are kept as raw strings; their setters skip CsvUtility.trim, so any
	 * surrounding text in the XML reaches callers unchanged and comparisons must match it exactly.
	 */
	private String isKeyFetch;
	private String isNullAllow;
	private String methodType;
	private Integer maxRowCount;
	private String isRowPositionCheck;
	private String isValidationOnParticularRow;
	private String isUniqueValueCheck;
	private String isMonthComparison;
	private String isYearComparison;
	private String isPairCheck;
	private String splitType;
	/**
	 * Stored as given with no trimming, and left out of toString.
	 */
	private String reportedDateFormat;
	
	@XmlAttribute
	public String getReportedDateFormat() {
		return reportedDateFormat;
	}

	public void setReportedDateFormat(String reportedDateFormat) {
		this.reportedDateFormat = reportedDateFormat;
	}

	@XmlAttribute
	public String getIsPairCheck() {
		return isPairCheck;
	}

	public void setIsPairCheck(String isPairCheck) {
		this.isPairCheck = isPairCheck;
	}
	
	@XmlAttribute
	public String getSplitType() {
		return splitType;
	}

	public void setSplitType(String splitType) {
		this.splitType = splitType;
	}
	

	@XmlAttribute
	public String getIsMonthComparison() {
		return isMonthComparison;
	}

	public void setIsMonthComparison(String isMonthComparison) {
		this.isMonthComparison = isMonthComparison;
	}

	@XmlAttribute
	public String getIsYearComparison() {
		return isYearComparison;
	}

	public void setIsYearComparison(String isYearComparison) {
		this.isYearComparison = isYearComparison;
	}


	@XmlAttribute
	public String getIsUniqueValueCheck() {
		return isUniqueValueCheck;
	}
	
	public void setIsUniqueValueCheck(String isUniqueValueCheck) {
		this.isUniqueValueCheck = isUniqueValueCheck;
	}

	@XmlAttribute
	public String getIsValidationOnParticularRow() {
		return isValidationOnParticularRow;
	}
	
	public void setIsValidationOnParticularRow(String isValidationOnParticularRow) {
		this.isValidationOnParticularRow = isValidationOnParticularRow;
	}

	@XmlAttribute
	public String getIsRowPositionCheck() {
		return isRowPositionCheck;
	}
	
	public void setIsRowPositionCheck(String isRowPositionCheck) {
		this.isRowPositionCheck = isRowPositionCheck;
	}

	@XmlAttribute
	public Integer getMaxRowCount() {
		return maxRowCount;
	}
	public void setMaxRowCount(Integer maxRowCount) {
		this.maxRowCount = maxRowCount;
	}

	@XmlAttribute
	public String getMethodType() {
		return methodType;
	}
	public void setMethodType(String methodType) {
		this.methodType = methodType;
	}

	@XmlAttribute
	public String getErrType() 
	{
		return errType;
	}

	/**
	 * String.trim runs before CsvUtility.trim, so a null errType throws NullPointerException here,
	 * whereas the other trimming setters hand the raw value straight to CsvUtility.trim.
	 */
	public void setErrType(String errType) 
	{
		this.errType = CsvUtility.trim(errType.trim());
	}

	@XmlAttribute
	public String getLangCodeRef() 
	{
		return langCodeRef;
	}

	public void setLangCodeRef(String langCodeRef) 
	{
		this.langCodeRef = CsvUtility.trim(langCodeRef);
	}

	@XmlAttribute
	public String getErrCode() 
	{
		return errCode;
	}

	public void setErrCode(String errCode) 
	{
		this.errCode = CsvUtility.trim(errCode);
	}
	
	/**
	 * Unlike its neighbours this getter has no XmlAttribute annotation, so the label is not bound
	 * as an XML attribute even though its setter trims like the others.
	 */
	public String getBusinessErrorCodeLabel() {
		return businessErrorCodeLabel;
	}

	public void setBusinessErrorCodeLabel(String businessErrorCodeLabel) {
		this.businessErrorCodeLabel = CsvUtility.trim(businessErrorCodeLabel);
	}

	@XmlAttribute
	public String getFormula() 
	{
		return formula;
	}
	
	/**
	 * getFormula returns whatever CsvUtility.trim produced, not the raw attribute text, so code
	 * comparing formulas sees the trimmed form.
	 */
	public void setFormula(String formula) 
	{
		this.formula = CsvUtility.trim(formula);
	}
	
	@XmlAttribute
	public Integer getMinLength() 
	{
		return minLength;
	}
	
	public void setMinLength(Integer minLength) 
	{
		this.minLength = minLength;
	}
	
	@XmlAttribute
	public Integer getMaxLength() 
	{
		return maxLength;
	}
	
	public void setMaxLength(Integer maxLength) 
	{
		this.maxLength = maxLength;
	}
	
	
	@XmlAttribute
	public String getFormulaTag() 
	{
		return formulaTag;
	}
	
	public void setFormulaTag(String formulaTag) 
	{
		this.formulaTag = CsvUtility.trim(formulaTag);
	}
	
	@XmlAttribute
	public String getCondition() 
	{
		return condition;
	}
	
	public void setCondition(String condition) 
	{
		this.condition = CsvUtility.trim(condition);
	}
	
	@XmlAttribute
	public String getConditionTag() 
	{
		return conditionTag;
	}
	
	public void setConditionTag(String conditionTag) 
	{
		this.conditionTag = CsvUtility.trim(conditionTag);
	}
	
	@XmlAttribute
	public String getDateFactor() 
	{
		return dateFactor;
	}
	
	public void setDateFactor(String dateFactor) 
	{
		this.dateFactor = CsvUtility.trim(dateFactor);
	}
	
	@XmlAttribute
	public Integer getAddFactor() 
	{
		return addFactor;
	}
	
	public void setAddFactor(Integer addFactor) 
	{
		this.addFactor = addFactor;
	}
	
	@XmlAttribute
	public String getLangCodeComb() 
	{
		return langCodeComb;
	}
	
	public void setLangCodeComb(String langCodeComb) 
	{
		this.langCodeComb = CsvUtility.trim(langCodeComb);
	}
	
	@XmlAttribute
	public String getColumnComb() 
	{
		return columnComb;
	}
	
	public void setColumnComb(String columnComb) 
	{
		this.columnComb = CsvUtility.trim(columnComb);
	}
	
	@XmlAttribute
	public String getFieldTypeId() 
	{
		return fieldTypeId;
	}
	
	public void setFieldTypeId(String fieldTypeId) 
	{
		this.fieldTypeId = CsvUtility.trim(fieldTypeId);
	}
	
	@XmlAttribute
	public String getFormulaVals() 
	{
		return formulaVals;
	}
	
	public void setFormulaVals(String formulaVals) 
	{
		this.formulaVals = CsvUtility.trim(formulaVals);
	}
	
	/**
	 * Each dropDownFormReference child element becomes one CsvDropDownFormReference in this list;
	 * the setter keeps the list it is given rather than a copy.
	 */
	@XmlElement(name="dropDownFormReference")
	public List<CsvDropDownFormReference> getDropDownFormReference() 
	{
		return dropDownFormReference;
	}

	public void setDropDownFormReference(List<CsvDropDownFormReference> dropDownFormReference) 
	{
		this.dropDownFormReference = dropDownFormReference;
	}

	@XmlAttribute
	public Integer getFormulaRounding() 
	{
		return formulaRounding;
	}

	public void setFormulaRounding(Integer formulaRounding) 
	{
		this.formulaRounding = formulaRounding;
	}

	@XmlAttribute
	public Integer getConditionRounding() 
	{
		return conditionRounding;
	}

	public void setConditionRounding(Integer conditionRounding) 
	{
		this.conditionRounding = conditionRounding;
	}
	
	@XmlAttribute
	public Integer getTableHeadId() 
	{
		return tableHeadId;
	}

	public void setTableHeadId(Integer tableHeadId) 
	{
		this.tableHeadId = tableHeadId;
	}
	/**
	 * Returns the stored list itself, so changes a caller makes to it are seen by every other
	 * holder of this element.
	 */
	public List<CsvElementData> getElementDataList() 
	{
		return elementDataList;
	}

	public void setElementDataList(List<CsvElementData> elementDataList) 
	{
		this.elementDataList = elementDataList;
	}
	
	@XmlAttribute
	public String getMethodURI() 
	{
		return methodURI;
	}

	/**
	 * The method URI and method type are stored without trimming, unlike the formula and condition
	 * text.
	 */
	public void setMethodURI(String methodURI) 
	{
		this.methodURI = methodURI;
	}
	
	@XmlAttribute
	public String getIsKeyFetch() 
	{
		return isKeyFetch;
	}

	public void setIsKeyFetch(String isKeyFetch) 
	{
		this.isKeyFetch = isKeyFetch;
	}
	
	@XmlAttribute
	public String getIsNullAllow() 
	{
		return isNullAllow;
	}

	public void setIsNullAllow(String isNullAllow) 
	{
		this.isNullAllow = isNullAllow;
	}

	/**
	 * Prints most fields but leaves out businessErrorCodeLabel, maxRowCount, the row-position,
	 * particular-row, unique-value, month, year and pair flags, splitType and reportedDateFormat,
	 * so logs will not show them.
	 */
	@Override
	public String toString() {
		return "CsvElement [errType=" + errType + ", langCodeRef=" + langCodeRef + ", errCode=" + errCode + ", formula=" + formula + ", minLength=" + minLength + ", maxLength="
				+ maxLength + ", langCodeComb=" + langCodeComb + ", columnComb=" + columnComb + ", fieldTypeId=" + fieldTypeId + ", formulaVals=" + formulaVals + ", formulaTag="
				+ formulaTag + ", condition=" + condition + ", conditionTag=" + conditionTag + ", dateFactor=" + dateFactor + ", addFactor=" + addFactor + ", formulaRounding="
				+ formulaRounding + ", conditionRounding=" + conditionRounding + ", tableHeadId=" + tableHeadId + ", methodURI=" + methodURI + ", elementDataList=" + elementDataList
				+ ", dropDownFormReference=" + dropDownFormReference + ", isKeyFetch=" + isKeyFetch + ", isNullAllow=" + isNullAllow + ", methodType=" + methodType + "]";
	}
	
}
