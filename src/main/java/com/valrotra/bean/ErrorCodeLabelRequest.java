/*
 * Groups the filter values for a lookup of error code labels: a list of error code ids and three
 * Boolean flags. All fields are wrapper or collection types, so each one can be left null to tell
 * it apart from an explicit false or an empty list.
 */
package com.valrotra.bean;

import java.util.List;

public class ErrorCodeLabelRequest {
	
	/**
	 * Stored by reference, so later changes to the caller's list are seen through this request.
	 */
	List<Long> errorCodeIdList;
	Boolean isActive;
	/**
	 * Independent of isFileBasedLabelOnly; nothing in this class stops both flags from being true
	 * at once.
	 */
	Boolean isWebBasedLabelOnly;
	Boolean isFileBasedLabelOnly;
	
	public List<Long> getErrorCodeIdList() {
		return errorCodeIdList;
	}
	public void setErrorCodeIdList(List<Long> errorCodeIdList) {
		this.errorCodeIdList = errorCodeIdList;
	}
	public Boolean getIsActive() {
		return isActive;
	}
	public void setIsActive(Boolean isActive) {
		this.isActive = isActive;
	}
	public Boolean getIsWebBasedLabelOnly() {
		return isWebBasedLabelOnly;
	}
	public void setIsWebBasedLabelOnly(Boolean isWebBasedLabelOnly) {
		this.isWebBasedLabelOnly = isWebBasedLabelOnly;
	}
	public Boolean getIsFileBasedLabelOnly() {
		return isFileBasedLabelOnly;
	}
	public void setIsFileBasedLabelOnly(Boolean isFileBasedLabelOnly) {
		this.isFileBasedLabelOnly = isFileBasedLabelOnly;
	}
	@Override
	public String toString() {
		return "ErrorCodeLabelRequest [errorCodeIdList=" + errorCodeIdList + ", isActive=" + isActive
				+ ", isWebBasedLabelOnly=" + isWebBasedLabelOnly + ", isFileBasedLabelOnly=" + isFileBasedLabelOnly
				+ "]";
	}	
}
