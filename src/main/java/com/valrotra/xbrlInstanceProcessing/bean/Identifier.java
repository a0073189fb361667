/*
 * Holds a context's entity identifier: the scheme attribute and the identifier text, both passed
 * through CsvUtility.trim when set.
 */
package com.valrotra.xbrlInstanceProcessing.bean;

import com.valrotra.util.CsvUtility;

import java.io.Serializable;

public class Identifier implements Serializable {

	private static final long serialVersionUID = 8230154711086239218L;

	private String scheme;
	private String identifierValue;

	public String getScheme() {
		return scheme;
	}

	public void setScheme(String scheme) {
		this.scheme = CsvUtility.trim(scheme);
	}

	public String getIdentifierValue() {
		return identifierValue;
	}

	public void setIdentifierValue(String identifierValue) {
		this.identifierValue = CsvUtility.trim(identifierValue);
	}

}
