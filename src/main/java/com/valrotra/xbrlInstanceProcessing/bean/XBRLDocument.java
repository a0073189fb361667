/*
 * Serializable holder of the two string maps read from an XBRL instance. Both are stored and
 * returned as the same map objects, without copying, and are null until set.
 */
package com.valrotra.xbrlInstanceProcessing.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * Result of XMLRead: tagMap holds the tag values (the schemaRef href, or each tag as JSON with its
 * context when context info is asked for), xbrlTagAttributeMap the attributes of the xbrl tag.
 */
public class XBRLDocument implements Serializable {

	private static final long serialVersionUID = 4518872046131358021L;
	private Map<String, String> tagMap;
	private Map<String, String> xbrlTagAttributeMap;

	public Map<String, String> getTagMap() {
		return tagMap;
	}

	public void setTagMap(Map<String, String> tagMap) {
		this.tagMap = tagMap;
	}

	public Map<String, String> getXbrlTagAttributeMap() {
		return xbrlTagAttributeMap;
	}

	public void setXbrlTagAttributeMap(Map<String, String> xbrlTagAttributeMap) {
		this.xbrlTagAttributeMap = xbrlTagAttributeMap;
	}

}
