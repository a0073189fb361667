/*
 * Holds one element of a CSV-based result: an id, an info string, a value and a map of related
 * fields. Each of the three string setters passes its input through CsvUtility.trim before storing
 * it.
 */
package com.valrotra.bean.output;

import com.valrotra.util.CsvUtility;

import java.io.Serializable;
import java.util.Map;

public class CsvElementData implements Serializable {
	private static final long serialVersionUID = -1714468896930643783L;
	private String uniqueEleId;

	private String elementInfo;

	private String elementValue;

	private Map<String, String> relativeField;

	public String getUniqueEleId() {
		return uniqueEleId;
	}

	public void setUniqueEleId(String uniqueEleId) {
		this.uniqueEleId = CsvUtility.trim(uniqueEleId);
	}

	public String getElementInfo() {
		return elementInfo;
	}

	public void setElementInfo(String elementInfo) {
		this.elementInfo = CsvUtility.trim(elementInfo);
	}

	public String getElementValue() {
		return elementValue;
	}

	public void setElementValue(String elementValue) {
		this.elementValue = CsvUtility.trim(elementValue);
	}

	public Map<String, String> getRelativeField() {
		return relativeField;
	}

	/**
	 * The map is stored by reference, not trimmed or copied, so later changes the caller makes to
	 * it show through this object.
	 */
	public void setRelativeField(Map<String, String> relativeField) {
		this.relativeField = relativeField;
	}

	@Override
	public String toString() {
		return "CsvElementData [uniqueEleId=" + uniqueEleId + ", elementInfo=" + elementInfo + ", elementValue="
				+ elementValue + ", relativeField=" + relativeField + "]";
	}

}
