/*
 * Carries one data value together with the keys that place it: a table id, element tag, column
 * tag, language code and block number. It is a Serializable bean with no logic beyond its setters.
 */
package com.valrotra.excelProcessing.bean;

import com.valrotra.util.CsvUtility;

import java.io.Serializable;

/**
 * Every String setter passes its value through CsvUtility.trim. The stored value is what the getters
 * return. tblId and blockNumber stay 0 until set.
 */
public class Data implements Serializable {

	/**
	 * Changing this constant makes instances serialized earlier fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 8329494748995256939L;
	private int tblId;
	private String eleTag;
	private String colTag;
	private String langCode;
	private String value;
	private int blockNumber;

	public int getTblId() {
		return tblId;
	}

	public void setTblId(int tblId) {
		this.tblId = tblId;
	}

	public String getEleTag() {
		return eleTag;
	}

	public void setEleTag(String eleTag) {
		this.eleTag = CsvUtility.trim(eleTag);
	}
	
	

	public String getColTag() {
		return colTag;
	}

	public void setColTag(String colTag) {
		this.colTag = CsvUtility.trim(colTag);
	}

	public String getLangCode() {
		return langCode;
	}

	public void setLangCode(String langCode) {
		this.langCode = CsvUtility.trim(langCode);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = CsvUtility.trim(value);
	}

	public int getBlockNumber() {
		return blockNumber;
	}

	public void setBlockNumber(int blockNumber) {
		this.blockNumber = blockNumber;
	}
	
	

}
