/*
 * Links one label for file-based filing to one ErrorCodeDetail row through the
 * ERROR_CODE_DETAIL_ID_FK column. Loading a mapping loads its detail at the same time, so the
 * technical and business codes are at hand without a separate lookup.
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

/**
 * Each row gives the label shown in file-based filing for one error code detail.
 */
@Entity
@Table(name = "TBL_ERROR_CODE_LABEL_MAP")
public class ErrorCodeLabelMapping implements Serializable {

	private static final long serialVersionUID = 5527694090146311218L;

	@Id
	@Column(name = "ERROR_CODE_LABEL_MAP_ID")
	private Long errorCodeLabelMappingId;

	/**
	 * Many mappings may point at one detail. EAGER fetch reads the detail together with the
	 * mapping, so its getters and toString still work once the persistence context is closed.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "ERROR_CODE_DETAIL_ID_FK")
	private ErrorCodeDetail errorCodeDetailIdFk;

	@Column(name = "ERROR_KEY_LABEL_FOR_FILE_BASED")
	private String errorKeyLabelForFileBased;

	public Long getErrorCodeLabelMappingId() {
		return errorCodeLabelMappingId;
	}

	public void setErrorCodeLabelMappingId(Long errorCodeLabelMappingId) {
		this.errorCodeLabelMappingId = errorCodeLabelMappingId;
	}

	public ErrorCodeDetail getErrorCodeDetailIdFk() {
		return errorCodeDetailIdFk;
	}

	public void setErrorCodeDetailIdFk(ErrorCodeDetail errorCodeDetailIdFk) {
		this.errorCodeDetailIdFk = errorCodeDetailIdFk;
	}

	public String getErrorKeyLabelForFileBased() {
		return errorKeyLabelForFileBased;
	}

	public void setErrorKeyLabelForFileBased(String errorKeyLabelForFileBased) {
		this.errorKeyLabelForFileBased = errorKeyLabelForFileBased;
	}

	@Override
	public String toString() {
		// Calls the detail's own toString, so the output nests an ErrorCodeDetail [...] block
		// inside this one.
		return "ErrorCodeLabelMapping [errorCodeLabelMappingId=" + errorCodeLabelMappingId + ", errorCodeDetailIdFk="
				+ errorCodeDetailIdFk + ", errorKeyLabelForFileBased=" + errorKeyLabelForFileBased + "]";
	}

}
