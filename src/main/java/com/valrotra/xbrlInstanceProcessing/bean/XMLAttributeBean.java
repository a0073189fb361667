package com.valrotra.xbrlInstanceProcessing.bean;

import com.valrotra.util.CsvUtility;

import java.io.Serializable;

/**
 * Holds one attribute's name and value.
 */
public class XMLAttributeBean implements Serializable {

	private static final long serialVersionUID = 7326134690856853339L;
	private String attName;
	private String attValue;
	
	public String getAttName() {
		return attName;
	}
	public void setAttName(String attName) {
		this.attName = CsvUtility.trim(attName);
	}
	public String getAttValue() {
		return attValue;
	}
	public void setAttValue(String attValue) {
		// Set the name before the value. Otherwise an xlink:href value is also passed through
		// CsvUtility.trim.
		if(attName != null && attName.equalsIgnoreCase(ReadXMLSAX.HREF_ATTR)) {
			this.attValue = attValue;
		} else {
			this.attValue = CsvUtility.trim(attValue);
		}
	}
	
}
