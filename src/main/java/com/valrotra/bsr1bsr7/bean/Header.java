/*
 * Serializable holder for a split character, an end marker and a list of HeaderDetail entries.
 * Each accessor stores or returns its field as given, with no checks or defaults.
 */
package com.valrotra.bsr1bsr7.bean;

import java.io.Serializable;
import java.util.List;

/**
 * <h1>Header</h1>
 * <p>
 * <b>Purpose: </b> Header.java is being used to store details of header
 *
 */
public class Header implements Serializable {

	private static final long serialVersionUID = 1416064139834540956L;

	private String splitChar;

	private String endsWith;

	/**
	 * The setter keeps the caller's list itself, so later changes to that list show through the
	 * getter.
	 */
	private List<HeaderDetail> headerDetail;

	public String getSplitChar() {
		return splitChar;
	}

	public void setSplitChar(String splitChar) {
		this.splitChar = splitChar;
	}

	public String getEndsWith() {
		return endsWith;
	}

	public void setEndsWith(String endsWith) {
		this.endsWith = endsWith;
	}

	public List<HeaderDetail> getHeaderDetail() {
		return headerDetail;
	}

	public void setHeaderDetail(List<HeaderDetail> headerDetail) {
		this.headerDetail = headerDetail;
	}
}
