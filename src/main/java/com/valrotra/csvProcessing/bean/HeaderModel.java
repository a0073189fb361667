/*
 * Pairs a header position with a HeaderElementModel of element positions. Both are stored as
 * given, and the Integer position is null until set.
 */
package com.valrotra.csvProcessing.bean;

/**
 * <h1>HeaderModel Class</h1>
 * <p>
 * <b>Purpose: </b> hold position details of header element
 * 
 */
public class HeaderModel {
	
	private Integer headerPos;
	private HeaderElementModel headerElementModel;
	
	public Integer getHeaderPos() {
		return headerPos;
	}
	public void setHeaderPos(Integer headerPos) {
		this.headerPos = headerPos;
	}
	public HeaderElementModel getHeaderElementModel() {
		return headerElementModel;
	}
	public void setHeaderElementModel(HeaderElementModel headerElementModel) {
		this.headerElementModel = headerElementModel;
	}
	
	/**
	 * Prints the nested model through its own toString.
	 */
	@Override
	public String toString() {
		return "HeaderModel [headerPos=" + headerPos + ", headerElementModel=" + headerElementModel + "]";
	}

}
