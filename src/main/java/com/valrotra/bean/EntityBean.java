/*
 * Holds the details of one entity: names, code, contact data, audit fields and its related
 * returns. All eleven String setters pass their argument through CsvUtility.trim before storing
 * it. The Boolean, Date, UserMaster and Set setters store their argument exactly as given. The
 * class is Serializable, so an instance is written out together with every non-transient field it
 * refers to, including the users and the returns set. No method checks one field against another,
 * so setters can be called in any order.
 */
package com.valrotra.bean;

import com.valrotra.util.CsvUtility;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Bean holding the details of an entity.
 * 
 */
public class EntityBean implements Serializable {

	/**
	 * Java serialization compares this value when reading an instance back, so changing it makes
	 * earlier serialized EntityBean data fail to load with an InvalidClassException.
	 */
	private static final long serialVersionUID = -8054703039420202379L;

	/**
	 * Wrapper type, so the id is null until a caller sets it rather than defaulting to 0.
	 */
	private Long entityId;
	private String entityName;
	private String entityCode;
	private String entityShortName;
	private String entityNameBil;
	private String entityShortNameBil;
	private String entityAddress;
	private String entityEmailId;
	private String entityUrl;
	private String entityPhoneNo;
	/**
	 * A Boolean rather than a boolean, so it can be null as well as true or false; code that
	 * unboxes it must handle null first.
	 */
	private Boolean isActive;
	private java.util.Date createdOn;
	/**
	 * Refers to a whole UserMaster object rather than an id, so serializing this bean also
	 * serializes that user.
	 */
	private UserMaster createdBy;
	private java.util.Date lastModifiedOn;
	private UserMaster modifiedBy;
	private Date lastUpdatedOn;
	private Boolean registerStatus;
	/**
	 * Held by reference: the setter stores the caller's set and the getter hands back the same
	 * instance, so changes made through either side show up in both.
	 */
	private Set<Return> returns;
	private List<FileDetails> fileDetails;

	

	public Long getEntityId() {
		return entityId;
	}

	public void setEntityId(Long entityId) {
		this.entityId = entityId;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		// Every String setter in this class trims through CsvUtility before storing, so a value
		// read back may differ from the value passed in; the getters return the stored, trimmed
		// value.
		this.entityName = CsvUtility.trim(entityName);
	}

	public String getEntityCode() {
		return entityCode;
	}

	public void setEntityCode(String entityCode) {
		this.entityCode = CsvUtility.trim(entityCode);
	}

	public String getEntityShortName() {
		return entityShortName;
	}

	public void setEntityShortName(String entityShortName) {
		this.entityShortName = CsvUtility.trim(entityShortName);
	}

	public String getEntityAddress() {
		return entityAddress;
	}

	public void setEntityAddress(String entityAddress) {
		this.entityAddress = CsvUtility.trim(entityAddress);
	}

	/**
	 * The getter is named getIsActive because the property itself is called isActive and uses the
	 * Boolean wrapper type.
	 */
	public Boolean getIsActive() {
		return isActive;
	}

	public void setIsActive(Boolean isActive) {
		this.isActive = isActive;
	}

	public java.util.Date getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(java.util.Date createdOn) {
		this.createdOn = createdOn;
	}

	public UserMaster getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(UserMaster createdBy) {
		this.createdBy = createdBy;
	}

	public java.util.Date getLastModifiedOn() {
		return lastModifiedOn;
	}

	public void setLastModifiedOn(java.util.Date lastModifiedOn) {
		this.lastModifiedOn = lastModifiedOn;
	}

	public UserMaster getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(UserMaster modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public Date getLastUpdatedOn() {
		return lastUpdatedOn;
	}

	public void setLastUpdatedOn(Date lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}

	public String getEntityNameBil() {
		return entityNameBil;
	}

	public void setEntityNameBil(String entityNameBil) {
		// Trimmed the same way as entityName, so the two name variants are normalized alike.
		this.entityNameBil = CsvUtility.trim(entityNameBil);
	}

	public String getEntityShortNameBil() {
		return entityShortNameBil;
	}

	public void setEntityShortNameBil(String entityShortNameBil) {
		this.entityShortNameBil = CsvUtility.trim(entityShortNameBil);
	}

	public Boolean getRegisterStatus() {
		return registerStatus;
	}

	public void setRegisterStatus(Boolean registerStatus) {
		this.registerStatus = registerStatus;
	}

	/**
	 * Returns the live set rather than a copy; adding to it changes this bean's returns directly.
	 */
	public Set<Return> getReturns() {
		return returns;
	}

	public void setReturns(Set<Return> returns) {
		this.returns = returns;
	}

	public String getEntityEmailId() {
		return entityEmailId;
	}

	public void setEntityEmailId(String entityEmailId) {
		this.entityEmailId = CsvUtility.trim(entityEmailId);
	}

	public String getEntityUrl() {
		return entityUrl;
	}

	public void setEntityUrl(String entityUrl) {
		this.entityUrl = CsvUtility.trim(entityUrl);
	}

	public String getEntityPhoneNo() {
		return entityPhoneNo;
	}

	public void setEntityPhoneNo(String entityPhoneNo) {
		this.entityPhoneNo = CsvUtility.trim(entityPhoneNo);
	}

}
