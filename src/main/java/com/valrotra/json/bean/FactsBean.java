/*
 * Serializable record of one fact: a text value, integer table and ELR identifiers, a
 * DimensionBean, a language code and a data identifier. Its fields have no defaults or checks, so
 * unset fields stay null. CustomJsonBean holds these records in its facts list.
 */
package com.valrotra.json.bean;

import java.io.Serializable;

public class FactsBean implements Serializable{

	private static final long serialVersionUID = -3745376333353605048L;
	private String value;
	/**
	 * Integer wrappers rather than int, so a missing identifier is null, not 0.
	 */
	private Integer tableIdentifier;
	private Integer elrIdentifier;
	private DimensionBean dimensions;
	private String langCode;
	private String dataIdentifier;
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public Integer getTableIdentifier() {
		return tableIdentifier;
	}
	public void setTableIdentifier(Integer tableIdentifier) {
		this.tableIdentifier = tableIdentifier;
	}
	public Integer getElrIdentifier() {
		return elrIdentifier;
	}
	public void setElrIdentifier(Integer elrIdentifier) {
		this.elrIdentifier = elrIdentifier;
	}
	public DimensionBean getDimensions() {
		return dimensions;
	}
	public void setDimensions(DimensionBean dimensions) {
		this.dimensions = dimensions;
	}
	public String getLangCode() {
		return langCode;
	}
	public void setLangCode(String langCode) {
		this.langCode = langCode;
	}
	public String getDataIdentifier() {
		return dataIdentifier;
	}
	public void setDataIdentifier(String dataIdentifier) {
		this.dataIdentifier = dataIdentifier;
	}
	
}
