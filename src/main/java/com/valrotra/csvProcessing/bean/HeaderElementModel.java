/*
 * Holds four Integer positions for header elements: return code, entity code, and return start and
 * end dates. Only the numbers are stored; whatever reads the header applies them. Nothing here
 * fixes whether they count from zero or one.
 */
package com.valrotra.csvProcessing.bean;

/**
 * <h1>HeaderElementModel Class</h1>
 * <p>
 * <b>Purpose: </b> hold position details of header element
 * 
 */
public class HeaderElementModel {
	
	/**
	 * Boxed, so a missing position is null rather than zero; a caller must check before unboxing
	 * or indexing with it.
	 */
	private Integer returnCodePos;
	private Integer entityCodePos;
	private Integer returnStartDatePos;
	private Integer returnEndDatePos;

	public Integer getReturnCodePos() {
		return returnCodePos;
	}

	public void setReturnCodePos(Integer returnCodePos) {
		this.returnCodePos = returnCodePos;
	}

	public Integer getEntityCodePos() {
		return entityCodePos;
	}

	public void setEntityCodePos(Integer entityCodePos) {
		this.entityCodePos = entityCodePos;
	}

	public Integer getReturnStartDatePos() {
		return returnStartDatePos;
	}

	public void setReturnStartDatePos(Integer returnStartDatePos) {
		this.returnStartDatePos = returnStartDatePos;
	}

	public Integer getReturnEndDatePos() {
		return returnEndDatePos;
	}

	public void setReturnEndDatePos(Integer returnEndDatePos) {
		this.returnEndDatePos = returnEndDatePos;
	}

	@Override
	public String toString() {
		return "HeaderElementModel [returnCodePos=" + returnCodePos + ", entityCodePos=" + entityCodePos + ", returnStartDatePos=" + returnStartDatePos
				+ ", returnEndDatePos=" + returnEndDatePos + "]";
	}

}
