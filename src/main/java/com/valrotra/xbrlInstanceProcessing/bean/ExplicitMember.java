/*
 * Holds one explicit dimension member of a context: the dimension attribute and the domain text,
 * each passed through CsvUtility.trim when set.
 */
package com.valrotra.xbrlInstanceProcessing.bean;

import com.valrotra.util.CsvUtility;

import java.io.Serializable;

public class ExplicitMember implements Serializable {
    
	private static final long serialVersionUID = -4804937090012675074L;
    private String dimension;
	private String domain ;
	public String getDimension() {
		return dimension;
	}
	public void setDimension(String dimension) {
		this.dimension = CsvUtility.trim(dimension);
	}
	public String getDomain() {
		return domain;
	}
	public void setDomain(String domain) {
		this.domain = CsvUtility.trim(domain);
	}
	
}
