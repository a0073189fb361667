/*
 * Carries one error result: its type, the formula and table it came from, and a list of
 * ErrorTableElement entries. All four setters store values unchanged, and the list is held by
 * reference, not copied.
 */
package com.valrotra.bean;

import java.io.Serializable;
import java.util.List;

public class CsvError implements Serializable {

	private static final long serialVersionUID = -4625239054758632249L;
	
	private String errorType;
	private String formula;
	private String table;
	private List<ErrorTableElement> elements; 
	
	public String getErrorType() {
		return errorType;
	}
	public void setErrorType(String errorType) {
		this.errorType = errorType;
	}
	public String getFormula() {
		return formula;
	}
	public void setFormula(String formula) {
		this.formula = formula;
	}
	public String getTable() {
		return table;
	}
	public void setTable(String table) {
		this.table = table;
	}
	public List<ErrorTableElement> getElements() {
		return elements;
	}
	public void setElements(List<ErrorTableElement> elements) {
		this.elements = elements;
	}
	
	
}
