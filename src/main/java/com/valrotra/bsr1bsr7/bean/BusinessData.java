/*
 * Describes one field rule within a row. It holds start and end positions, a cell code, a list of
 * Formula checks, a field position with a name-to-position map, and several flags and text
 * settings. It has no logic. Each accessor reads or replaces its field directly, so the list and
 * map returned are the live objects. It is Serializable and is held by Bsr7DataInputModel through
 * its Integer-keyed maps.
 */
package com.valrotra.bsr1bsr7.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessData  implements Serializable {

	/**
	 * Fixed serialization version. Changing it makes previously serialized instances fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 4311351898983797072L;
	/**
	 * Boxed Integers that are null until set. Unboxing an unset one into an int throws a
	 * NullPointerException.
	 */
	private Integer startPosition;
	private Integer endPosition;
	private String cellCode;
	/**
	 * The Formula list is null until set, and the getter returns that same list.
	 */
	private List<Formula> formula;
	private Integer fieldPosition;
	private String fileType;
	private boolean isCustomeEquation;
	/**
	 * This is the only field built at construction: a fresh empty HashMap. As a result,
	 * getFieldPositionsMap returns non-null until setFieldPositionsMap is given null, and callers
	 * can put entries into the returned map directly.
	 */
	private Map<String,Integer> fieldPositionsMap=new HashMap<String,Integer>();
	private String cellDisplay;
	private String dafaultValue;
	private String measureFlag;
	private String referrenceFieldPosition;
	/**
	 * The primitive boolean flags start false and cannot be null. JavaBeans introspection reads
	 * them through isX() and names the properties without the is prefix, for example nullAllow.
	 */
	private boolean isNullAllow;
	private boolean isShowFieldsWithValue;
	private boolean isUniqueCheck;
	private String uniqueCell;
	private String itemCodes;
	/**
	 * A boxed Boolean that starts true. Unlike the primitive flags, it can be set to null. Its
	 * accessors are named getIsValueNeedsToReport and setIsValueNeedsToReport, so bean tools see a
	 * property called isValueNeedsToReport.
	 */
	private Boolean isValueNeedsToReport = true;
	/**
	 * A boxed Boolean that starts false. It is read through getIsLastElement, so it behaves like
	 * isValueNeedsToReport rather than like the primitive flags.
	 */
	private Boolean isLastElement = false;
	private boolean isNextElementNull;
	
	
	
	public boolean isNextElementNull() {
		return isNextElementNull;
	}
	public void setNextElementNull(boolean isNextElementNull) {
		this.isNextElementNull = isNextElementNull;
	}
	public Boolean getIsLastElement() {
		return isLastElement;
	}
	public void setIsLastElement(Boolean isLastElement) {
		this.isLastElement = isLastElement;
	}
	public Boolean getIsValueNeedsToReport() {
		return isValueNeedsToReport;
	}
	public void setIsValueNeedsToReport(Boolean isValueNeedsToReport) {
		this.isValueNeedsToReport = isValueNeedsToReport;
	}
	public String getItemCodes() {
		return itemCodes;
	}
	public void setItemCodes(String itemCodes) {
		this.itemCodes = itemCodes;
	}
	public String getUniqueCell() {
		return uniqueCell;
	}
	public void setUniqueCell(String uniqueCell) {
		this.uniqueCell = uniqueCell;
	}
	public boolean isUniqueCheck() {
		return isUniqueCheck;
	}
	public void setUniqueCheck(boolean isUniqueCheck) {
		this.isUniqueCheck = isUniqueCheck;
	}
	public boolean isShowFieldsWithValue() {
		return isShowFieldsWithValue;
	}
	public void setShowFieldsWithValue(boolean isShowFieldsWithValue) {
		this.isShowFieldsWithValue = isShowFieldsWithValue;
	}
	public boolean isNullAllow() {
		return isNullAllow;
	}
	public void setNullAllow(boolean isNullAllow) {
		this.isNullAllow = isNullAllow;
	}
	public String getReferrenceFieldPosition() {
		return referrenceFieldPosition;
	}
	public void setReferrenceFieldPosition(String referrenceFieldPosition) {
		this.referrenceFieldPosition = referrenceFieldPosition;
	}
	public String getMeasureFlag() {
		return measureFlag;
	}
	public void setMeasureFlag(String measureFlag) {
		this.measureFlag = measureFlag;
	}
	public String getDafaultValue() {
		return dafaultValue;
	}
	public void setDafaultValue(String dafaultValue) {
		this.dafaultValue = dafaultValue;
	}
	public String getCellDisplay() {
		return cellDisplay;
	}
	public void setCellDisplay(String cellDisplay) {
		this.cellDisplay = cellDisplay;
	}
	public boolean isCustomeEquation() {
		return isCustomeEquation;
	}
	public void setCustomeEquation(boolean isCustomeEquation) {
		this.isCustomeEquation = isCustomeEquation;
	}
	public Map<String, Integer> getFieldPositionsMap() {
		return fieldPositionsMap;
	}
	public void setFieldPositionsMap(Map<String, Integer> fieldPositionsMap) {
		this.fieldPositionsMap = fieldPositionsMap;
	}
	public String getFileType() {
		return fileType;
	}
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
	public Integer getFieldPosition() {
		return fieldPosition;
	}
	public void setFieldPosition(Integer fieldPosition) {
		this.fieldPosition = fieldPosition;
	}
	public String getCellCode() {
		return cellCode;
	}
	public void setCellCode(String cellCode) {
		this.cellCode = cellCode;
	}
	public List<Formula> getFormula() {
		return formula;
	}
	public void setFormula(List<Formula> formula) {
		this.formula = formula;
	}
	public Integer getStartPosition() {
		return startPosition;
	}
	public void setStartPosition(Integer startPosition) {
		this.startPosition = startPosition;
	}
	public Integer getEndPosition() {
		return endPosition;
	}
	public void setEndPosition(Integer endPosition) {
		this.endPosition = endPosition;
	}
	
}
