/*
 * Holds the caption text for each column and header of a report, one String per caption, covering
 * report entity, return, error, formula and value labels that a report builder reads through the
 * getters. Every accessor just reads or writes its own field. toString renders all 21 fields on
 * one line. No field is initialized, so each caption is null until set. No equals or hashCode is
 * defined, so two instances holding identical captions compare only by identity.
 */
package com.valrotra.bean;

import java.io.Serializable;

public class LabelForReport  implements Serializable{

	/**
	 * Fixed stream version. Previously serialized label sets keep deserializing only while this
	 * value is unchanged.
	 */
	private static final long serialVersionUID = -6076372651969222590L;
	private String reportEntityNameLabel;
	private String reportEntityCodeLabel;
	/**
	 * Accessor names follow the field spelling exactly, so the bean properties are
	 * retuenNameLabel, formulaLable and valueLable. Any reflective or template lookup must use
	 * these names, and renaming a field or accessor breaks those lookups.
	 */
	private String retuenNameLabel;
	private String returnCodeLabel;
	private String srNoLabel;
	private String errorPositionLabel;
	private String fieldNameLabel;
	private String reportingValueLabel;
	private String expectedValueLabel;
	private String reasonValueLabel;
	private String errorTypeLabel;
	private String formulaLable;
	private String tableLabel;
	private String elementValueLabel;
	private String headerNameLabel;
	private String valueLable;
	private String rowLabel;
	private String returnStartDateLabel;
	private String returnEndDateLabel;
	private String errorCodeLabel;
	/**
	 * Declared last and also formatted last in toString, so a new field added here should take the
	 * next placeholder there.
	 */
	private String uniqueCodeLabel;
	
	
	public String getUniqueCodeLabel() {
		return uniqueCodeLabel;
	}
	public void setUniqueCodeLabel(String uniqueCodeLabel) {
		this.uniqueCodeLabel = uniqueCodeLabel;
	}
	public String getReportEntityNameLabel() {
		return reportEntityNameLabel;
	}
	public void setReportEntityNameLabel(String reportEntityNameLabel) {
		this.reportEntityNameLabel = reportEntityNameLabel;
	}
	public String getReportEntityCodeLabel() {
		return reportEntityCodeLabel;
	}
	public void setReportEntityCodeLabel(String reportEntityCodeLabel) {
		this.reportEntityCodeLabel = reportEntityCodeLabel;
	}
	public String getRetuenNameLabel() {
		return retuenNameLabel;
	}
	public void setRetuenNameLabel(String retuenNameLabel) {
		this.retuenNameLabel = retuenNameLabel;
	}
	public String getReturnCodeLabel() {
		return returnCodeLabel;
	}
	public void setReturnCodeLabel(String returnCodeLabel) {
		this.returnCodeLabel = returnCodeLabel;
	}
	public String getSrNoLabel() {
		return srNoLabel;
	}
	public void setSrNoLabel(String srNoLabel) {
		this.srNoLabel = srNoLabel;
	}
	public String getErrorPositionLabel() {
		return errorPositionLabel;
	}
	public void setErrorPositionLabel(String errorPositionLabel) {
		this.errorPositionLabel = errorPositionLabel;
	}
	public String getFieldNameLabel() {
		return fieldNameLabel;
	}
	public void setFieldNameLabel(String fieldNameLabel) {
		this.fieldNameLabel = fieldNameLabel;
	}
	public String getReportingValueLabel() {
		return reportingValueLabel;
	}
	public void setReportingValueLabel(String reportingValueLabel) {
		this.reportingValueLabel = reportingValueLabel;
	}
	public String getExpectedValueLabel() {
		return expectedValueLabel;
	}
	public void setExpectedValueLabel(String expectedValueLabel) {
		this.expectedValueLabel = expectedValueLabel;
	}
	public String getReasonValueLabel() {
		return reasonValueLabel;
	}
	public void setReasonValueLabel(String reasonValueLabel) {
		this.reasonValueLabel = reasonValueLabel;
	}
	public String getErrorTypeLabel() {
		return errorTypeLabel;
	}
	public void setErrorTypeLabel(String errorTypeLabel) {
		this.errorTypeLabel = errorTypeLabel;
	}
	public String getFormulaLable() {
		return formulaLable;
	}
	public void setFormulaLable(String formulaLable) {
		this.formulaLable = formulaLable;
	}
	public String getTableLabel() {
		return tableLabel;
	}
	public void setTableLabel(String tableLabel) {
		this.tableLabel = tableLabel;
	}
	public String getElementValueLabel() {
		return elementValueLabel;
	}
	public void setElementValueLabel(String elementValueLabel) {
		this.elementValueLabel = elementValueLabel;
	}
	public String getHeaderNameLabel() {
		return headerNameLabel;
	}
	public void setHeaderNameLabel(String headerNameLabel) {
		this.headerNameLabel = headerNameLabel;
	}
	public String getValueLable() {
		return valueLable;
	}
	public void setValueLable(String valueLable) {
		this.valueLable = valueLable;
	}
	public String getRowLabel() {
		return rowLabel;
	}
	public void setRowLabel(String rowLabel) {
		this.rowLabel = rowLabel;
	}
	public String getReturnStartDateLabel() {
		return returnStartDateLabel;
	}
	public void setReturnStartDateLabel(String returnStartDateLabel) {
		this.returnStartDateLabel = returnStartDateLabel;
	}
	public String getReturnEndDateLabel() {
		return returnEndDateLabel;
	}
	public void setReturnEndDateLabel(String returnEndDateLabel) {
		this.returnEndDateLabel = returnEndDateLabel;
	}
	public String getErrorCodeLabel() {
		return errorCodeLabel;
	}
	public void setErrorCodeLabel(String errorCodeLabel) {
		this.errorCodeLabel = errorCodeLabel;
	}
	/**
	 * The format relies on positional matching: the nth %s consumes the nth argument. A new field
	 * therefore needs both a placeholder and an argument at the same position. Too few arguments
	 * throws MissingFormatArgumentException when toString runs, while a surplus argument is
	 * silently ignored. Unset fields print as null, so with only srNoLabel set to "Sr" the output
	 * shows srNoLabel=Sr and =null for the other 20.
	 */
	@Override
	public String toString() {
		return String.format(
				"LabelForReport [reportEntityNameLabel=%s, reportEntityCodeLabel=%s, retuenNameLabel=%s, returnCodeLabel=%s, srNoLabel=%s, errorPositionLabel=%s, fieldNameLabel=%s, reportingValueLabel=%s, expectedValueLabel=%s, reasonValueLabel=%s, errorTypeLabel=%s, formulaLable=%s, tableLabel=%s, elementValueLabel=%s, headerNameLabel=%s, valueLable=%s, rowLabel=%s, returnStartDateLabel=%s, returnEndDateLabel=%s, errorCodeLabel=%s, uniqueCodeLabel=%s]",
				reportEntityNameLabel, reportEntityCodeLabel, retuenNameLabel, returnCodeLabel, srNoLabel,
				errorPositionLabel, fieldNameLabel, reportingValueLabel, expectedValueLabel, reasonValueLabel,
				errorTypeLabel, formulaLable, tableLabel, elementValueLabel, headerNameLabel, valueLable, rowLabel,
				returnStartDateLabel, returnEndDateLabel, errorCodeLabel, uniqueCodeLabel);
	}
	
	
	
}
