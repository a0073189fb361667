/*
 * Maps one row of TBL_ERROR_VERSION_CHANNEL_MAP as a JPA entity, linking an ErrorCodeDetail to a
 * ReturnTemplate. Two Boolean columns record whether that link is active for web form based filing
 * and for file based filing. Both associations are loaded eagerly, so reading a mapping also loads
 * the error code detail and the return template. Because the annotations sit on fields, JPA reads
 * and writes the fields directly, and the getters and setters are for application code only.
 */
package com.valrotra.bean;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "TBL_ERROR_VERSION_CHANNEL_MAP")
public class ErrorVersionChannelMapping implements Serializable {

	private static final long serialVersionUID = -6305709526119023051L;

	/**
	 * The id has no generation strategy, so the application has to assign it before the entity is
	 * persisted.
	 */
	@Id
	@Column(name = "ERROR_VERSION_CHANNEL_MAP_ID")
	private Long errorVersionChannelMappingId;

	/**
	 * EAGER loading means these related rows are fetched together with the mapping, so they are
	 * available after the persistence context is closed.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "ERROR_CODE_DETAIL_ID_FK")
	private ErrorCodeDetail errorCodeDetailIdFk;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "RETURN_TEMPLATE_ID_FK")
	private ReturnTemplate returnTemplateIdFk;

	/**
	 * The two channel flags are separate nullable columns, so a mapping can be active for one
	 * channel, both channels or neither.
	 */
	@Column(name = "IS_ACT_FOR_WEB_FORM_BASED_FIL")
	private Boolean isActiveForWebFormBasedFiling;

	@Column(name = "IS_ACTIVE_FOR_FILE_BASED_FIL")
	private Boolean isActiveForFileBasedFiling;

	
	public Long getErrorVersionChannelMappingId() {
		return errorVersionChannelMappingId;
	}

	public void setErrorVersionChannelMappingId(Long errorVersionChannelMappingId) {
		this.errorVersionChannelMappingId = errorVersionChannelMappingId;
	}
	

	public ErrorCodeDetail getErrorCodeDetailIdFk() {
		return errorCodeDetailIdFk;
	}

	public void setErrorCodeDetailIdFk(ErrorCodeDetail errorCodeDetailIdFk) {
		this.errorCodeDetailIdFk = errorCodeDetailIdFk;
	}

	public ReturnTemplate getReturnTemplateIdFk() {
		return returnTemplateIdFk;
	}

	public void setReturnTemplateIdFk(ReturnTemplate returnTemplateIdFk) {
		this.returnTemplateIdFk = returnTemplateIdFk;
	}

	public Boolean getIsActiveForWebFormBasedFiling() {
		return isActiveForWebFormBasedFiling;
	}

	public void setIsActiveForWebFormBasedFiling(Boolean isActiveForWebFormBasedFiling) {
		this.isActiveForWebFormBasedFiling = isActiveForWebFormBasedFiling;
	}

	public Boolean getIsActiveForFileBasedFiling() {
		return isActiveForFileBasedFiling;
	}

	public void setIsActiveForFileBasedFiling(Boolean isActiveForFileBasedFiling) {
		this.isActiveForFileBasedFiling = isActiveForFileBasedFiling;
	}

	@Override
	public String toString() {
		// Concatenates the two associated entities, which calls their own toString methods; the
		// output therefore depends on how those classes print themselves.
		return "ErrorVersionChannelMapping [errorVersionChannelMappingId=" + errorVersionChannelMappingId
				+ ", errorCodeDetailIdFk=" + errorCodeDetailIdFk + ", returnTemplateIdFk=" + returnTemplateIdFk
				+ ", isActiveForWebFormBasedFiling=" + isActiveForWebFormBasedFiling + ", isActiveForFileBasedFiling="
				+ isActiveForFileBasedFiling + "]";
	}

	


}
