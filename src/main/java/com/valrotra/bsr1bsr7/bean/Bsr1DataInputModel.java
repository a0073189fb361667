/*
 * Bundles the settings used to check the data rows of one BSR 1 upload. These are the return code
 * and name, a RowDataLengthMax object, BusinessData entries keyed by Integer, named header Formula
 * validators, error codes for an invalid measure flag and for null values, the upload id and a
 * splitter type. It also carries uniqueCodeSet, a mutable set that callers can fill with codes
 * while processing.
 */
package com.valrotra.bsr1bsr7.bean;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Bsr1DataInputModel implements Serializable {
	private static final long serialVersionUID = 2768913523463696783L;
	private String returnCode;
	private String returnName;
	private RowDataLengthMax rowDataLengthMax;
	/**
	 * The map is stored and returned by reference and stays null until setDataValidateDetail is
	 * called.
	 */
	private Map<Integer, BusinessData> dataValidateDetail;
	private Map<String,Formula> headerValueValidatorMap;
	/**
	 * Starts as an empty HashSet, so getUniqueCodeSet returns a usable set without any setter
	 * call. setUniqueCodeSet replaces the set wholesale, and passing null there removes that
	 * guarantee.
	 */
	private Set<String> uniqueCodeSet = new HashSet<>();
	private String errorCodeIfMeasureFlagNotValid;
	/**
	 * Defaults to Boolean.TRUE, unlike the other reference fields here, which are null until they
	 * are set.
	 */
	private Boolean isDafaultValueApplicable = true;
	private String errorCodeIfValueIsNull;
	private Long uploadId;
	private String spliterType;
	
	public String getSpliterType() {
		return spliterType;
	}
	public void setSpliterType(String spliterType) {
		this.spliterType = spliterType;
	}
	public Long getUploadId() {
		return uploadId;
	}
	public void setUploadId(Long uploadId) {
		this.uploadId = uploadId;
	}
	public Boolean getIsDafaultValueApplicable() {
		return isDafaultValueApplicable;
	}
	public void setIsDafaultValueApplicable(Boolean isDafaultValueApplicable) {
		this.isDafaultValueApplicable = isDafaultValueApplicable;
	}
	public String getErrorCodeIfMeasureFlagNotValid() {
		return errorCodeIfMeasureFlagNotValid;
	}
	public void setErrorCodeIfMeasureFlagNotValid(String errorCodeIfMeasureFlagNotValid) {
		this.errorCodeIfMeasureFlagNotValid = errorCodeIfMeasureFlagNotValid;
	}
	public Set<String> getUniqueCodeSet() {
		return uniqueCodeSet;
	}
	public void setUniqueCodeSet(Set<String> uniqueCodeSet) {
		this.uniqueCodeSet = uniqueCodeSet;
	}
	public String getReturnName() {
		return returnName;
	}
	public void setReturnName(String returnName) {
		this.returnName = returnName;
	}
	public Map<String, Formula> getHeaderValueValidatorMap() {
		return headerValueValidatorMap;
	}
	public void setHeaderValueValidatorMap(Map<String, Formula> headerValueValidatorMap) {
		this.headerValueValidatorMap = headerValueValidatorMap;
	}
	public String getReturnCode() {
		return returnCode;
	}
	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}
	public RowDataLengthMax getRowDataLengthMax() {
		return rowDataLengthMax;
	}
	public void setRowDataLengthMax(RowDataLengthMax rowDataLengthMax) {
		this.rowDataLengthMax = rowDataLengthMax;
	}
	public Map<Integer, BusinessData> getDataValidateDetail() {
		return dataValidateDetail;
	}
	public void setDataValidateDetail(Map<Integer, BusinessData> dataValidateDetail) {
		this.dataValidateDetail = dataValidateDetail;
	}
	public String getErrorCodeIfValueIsNull() {
		return errorCodeIfValueIsNull;
	}
	public void setErrorCodeIfValueIsNull(String errorCodeIfValueIsNull) {
		this.errorCodeIfValueIsNull = errorCodeIfValueIsNull;
	}
}
