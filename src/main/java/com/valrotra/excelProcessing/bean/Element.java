package com.valrotra.excelProcessing.bean;

import java.io.Serializable;

/**
 * Plain holder for id, label and tag. Unlike Data, these setters keep strings as given, without
 * CsvUtility.trim.
 */
public class Element implements Serializable {

	private static final long serialVersionUID = 468727621589508366L;
	private long elementId;
	private String elementLabel;
	private String elementTag;

	public long getElementId() {
		return elementId;
	}

	public void setElementId(long elementId) {
		this.elementId = elementId;
	}

	public String getElementLabel() {
		return elementLabel;
	}

	public void setElementLabel(String elementLabel) {
		this.elementLabel = elementLabel;
	}

	public String getElementTag() {
		return elementTag;
	}

	public void setElementTag(String elementTag) {
		this.elementTag = elementTag;
	}

}
