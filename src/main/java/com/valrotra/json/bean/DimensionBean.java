/*
 * Serializable holder for one dimension: a concept string plus lists of typed and explicit
 * members, each stored and returned as given.
 */
package com.valrotra.json.bean;

import java.io.Serializable;
import java.util.List;

public class DimensionBean implements Serializable {

	private static final long serialVersionUID = 2061910034754156579L;
	private String concept;
	/**
	 * The two member lists are independent, and either one stays null if its setter is never
	 * called.
	 */
	private List<TypedMemberBean> typedMember;
	private List<ExplicitMemberBean> explicitMember;
	public String getConcept() {
		return concept;
	}
	public void setConcept(String concept) {
		this.concept = concept;
	}
	public List<TypedMemberBean> getTypedMember() {
		return typedMember;
	}
	public void setTypedMember(List<TypedMemberBean> typedMember) {
		this.typedMember = typedMember;
	}
	public List<ExplicitMemberBean> getExplicitMember() {
		return explicitMember;
	}
	public void setExplicitMember(List<ExplicitMemberBean> explicitMember) {
		this.explicitMember = explicitMember;
	}
	
	

}
