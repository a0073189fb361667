/*
 * Builds Context objects from XMLTagBeans, one tag per call. A context tag starts a new Context.
 * The identifier, startDate, endDate, instant and explicitMember tags then fill in the Context
 * passed back in. The caller must therefore feed tags in document order and pass the Context
 * returned by each call into the next. isContextTag and isContextObjTag tell which tag names
 * belong to a context. The two preparer methods add the tag and attribute names these steps need
 * to the lists given to the reader.
 */
package com.valrotra.xbrlInstanceProcessing.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContextPreparer implements Serializable {

	private static final long serialVersionUID = 5836414908248087424L;
	// Names of tags and attributes
	private final String CONTEXT = "context";
	private final String ATT_CONTEXT_ID = "id";
	public static final String ATT_CONTEXT_REF = "contextRef";
	private final String IDENTIFIER = "identifier";
	private final String ATT_IDENTIFIER_SCHEME = "scheme";
	private final String START_DATE = "startDate";
	private final String END_DATE = "endDate";
	private final String INSTANT = "instant";
	private final String EXPLICIT_MEMBER = "explicitMember";
	private final String ATT_DIMENSION = "dimension";
	private final String TYPED_MEMBER = "typedMember";

	public Context initializeObj(XMLTagBean xmlTagBean, Context context) throws NullPointerException {

		if (xmlTagBean == null) {
			return null;
		}

		List<XMLAttributeBean> attributeList = null;
		// The switch matches tag names exactly, including case. Other tags, typedMember among
		// them, leave the passed Context unchanged and return it.
		switch (xmlTagBean.getTagName()) {
		case CONTEXT:
			// A fresh Context replaces the one passed in, so the caller must already hold the
			// previous one. If several id attributes are present, the last one wins.
			context = new Context();
			attributeList = xmlTagBean.getAttributeList();
			if (attributeList != null && !attributeList.isEmpty()) {
				for (XMLAttributeBean attributeBean : attributeList) {
					if (attributeBean.getAttName().equalsIgnoreCase(ATT_CONTEXT_ID)) {
						context.setId(attributeBean.getAttValue());
					}
				}
			}
			break;

		case IDENTIFIER:
			// Child tags need an open Context and fail loudly rather than being dropped.
			if (context == null) {
				throw new NullPointerException("Context object can not be null while storing identifier");
			}
			Identifier identifier = new Identifier();
			attributeList = xmlTagBean.getAttributeList();
			if (attributeList != null && !attributeList.isEmpty()) {
				for (XMLAttributeBean attributeBean : attributeList) {
					if (attributeBean.getAttName().equalsIgnoreCase(ATT_IDENTIFIER_SCHEME)) {
						identifier.setScheme(attributeBean.getAttValue());
					}
				}
			}
			identifier.setIdentifierValue(xmlTagBean.getTagValue());
			context.setIdentifier(identifier);
			break;

		case START_DATE:
			if (context == null) {
				throw new NullPointerException("context object can not be null while storing identifier");
			}
			// Reusing an existing Period lets separate startDate and endDate tags end up in one
			// Period.
			Period period = context.getPeriod();
			if (period == null) {
				period = new Period();
			}
			period.setStartDate(xmlTagBean.getTagValue());
			context.setPeriod(period);
			break;

		case END_DATE:
			if (context == null) {
				throw new NullPointerException("context object can not be null while storing identifier");
			}
			period = context.getPeriod();
			if (period == null) {
				period = new Period();
			}
			period.setEndDate(xmlTagBean.getTagValue());
			context.setPeriod(period);
			break;

		case INSTANT:
			if (context == null) {
				throw new NullPointerException("context object can not be null while storing identifier");
			}
			period = context.getPeriod();
			if (period == null) {
				period = new Period();
			}

			// An instant period keeps its single date in endDate and is marked by the flag.
			period.setInstant(Boolean.TRUE);
			period.setEndDate(xmlTagBean.getTagValue());
			context.setPeriod(period);
			break;

		case EXPLICIT_MEMBER:
			if (context == null) {
				throw new NullPointerException("context object can not be null while storing identifier");
			}
			// Members accumulate: each explicitMember tag appends one entry, with the dimension
			// taken from its attribute and the domain from its text.
			List<ExplicitMember> explicitMemberList = context.getExplicitMemberList();
			if (explicitMemberList == null) {
				explicitMemberList = new ArrayList<ExplicitMember>();
			}
			ExplicitMember explicitMember = new ExplicitMember();
			attributeList = xmlTagBean.getAttributeList();
			if (attributeList != null && !attributeList.isEmpty()) {
				for (XMLAttributeBean attributeBean : attributeList) {
					if (attributeBean.getAttName().equalsIgnoreCase(ATT_DIMENSION)) {
						explicitMember.setDimension(attributeBean.getAttValue());
					}
				}
			}
			explicitMember.setDomain(xmlTagBean.getTagValue());
			explicitMemberList.add(explicitMember);
			context.setExplicitMemberList(explicitMemberList);
			break;
		}
		return context;
	}

	/**
	 * A null or blank name throws NullPointerException; the comparison ignores case.
	 */
	public boolean isContextTag(String tagName) {
		if (tagName == null || tagName.trim().isEmpty()) {
			throw new NullPointerException("tagName");
		}
		if (tagName.equalsIgnoreCase(CONTEXT)) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isContextObjTag(String tagName) throws NullPointerException {
		if (tagName == null || tagName.trim().isEmpty()) {
			throw new NullPointerException("tagName");
		}
		// This set includes typedMember, which initializeObj does not fill in.
		if (isContextTag(tagName) || tagName.equalsIgnoreCase(IDENTIFIER) || tagName.equalsIgnoreCase(START_DATE)
				|| tagName.equalsIgnoreCase(END_DATE) || tagName.equalsIgnoreCase(INSTANT)
				|| tagName.equalsIgnoreCase(EXPLICIT_MEMBER) || tagName.equalsIgnoreCase(TYPED_MEMBER)) {
			return true;
		}
		return false;
	}

	/**
	 * A null list becomes a new list; otherwise the given list itself is changed and returned. The
	 * case-sensitive contains check stops exact duplicates from being added.
	 */
	public List<String> contextTagPreparer(List<String> tagList) {
		if (tagList == null) {
			tagList = new ArrayList<String>();
		}

		if (!tagList.contains(CONTEXT)) {
			tagList.add(CONTEXT);
		}
		if (!tagList.contains(IDENTIFIER)) {
			tagList.add(IDENTIFIER);
		}
		if (!tagList.contains(START_DATE)) {
			tagList.add(START_DATE);
		}
		if (!tagList.contains(END_DATE)) {
			tagList.add(END_DATE);
		}
		if (!tagList.contains(INSTANT)) {
			tagList.add(INSTANT);
		}
		if (!tagList.contains(EXPLICIT_MEMBER)) {
			tagList.add(EXPLICIT_MEMBER);
		}
		if (!tagList.contains(TYPED_MEMBER)) {
			tagList.add(TYPED_MEMBER);
		}
		return tagList;
	}

	/**
	 * Works like contextTagPreparer, for the attributes the context steps read plus contextRef.
	 */
	public List<String> contextAttributePreparer(List<String> attList) {
		if (attList == null) {
			attList = new ArrayList<String>();
		}

		if (!attList.contains(ATT_CONTEXT_REF)) {
			attList.add(ATT_CONTEXT_REF);
		}
		if (!attList.contains(ATT_CONTEXT_ID)) {
			attList.add(ATT_CONTEXT_ID);
		}
		if (!attList.contains(ATT_IDENTIFIER_SCHEME)) {
			attList.add(ATT_IDENTIFIER_SCHEME);
		}
		if (!attList.contains(ATT_DIMENSION)) {
			attList.add(ATT_DIMENSION);
		}
		return attList;
	}

}
