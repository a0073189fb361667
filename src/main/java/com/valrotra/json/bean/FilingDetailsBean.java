/*
 * Serializable set of filing metadata strings covering return, entity, reporting period,
 * frequency, rounding, upload and taxonomy details. Most fields start null. Six fields carry
 * preset values until their setters overwrite them: nillable, fileType, unitRef, uploadChannel,
 * taxonomyVersion and nillableComments. Every accessor stores or returns the string as given, with
 * no parsing, trimming or validation, so dates and identifiers stay raw text.
 */
package com.valrotra.json.bean;

import java.io.Serializable;

public class FilingDetailsBean implements Serializable{
	
	private static final long serialVersionUID = 7435829789121422428L;
	private String returnProp;
	private String returnName;
	private String returnCode;
	/**
	 * Reporting start and end dates are kept in whatever string format the caller supplies.
	 */
	private String reportingStartDate;
	private String entityName;
	private String entityCode;
	private String reportingEndDate;
	private String reportingFreq;
	/**
	 * levelofRounding is text, not a number; nothing here converts it.
	 */
	private String levelofRounding;
	private String specialEconomicZone;
	private String filingNumber;
	private String entityId;
	/**
	 * frequncyCode and frequncyId keep this spelling in their accessor names, so bean property
	 * names derived from those accessors carry it too.
	 */
	private String frequncyCode;
	
	private String uploadedDate;
	/**
	 * Defaults to N until setNillable is called. That setter sits near the end of the class, after
	 * the other accessors.
	 */
	private String nillable="N";
	
	private String auditFlag;
	private String frequncyId;
	private String returnId;
	/**
	 * fileType defaults to JSON. Its setter is also placed at the end of the class.
	 */
	private String fileType="JSON";
	/**
	 * unitRef and uploadChannel default to ACTUALS and WEB, and their setters replace these
	 * defaults, even with null.
	 */
	private String unitRef="ACTUALS";
	private String uploadChannel="WEB";
	
	/**
	 * Empty-string defaults, so these two getters return "" rather than null when never set.
	 */
	private String taxonomyVersion="";
	private String nillableComments="";
	private String frequencyName;
	private String uploadFileName;
	
	
	
	/**
	 * Accessors do not follow field order. Each getter returns its field, and each setter assigns
	 * it directly.
	 */
	public String getUploadFileName() {
		return uploadFileName;
	}

	public void setUploadFileName(String uploadFileName) {
		this.uploadFileName = uploadFileName;
	}

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public String getFrequncyCode() {
		return frequncyCode;
	}

	public void setFrequncyCode(String frequncyCode) {
		this.frequncyCode = frequncyCode;
	}

	public String getUploadedDate() {
		return uploadedDate;
	}

	public void setUploadedDate(String uploadedDate) {
		this.uploadedDate = uploadedDate;
	}

	public String getNillable() {
		return nillable;
	}



	

	public String getAuditFlag() {
		return auditFlag;
	}

	public void setAuditFlag(String auditFlag) {
		this.auditFlag = auditFlag;
	}

	public String getFrequncyId() {
		return frequncyId;
	}

	public void setFrequncyId(String frequncyId) {
		this.frequncyId = frequncyId;
	}

	public String getReturnId() {
		return returnId;
	}

	public void setReturnId(String returnId) {
		this.returnId = returnId;
	}

	public String getFileType() {
		return fileType;
	}

	public String getReturnProp() {
		return returnProp;
	}

	public void setReturnProp(String returnProp) {
		this.returnProp = returnProp;
	}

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

	public String getReportingStartDate() {
		return reportingStartDate;
	}

	public void setReportingStartDate(String reportingStartDate) {
		this.reportingStartDate = reportingStartDate;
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

	public String getReportingEndDate() {
		return reportingEndDate;
	}

	public void setReportingEndDate(String reportingEndDate) {
		this.reportingEndDate = reportingEndDate;
	}

	public String getReportingFreq() {
		return reportingFreq;
	}

	public void setReportingFreq(String reportingFreq) {
		this.reportingFreq = reportingFreq;
	}

	public String getFilingNumber() {
		return filingNumber;
	}

	public void setFilingNumber(String filingNumber) {
		this.filingNumber = filingNumber;
	}

	public String getUnitRef() {
		return unitRef;
	}

	public void setUnitRef(String unitRef) {
		this.unitRef = unitRef;
	}

	public String getTaxonomyVersion() {
		return taxonomyVersion;
	}

	public void setTaxonomyVersion(String taxonomyVersion) {
		this.taxonomyVersion = taxonomyVersion;
	}

	public String getNillableComments() {
		return nillableComments;
	}

	public void setNillableComments(String nillableComments) {
		this.nillableComments = nillableComments;
	}

	public String getUploadChannel() {
		return uploadChannel;
	}

	public void setUploadChannel(String uploadChannel) {
		this.uploadChannel = uploadChannel;
	}

	public String getFrequencyName() {
		return frequencyName;
	}

	public void setFrequencyName(String frequencyName) {
		this.frequencyName = frequencyName;
	}

	public String getLevelofRounding() {
		return levelofRounding;
	}

	public void setLevelofRounding(String levelofRounding) {
		this.levelofRounding = levelofRounding;
	}

	public String getSpecialEconomicZone() {
		return specialEconomicZone;
	}

	public void setSpecialEconomicZone(String specialEconomicZone) {
		this.specialEconomicZone = specialEconomicZone;
	}


	public void setNillable(String nillable) {
		this.nillable = nillable;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	
	

}
