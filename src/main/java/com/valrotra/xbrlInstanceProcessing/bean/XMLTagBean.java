/*
 * Holds one parsed XML element: its tag name and text value, both passed through CsvUtility.trim
 * when set, the attribute list built by ReadXMLSAX, and the Context that ReadXMLSAX links to it
 * through contextRef after parsing.
 */
package com.valrotra.xbrlInstanceProcessing.bean;

import com.valrotra.util.CsvUtility;

import java.io.Serializable;
import java.util.List;

public class XMLTagBean  implements Serializable{

	private static final long serialVersionUID = -4855295404342701240L;
	
	private String tagName;
	private String tagValue;
	private List<XMLAttributeBean> attributeList;
	private Context context;
	
	public String getTagName() {
		return tagName;
	}
	public void setTagName(String tagName) {
		this.tagName = CsvUtility.trim(tagName);
	}
	public String getTagValue() {
		return tagValue;
	}
	public void setTagValue(String tagValue) {
		this.tagValue = CsvUtility.trim(tagValue);
	}
	public List<XMLAttributeBean> getAttributeList() {
		return attributeList;
	}
	public void setAttributeList(List<XMLAttributeBean> attributeList) {
		this.attributeList = attributeList;
	}
	public Context getContext() {
		return context;
	}
	public void setContext(Context context) {
		this.context = context;
	}
	
}
