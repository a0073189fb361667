/*
 * Serializable bean for one XBRL context. Every field is a plain get and set except id, which
 * passes through CsvUtility.trim on the way in.
 */
package com.valrotra.xbrlInstanceProcessing.bean;

import com.valrotra.util.CsvUtility;

import java.io.Serializable;
import java.util.List;

/**
 * One XBRL context: its id, entity identifier, period and explicit members, as ContextPreparer
 * fills them.
 */
public class Context implements Serializable {

	private static final long serialVersionUID = -1157618340623389713L;
	private String id;
	private Identifier identifier;
	private Period period;
	private List<ExplicitMember> explicitMemberList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		// getId returns the value as CsvUtility.trim left it, not the raw text passed in.
		this.id = CsvUtility.trim(id);
	}

	public Identifier getIdentifier() {
		return identifier;
	}

	public void setIdentifier(Identifier identifier) {
		this.identifier = identifier;
	}

	public Period getPeriod() {
		return period;
	}

	public void setPeriod(Period period) {
		this.period = period;
	}

	public List<ExplicitMember> getExplicitMemberList() {
		return explicitMemberList;
	}

	public void setExplicitMemberList(List<ExplicitMember> explicitMemberList) {
		// The list is stored as given, not copied, so later changes to it show through
		// getExplicitMemberList.
		this.explicitMemberList = explicitMemberList;
	}

}
