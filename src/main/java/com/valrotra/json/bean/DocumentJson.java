/*
 * A single-field wrapper whose documentInfo is null until set; keep serialVersionUID at 1L so
 * instances already serialized still read.
 */
package com.valrotra.json.bean;

import java.io.Serializable;

/**
 * Carries the same documentInfo as CustomJsonBean, without the facts list.
 */
public class DocumentJson implements Serializable{
	
	
	
	private static final long serialVersionUID = 1L;
	private DocumentInfo documentInfo;
	
	
	public DocumentInfo getDocumentInfo() {
		return documentInfo;
	}
	public void setDocumentInfo(DocumentInfo documentInfo) {
		this.documentInfo = documentInfo;
	}

	

}
