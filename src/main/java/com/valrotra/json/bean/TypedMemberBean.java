package com.valrotra.json.bean;

import com.valrotra.util.CsvUtility;

import java.io.Serializable;

public class TypedMemberBean implements Serializable {

	private static final long serialVersionUID = -5802326580063034996L;
	private String typedMember;
	private String typedValue;
	public String getTypedMember() {
		return typedMember;
	}
	public void setTypedMember(String typedMember) {
		// Both setters pass input through CsvUtility.trim. The getters return that stored
		// form, which can differ from what was passed in.
		this.typedMember = CsvUtility.trim(typedMember);
	}
	public String getTypedValue() {
		return typedValue;
	}
	public void setTypedValue(String typedValue) {
		this.typedValue = CsvUtility.trim(typedValue);
	}
	
	

}
