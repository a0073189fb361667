/*
 * Six String fields with no logic. Both roles use String, so nothing in the type tells an address
 * from a value already read, and a caller must know which model it holds. startDate and endDate
 * stay unparsed text in either role.
 */
package com.valrotra.excelProcessing.bean;

import java.io.Serializable;

/**
 * In the input model each field holds a cell address (e.g. "B4"); in the output model it holds
 * that cell's text.
 */
public class FillingInformation implements Serializable {

	private static final long serialVersionUID = -3405182299360466873L;
	private String returnName;
	private String returnCode;
	private String entityName;
	private String entityCode;
	private String startDate;
	/**
	 * Nothing here compares endDate with startDate or checks its format.
	 */
	private String endDate;

	public String getReturnName() {
		return returnName;
	}

	public void setReturnName(String returnName) {
		this.returnName = returnName;
	}

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public String getEntityCode() {
		return entityCode;
	}

	public void setEntityCode(String entityCode) {
		this.entityCode = entityCode;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

}
