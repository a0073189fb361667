/*
 * The map is stored and returned as given, without a copy. It starts null, so a request built
 * without setLabelKeyMap carries no map at all.
 */
package com.valrotra.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * Request body of a value-check API call. labelKeyMap maps each cell position to its cell value.
 */
public class ValueCheckRequestFieldPosition implements Serializable {

	private static final long serialVersionUID = -8115530646073592497L;

	private Map<String, String> labelKeyMap;

	public Map<String, String> getLabelKeyMap() {
		return labelKeyMap;
	}

	public void setLabelKeyMap(Map<String, String> labelKeyMap) {
		this.labelKeyMap = labelKeyMap;
	}

}
