/*
 * Serializable root pairing one DocumentInfo with a list of FactsBean entries. Its accessors store
 * and return the given references directly, with no copying or checks.
 */
package com.valrotra.json.bean;

import java.io.Serializable;
import java.util.List;

public class CustomJsonBean implements Serializable{
	
	private static final long serialVersionUID = 420254068413201763L;
	private DocumentInfo documentInfo;
	private List<FactsBean> facts;
	public DocumentInfo getDocumentInfo() {
		return documentInfo;
	}
	public void setDocumentInfo(DocumentInfo documentInfo) {
		this.documentInfo = documentInfo;
	}
	public List<FactsBean> getFacts() {
		return facts;
	}
	
	public void setFacts(List<FactsBean> facts) {
		this.facts = facts;
	} 
 
}
