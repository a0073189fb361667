/*
 * Pairs an upload id with a list of strings to check for duplicates; the boxed Long may be null,
 * and the list is stored by reference, not copied.
 */
package com.valrotra.bean;

import java.io.Serializable;
import java.util.List;

public class DuplicateCheckBean implements Serializable{
	
	private static final long serialVersionUID = -2151024548592838703L;
	private Long uploadId;
	private List<String> duplicateCheckList;
	public Long getUploadId() {
		return uploadId;
	}
	public void setUploadId(Long uploadId) {
		this.uploadId = uploadId;
	}
	public List<String> getDuplicateCheckList() {
		return duplicateCheckList;
	}
	public void setDuplicateCheckList(List<String> duplicateCheckList) {
		this.duplicateCheckList = duplicateCheckList;
	}
	
	
	
}
