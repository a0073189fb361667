package com.valrotra.csvProcessing.bean;

/**
 * <h1>FooterElementModel Class</h1>
 * <p>
 * <b>Purpose: </b> hold position details of footer element
 * 
 */
public class FooterElementModel {
	
	/**
	 * Position of the total record count within the footer. It is null until set.
	 */
	private Integer totalRecordCountPos;

	public Integer getTotalRecordCountPos() {
		return totalRecordCountPos;
	}

	public void setTotalRecordCountPos(Integer totalRecordCountPos) {
		this.totalRecordCountPos = totalRecordCountPos;
	}

	@Override
	public String toString() {
		return "FooterElementModel [totalRecordCountPos=" + totalRecordCountPos + "]";
	}
}
