/*
 * Gathers everything one job needs as plain properties, with no derived values and no checks.
 * Every getter hands back the stored object itself, so the list and maps are shared with whoever
 * set or fetched them. Because the class is Serializable, the return table list and both label
 * maps are written with it, and every element they hold must be serializable too.
 */
package com.valrotra.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serializable input settings for one processing job. Any ReturnTableMap held in returnTableList
 * is written along with it during Java serialization.
 */
public class JsonInputObjectModel implements Serializable {

	/**
	 * Keep this unchanged so models that were already serialized can still be read.
	 */
	private static final long serialVersionUID = 2914501962416050097L;
	private String jobProcessingId;
	private String returnCode;
	private String returnFilePath;
	private String entityCode;
	private String entityName;
	/**
	 * isBsr and isOtherDataExist are wrapper Booleans: null means unset, and using null directly
	 * in a condition throws NullPointerException on unboxing.
	 */
	private Boolean isBsr;
	private String propertyFilePath;
	private Boolean isOtherDataExist;
	private String returnFileToReadJson;
	private String formulaFileName;
	/**
	 * Starts null, unlike the two label maps below, so check it before iterating.
	 */
	private List<ReturnTableMap> returnTableList;
	/**
	 * Both label maps start empty, so callers can put entries without a null check unless a setter
	 * has replaced them with null. The getters hand out the live maps, not copies.
	 */
	private Map<String, String> errorCodeLabelMap = new HashMap<>();
	private Map<String, String> errorCodeBusinessLabelMap = new HashMap<>();
	private String returnName;
	private String headerJsonBSR;
	private String dataJasonFileName;

	public String getHeaderJsonBSR() {
		return headerJsonBSR;
	}

	public void setHeaderJsonBSR(String headerJsonBSR) {
		this.headerJsonBSR = headerJsonBSR;
	}

	public String getDataJasonFileName() {
		return dataJasonFileName;
	}

	public void setDataJasonFileName(String dataJasonFileName) {
		this.dataJasonFileName = dataJasonFileName;
	}

	public String getReturnName() {
		return returnName;
	}

	public void setReturnName(String returnName) {
		this.returnName = returnName;
	}

	/**
	 * Returns the stored list itself, which may be null; adding to it changes this model directly.
	 */
	public List<ReturnTableMap> getReturnTableList() {
		return returnTableList;
	}

	/**
	 * Stores the caller's list without copying it, so later changes the caller makes show up here.
	 */
	public void setReturnTableList(List<ReturnTableMap> returnTableList) {
		this.returnTableList = returnTableList;
	}

	public String getJobProcessingId() {
		return jobProcessingId;
	}

	public void setJobProcessingId(String jobProcessingId) {
		this.jobProcessingId = jobProcessingId;
	}

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public String getReturnFilePath() {
		return returnFilePath;
	}

	public void setReturnFilePath(String returnFilePath) {
		this.returnFilePath = returnFilePath;
	}

	public String getEntityCode() {
		return entityCode;
	}

	public void setEntityCode(String entityCode) {
		this.entityCode = entityCode;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	/**
	 * Because the getter is named getIsBsr, JavaBeans introspection sees a property called isBsr;
	 * an isBsr() getter would not be recognised for a Boolean wrapper, only for a primitive
	 * boolean.
	 */
	public Boolean getIsBsr() {
		return isBsr;
	}

	public void setIsBsr(Boolean isBsr) {
		this.isBsr = isBsr;
	}

	public String getPropertyFilePath() {
		return propertyFilePath;
	}

	public void setPropertyFilePath(String propertyFilePath) {
		this.propertyFilePath = propertyFilePath;
	}

	/**
	 * Follows the same getIs naming as getIsBsr, and returns null when unset, so test it against
	 * Boolean.TRUE instead of unboxing it.
	 */
	public Boolean getIsOtherDataExist() {
		return isOtherDataExist;
	}

	public void setIsOtherDataExist(Boolean isOtherDataExist) {
		this.isOtherDataExist = isOtherDataExist;
	}

	public String getReturnFileToReadJson() {
		return returnFileToReadJson;
	}

	public void setReturnFileToReadJson(String returnFileToReadJson) {
		this.returnFileToReadJson = returnFileToReadJson;
	}

	public String getFormulaFileName() {
		return formulaFileName;
	}

	public void setFormulaFileName(String formulaFileName) {
		this.formulaFileName = formulaFileName;
	}

	public Map<String, String> getErrorCodeLabelMap() {
		return errorCodeLabelMap;
	}

	/**
	 * Stores the caller's map without copying it, so the caller and this model share every later
	 * put or remove.
	 */
	public void setErrorCodeLabelMap(Map<String, String> errorCodeLabelMap) {
		this.errorCodeLabelMap = errorCodeLabelMap;
	}

	public Map<String, String> getErrorCodeBusinessLabelMap() {
		return errorCodeBusinessLabelMap;
	}

	/**
	 * Like the other label map setter, this keeps the given map itself, and replacing it drops
	 * every entry already put into the old one.
	 */
	public void setErrorCodeBusinessLabelMap(Map<String, String> errorCodeBusinessLabelMap) {
		this.errorCodeBusinessLabelMap = errorCodeBusinessLabelMap;
	}

}
