/*
 * Mutable holder for four text values: a return code, an entity code, and start and end dates of
 * the return. Each has a plain getter and setter with no validation or conversion, so dates stay
 * as whatever text the caller stored.
 */
package com.valrotra.csvProcessing.bean;

public class HeaderOutputModel {

	private String returnCode;
	private String entityCode;
	private String returnStartDate;
	private String returnEndDate;
	public String getReturnCode() {
		return returnCode;
	}
	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}
	public String getEntityCode() {
		return entityCode;
	}
	public void setEntityCode(String entityCode) {
		this.entityCode = entityCode;
	}
	public String getReturnStartDate() {
		return returnStartDate;
	}
	public void setReturnStartDate(String returnStartDate) {
		this.returnStartDate = returnStartDate;
	}
	public String getReturnEndDate() {
		return returnEndDate;
	}
	public void setReturnEndDate(String returnEndDate) {
		this.returnEndDate = returnEndDate;
	}
	@Override
	public String toString() {
		// Unset fields print as the text null.
		return "HeaderOutputModel [returnCode=" + returnCode + ", entityCode=" + entityCode + ", returnStartDate="
				+ returnStartDate + ", returnEndDate=" + returnEndDate + "]";
	}
	
	
}
