/*
 * JAXB binds identifier and value as XML attributes through the annotated getters. Each stays null
 * when its attribute is missing, and nothing here checks the pair.
 */
package com.valrotra.bean;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * One rowInfo of rowInfos: the table row whose cell equals value is collected under identifier.
 */
public class RowInfo implements Serializable {

	private static final long serialVersionUID = -1407295846730312594L;

	private String identifier;
	private String value;

	@XmlAttribute
	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	@XmlAttribute
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
