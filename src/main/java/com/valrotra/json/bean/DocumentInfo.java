/*
 * Serializable wrapper holding one FilingDetailsBean, which is reached from CustomJsonBean as its
 * documentInfo.
 */
package com.valrotra.json.bean;

import java.io.Serializable;

public class DocumentInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	private FilingDetailsBean filingDetails;

	public FilingDetailsBean getFilingDetails() {
		return filingDetails;
	}

	public void setFilingDetails(FilingDetailsBean filingDetails) {
		this.filingDetails = filingDetails;
	}

}
