/*
 * Maps one error-code row to a plain bean that JPA fills through its fields, because the @Id sits
 * on a field. Callers then read the technical and business codes through the getters, and nothing
 * here checks or changes them.
 */
package com.valrotra.bean;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * JPA entity for TBL_ERROR_CODE_DETAIL: the technical error code the rules raise and the business
 * error code shown for it.
 */
@Entity
@Table(name = "TBL_ERROR_CODE_DETAIL")
public class ErrorCodeDetail implements Serializable {

	/**
	 * Keep this unchanged so instances that were already serialized can still be read after
	 * compatible changes.
	 */
	private static final long serialVersionUID = 1268842707318930855L;

	@Id
	@Column(name = "ERROR_CODE_DETAIL_ID")
	private Long errorCodeDetailId;

	@Column(name = "TECHNICAL_ERROR_CODE")
	private String technicalErrorCode;

	@Column(name = "BUSINESS_ERROR_CODE")
	private String businessErrorCode;

	public Long getErrorCodeDetailId() {
		return errorCodeDetailId;
	}

	public void setErrorCodeDetailId(Long errorCodeDetailId) {
		this.errorCodeDetailId = errorCodeDetailId;
	}

	public String getTechnicalErrorCode() {
		return technicalErrorCode;
	}

	public void setTechnicalErrorCode(String technicalErrorCode) {
		this.technicalErrorCode = technicalErrorCode;
	}

	public String getBusinessErrorCode() {
		return businessErrorCode;
	}

	public void setBusinessErrorCode(String businessErrorCode) {
		this.businessErrorCode = businessErrorCode;
	}

	@Override
	public String toString() {
		// Prints all three fields, and an unset field appears as the text null.
		return "ErrorCodeDetail [errorCodeDetailId=" + errorCodeDetailId + ", technicalErrorCode=" + technicalErrorCode
				+ ", businessErrorCode=" + businessErrorCode + "]";
	}

}
