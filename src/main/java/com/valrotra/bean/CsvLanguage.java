/*
 * Wraps the code attribute of one language element; setCode passes the value through
 * CsvUtility.trim, so getCode returns that result rather than the raw text.
 */
package com.valrotra.bean;

import com.valrotra.util.CsvUtility;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAttribute;

public class CsvLanguage implements Serializable 
{
	private static final long serialVersionUID = -5541724008182429366L;
	
	private String code;

	@XmlAttribute
	public String getCode() 
	{
		return code;
	}

	public void setCode(String code) 
	{
		this.code = CsvUtility.trim(code);
	}

	@Override
	public String toString() {
		return "CsvLanguage [code=" + code + "]";
	}
	
	

}
