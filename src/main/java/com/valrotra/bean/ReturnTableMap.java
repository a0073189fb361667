/*
 * Records one table belonging to a return as a row of TBL_RETURN_TABLE_MAP, holding its code,
 * name, active, optional and business-rule flags, and timestamps. Two constructors fill the
 * columns, one of them leaving the return reference null, and accessors read and write fields
 * directly. equals and hashCode identify an instance by its return, table code and table name, not
 * by the generated id. Jackson serialization omits any field that is null.
 */
package com.valrotra.bean;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "TBL_RETURN_TABLE_MAP")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ReturnTableMap implements Serializable {

	private static final long serialVersionUID = -2616816777670064980L;

	/**
	 * The database generates the value on insert. The field is named Id, while the constructor and
	 * setter parameters are id, so the unqualified assignment Id = id still targets the field.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	private Long Id;

	/**
	 * Loading a row always loads its Return as well. DETACH is the only cascade, so detaching this
	 * entity also detaches that Return, while persist, merge and remove do not propagate to it.
	 */
	@ManyToOne(cascade = CascadeType.DETACH, fetch = FetchType.EAGER)
	@JoinColumn(name = "RETURN_ID_FK")
	private Return returnIdFk;

	@Column(name = "TABLE_CODE")
	private String tableCode;

	@Column(name = "TABLE_NAME")
	private String tableName;

	/**
	 * Wrapper Booleans may be null, and such nulls are dropped from JSON output rather than
	 * written as false.
	 */
	@Column(name = "IS_ACTIVE")
	private Boolean isActive;

	@Column(name = "IS_OPTIONAL")
	private Boolean isOptional;

	@Column(name = "IS_BUSINESS_RULE_APPLICABLE")
	private Boolean isBusinessRuleApplication;

	@Column(name = "CREATED_ON")
	private Date createdOn;

	@Column(name = "LAST_MODIFIED_ON")
	private Date lastModifiedOn;

	public ReturnTableMap() {
		super();
	}

	/**
	 * Leaves returnIdFk null, so equals and hashCode treat the return part as null until
	 * setReturnIdFk is called.
	 */
	public ReturnTableMap(Long id, String tableCode, String tableName, Boolean isActive, Boolean isOptional,
			Boolean isBusinessRuleApplication, Date createdOn, Date lastModifiedOn) {
		super();
		Id = id;
		this.tableCode = tableCode;
		this.tableName = tableName;
		this.isActive = isActive;
		this.isOptional = isOptional;
		this.isBusinessRuleApplication = isBusinessRuleApplication;
		this.createdOn = createdOn;
		this.lastModifiedOn = lastModifiedOn;
	}

	public ReturnTableMap(Long id, Return returnIdFk, String tableCode, String tableName, Boolean isActive,
			Boolean isOptional, Boolean isBusinessRuleApplication, Date createdOn, Date lastModifiedOn) {
		super();
		Id = id;
		this.returnIdFk = returnIdFk;
		this.tableCode = tableCode;
		this.tableName = tableName;
		this.isActive = isActive;
		this.isOptional = isOptional;
		this.isBusinessRuleApplication = isBusinessRuleApplication;
		this.createdOn = createdOn;
		this.lastModifiedOn = lastModifiedOn;
	}

	public Long getId() {
		return Id;
	}

	public void setId(Long id) {
		Id = id;
	}

	public Return getReturnIdFk() {
		return returnIdFk;
	}

	public void setReturnIdFk(Return returnIdFk) {
		this.returnIdFk = returnIdFk;
	}

	public String getTableCode() {
		return tableCode;
	}

	public void setTableCode(String tableCode) {
		this.tableCode = tableCode;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public Boolean getIsActive() {
		return isActive;
	}

	public void setIsActive(Boolean isActive) {
		this.isActive = isActive;
	}

	public Boolean getIsOptional() {
		return isOptional;
	}

	public void setIsOptional(Boolean isOptional) {
		this.isOptional = isOptional;
	}

	public Boolean getIsBusinessRuleApplication() {
		return isBusinessRuleApplication;
	}

	public void setIsBusinessRuleApplication(Boolean isBusinessRuleApplication) {
		this.isBusinessRuleApplication = isBusinessRuleApplication;
	}

	public Date getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(Date createdOn) {
		this.createdOn = createdOn;
	}

	public Date getLastModifiedOn() {
		return lastModifiedOn;
	}

	public void setLastModifiedOn(Date lastModifiedOn) {
		this.lastModifiedOn = lastModifiedOn;
	}

	/**
	 * Uses the same three fields as equals, so equal objects always hash alike, and a null field
	 * contributes 0. Example: with all three null the result is 31*(31*(31*1+0)+0)+0 = 29791.
	 * These fields are mutable, so changing any of them after the object is stored in a hash set
	 * or used as a map key strands it under its old hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (returnIdFk == null ? 0 : returnIdFk.hashCode());
		result = prime * result + (tableCode == null ? 0 : tableCode.hashCode());
		result = prime * result + (tableName == null ? 0 : tableName.hashCode());
		return result;
	}

	/**
	 * getClass comparison makes any subclass instance unequal to this class. Id, flags and dates
	 * are ignored, so two rows with different Ids but the same return, code and name are equal,
	 * and a HashSet keeps only one of them. The return part delegates to Return.equals.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ReturnTableMap other = (ReturnTableMap) obj;
		if (returnIdFk == null) {
			if (other.returnIdFk != null)
				return false;
		} else if (!returnIdFk.equals(other.returnIdFk))
			return false;
		if (tableCode == null) {
			if (other.tableCode != null)
				return false;
		} else if (!tableCode.equals(other.tableCode))
			return false;
		if (tableName == null) {
			if (other.tableName != null)
				return false;
		} else if (!tableName.equals(other.tableName))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return new StringBuilder().append("ReturnTableMap [Id=").append(Id).append(", returnIdFk=").append(returnIdFk)
				.append(", tableCode=").append(tableCode).append(", tableName=").append(tableName).append(", isActive=")
				.append(isActive).append(", isOptional=").append(isOptional).append(", isBusinessRuleApplication=")
				.append(isBusinessRuleApplication).append(", createdOn=").append(createdOn).append(", lastModifiedOn=")
				.append(lastModifiedOn).append("]").toString();
	}

}
