/*
 * Gson sets the fields directly by name, without calling the setters, so renaming a field changes
 * the JSON key it is read from.
 */
package com.valrotra.bsr1bsr7.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One field of a BSR header line, read by Gson from the header JSON. headerVal is filled from the
 * file while it is read. isLastPositionInHeader is a wrapper, so it is null when the JSON leaves
 * it out.
 */
public class HeaderDetail implements Serializable {

	private static final long serialVersionUID = 6391402273512868741L;

	private String headerName;

	private String headerVal;

	/**
	 * Stays null when the JSON has no formula key; when present, the formulas keep the order of
	 * the JSON array.
	 */
	private List<Formula> formula;

	private Boolean isLastPositionInHeader;

	public String getHeaderName() {
		return headerName;
	}

	public void setHeaderName(String headerName) {
		this.headerName = headerName;
	}

	public String getHeaderVal() {
		return headerVal;
	}

	public void setHeaderVal(String headerVal) {
		this.headerVal = headerVal;
	}

	public List<Formula> getFormula() {
		return formula;
	}

	public void setFormula(List<Formula> formula) {
		this.formula = formula;
	}

	/**
	 * Returns the wrapper as stored, so using it in a condition without a null check throws
	 * NullPointerException when the key was absent.
	 */
	public Boolean getIsLastPositionInHeader() {
		return isLastPositionInHeader;
	}

	public void setIsLastPositionInHeader(Boolean isLastPositionInHeader) {
		this.isLastPositionInHeader = isLastPositionInHeader;
	}

}
