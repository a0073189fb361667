/*
 * Reads an XML file with SAX into a flat list of XMLTagBean objects, one per kept element, holding
 * its tag name, text and chosen attributes. Callers set fileName, the prefix options and the
 * optional tag and attribute lists, then call readXML. The anonymous handler shares the outer
 * fields xmlTagBean, strBuilder, currentTagNam and contextMap across its start, text and end
 * callbacks. Elements that ContextPreparer reports as context tags are built into Context objects
 * and kept in contextMap by id, not added to the list. After parsing, setContextToTag links each
 * bean to its Context through its contextRef attribute.
 */
package com.valrotra.xbrlInstanceProcessing.bean;

import com.valrotra.util.CsvUtility;

import java.io.Serializable;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.lang.StringEscapeUtils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ReadXMLSAX  implements Serializable{

	private static final long serialVersionUID = 3028150572037807596L;
	
	private String fileName;
	/**
	 * When true and tagPrefixVal is non-empty, formatTag keeps only the text after the last prefix
	 * match. For example, "ifrs-full:NameOfReportingEntity" with ":" becomes
	 * "NameOfReportingEntity".
	 */
	private boolean tagPrefix;
	private String tagPrefixVal;
	
	private List<XMLTagBean> xmlTagList;
	/**
	 * Bean for the element being read, passed between the SAX callbacks. It is added to xmlTagList
	 * at the next start or end tag unless a context is open, then set to null so it is not added
	 * twice.
	 */
	private XMLTagBean xmlTagBean;
	private boolean attInfo;
	private boolean tagInfo;
	private List<String> tagList;
	private List<String> attList;
	/**
	 * Set only when a filtered tag matches, and cleared at every end tag.
	 */
	private String currentTagNam;
	/**
	 * Replaced at every start tag, so it gathers all text since the most recently started element,
	 * including text that follows a child's end tag.
	 */
	private StringBuilder strBuilder;
	public static final String HREF_ATTR = "xlink:href";
	public static final String SCHEMA_REF_TAG = "schemaRef";
	public static final String XBRL_TAG = "xbrl";
	
	/**
	 * Contexts keyed by getId(); a later context with the same id replaces the earlier one.
	 */
	private Map<String, Context> contextMap;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = CsvUtility.trim(fileName);
	}

	public boolean isTagPrefix() {
		return tagPrefix;
	}

	public void setTagPrefix(boolean tagPrefix) {
		this.tagPrefix = tagPrefix;
	}

	public String getTagPrefixVal() {
		return tagPrefixVal;
	}

	public void setTagPrefixVal(String tagPrefixVal) {
		this.tagPrefixVal = CsvUtility.trim(tagPrefixVal);
	}

	public List<XMLTagBean> getXmlTagList() {
		return xmlTagList;
	}

	public void setXmlTagList(List<XMLTagBean> xmlTagList) {
		this.xmlTagList = xmlTagList;
	}

	public void setTagList(List<String> tagList) {
		this.tagList = tagList;
	}

	public void setAttList(List<String> attList) {
		this.attList = attList;
	}
	
	/**
	 * Resets the result list, bean and context map on each call. Parse errors are printed and
	 * swallowed, so the beans collected before a failure are still linked to contexts and
	 * returned.
	 */
	public List<XMLTagBean> readXML() {
		SAXParserFactory factory = null;
	    SAXParser saxParser = null;
 
	    xmlTagList = new ArrayList<XMLTagBean>();
	    xmlTagBean = null;
	    contextMap = new HashMap<String, Context>();
	    
	    try {
	    	ContextPreparer cntxtPreparer = new ContextPreparer();
	    	// attList is replaced by ContextPreparer's result before the flags are set, so attInfo
	    	// reflects the prepared list.
	    	attList = cntxtPreparer.contextAttributePreparer(attList);
	    	
	    	attInfo = false;
	    	tagInfo = false;
	    	// attInfo can only be true together with a tag filter. With a tag filter and an empty
	    	// attList, no attributes are read at all, so no contextRef is captured and no context
	    	// gets linked.
	    	if(tagList != null && !tagList.isEmpty()) {
	    		tagList = cntxtPreparer.contextTagPreparer(tagList);
	    		tagInfo = true;
	    		if(attList != null && !attList.isEmpty()) {
	    			attInfo = true;
	    		}
	    	} else {
	    		// The list is still prepared, but tagInfo stays false, so every element is kept
	    		// with all of its attributes.
	    		tagList = cntxtPreparer.contextTagPreparer(tagList);
	    	}
	    	
	    	factory = SAXParserFactory.newInstance();
	    	// do not resolve external entities or DTDs
	    	factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    	factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    	factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	        saxParser = factory.newSAXParser();
	        DefaultHandler handler = new DefaultHandler() {
	        	private int counter = 0;
	        	private ContextPreparer contextPreparer = new ContextPreparer();
	        	private Context context;
	        	// True from a context start tag to its matching end tag. While true, beans are not
	        	// added to xmlTagList and the open bean is kept for ContextPreparer.
	        	private boolean contextStart;
	            public void startElement(String uri, String localName,
	                    String qName, Attributes attributes) {
	            	strBuilder = new StringBuilder();
	            	
	            	// Stores the previous element's bean when a child starts, so a parent comes
	            	// before its children in the list.
	            	if(counter > 0 && xmlTagBean != null && !contextStart) {
	            		xmlTagList.add(xmlTagBean);
	            		xmlTagBean = null;
	            	}
	            	
	            	// Names are stripped before matching, so with stripping on, tagList entries
	            	// must be given without a prefix.
	            	qName = formatTag(qName);
	            	if(tagInfo) { // if "tagList" is not empty
	            		if(tagList.contains(qName)) {
		            		currentTagNam = qName;
		            		xmlTagBean = new XMLTagBean();
		                	xmlTagBean.setTagName(currentTagNam);
		                	// get list of attributes
		                	if(attInfo) {
		                		xmlTagBean.setAttributeList(getAttValues(attributes));
		            		}
		            	}
	            	} else {
	            		xmlTagBean = new XMLTagBean();
	                	xmlTagBean.setTagName(qName);
	            		// get list of attributes
                		xmlTagBean.setAttributeList(getAttValues(attributes));
	            	}
	            	
	            	if(contextPreparer.isContextTag(qName)) {
	            		contextStart = true;
	            		context = contextPreparer.initializeObj(xmlTagBean, context);
	            	}
	            	
	            	counter++;
	            }
	
	            public void endElement(String uri, String localName,
	                    String qName) {
	            	if(counter > 0 && xmlTagBean != null && !contextStart) {
	            		xmlTagList.add(xmlTagBean);
	            		xmlTagBean = null;
	            		contextStart = false;
	            	}
	            	
	            	// Inside a context, context-object elements are passed to initializeObj when
	            	// they close, after their text is complete. The closing context tag itself
	            	// stores the finished context and ends context mode.
	            	if(contextStart && contextPreparer.isContextObjTag(formatTag(qName))) {
	            		if(!contextPreparer.isContextTag(formatTag(qName))) {
	            			context = contextPreparer.initializeObj(xmlTagBean, context);
	            		} else {
	            			// add context object to the map
	                		contextMap.put(context.getId(), context);
	                		xmlTagBean = null;
		            		contextStart = false;
	                	}
	            	}
	            	// Without this, text between sibling tags could be written into a filtered
	            	// bean.
	            	currentTagNam = null;
	            }
	
	            // SAX may split one text node into several calls, so the whole builder is written
	            // each time. For example, "Acme " then "Corp" leaves the value "Acme Corp".
	            public void characters(char ch[], int start, int length) {
	            	strBuilder.append(new String(ch, start, length));
	            	
	            	if(tagInfo) { // if "tagList" is not empty
	            		if(currentTagNam != null && xmlTagBean != null) {
	            			xmlTagBean.setTagValue(strBuilder.toString());
	            		}
	            	} else {
	            		if(xmlTagBean != null) {
		            		xmlTagBean.setTagValue(strBuilder.toString());
		            	}
	            	}
	            }
	            
	            // Returns null, not an empty list, when the element has no attributes. With
	            // attInfo, only names in attList are kept, matched case-sensitively after
	            // trimming.
	            public List<XMLAttributeBean> getAttValues(Attributes attributes) {
	            	int attLength = attributes.getLength();
	            	if(attLength == 0) { // No attributes
	            		return null;
	            	}
	            	List<XMLAttributeBean> attributeList = new ArrayList<XMLAttributeBean>();
	            	XMLAttributeBean xmlAttBean = null;
	            	for(int i = 0; i < attLength; i++) {
	            		if(attInfo) { // Demanded attributes
	            			if(attList.contains(attributes.getQName(i).trim())) { // searching demanded attribute from fetched attributes
		            			xmlAttBean = new XMLAttributeBean();
		            			xmlAttBean.setAttName(attributes.getQName(i).trim());
		            			xmlAttBean.setAttValue(attributes.getValue(i).trim());
		            			attributeList.add(xmlAttBean);
		            		}
	            		} else { // any attributes
	            			xmlAttBean = new XMLAttributeBean();
	            			// The xlink:href value is stored untrimmed here. The name is set
	            			// before the value, as XMLAttributeBean.setAttValue needs, to skip its
	            			// own trim.
	            			if(attributes.getQName(i).equalsIgnoreCase(HREF_ATTR)) {
	            				xmlAttBean.setAttName(attributes.getQName(i));
		            			xmlAttBean.setAttValue(attributes.getValue(i));
	            			} else {
	            				xmlAttBean.setAttName(attributes.getQName(i).trim());
		            			xmlAttBean.setAttValue(attributes.getValue(i).trim());
	            			}
	            			attributeList.add(xmlAttBean);
	            		}
	            	}
	            	xmlAttBean = null;
	            	return attributeList;
	            }
	            
	            public String formatTag(String tagName) {
	            	if(tagName == null || tagName.isEmpty()) {
	            		return tagName;
	            	}
	            	if(!tagPrefix || tagPrefixVal == null || tagPrefixVal.isEmpty()) { // prefix stripping disabled OR no prefix value
	            		return tagName;
	            	}
	            	// split takes a regular expression, so characters such as '.' or '|' in
	            	// tagPrefixVal match more than themselves. Trailing empty parts are dropped:
	            	// "a:" split on ":" gives ["a"] and returns "a".
	            	String[] split = tagName.split(tagPrefixVal);
	            	return split[split.length - 1];
	            }
	            
	         };
	         // fileName is given to the parser as a URI string.
	         saxParser.parse(fileName, handler);
	         factory = null;
	         saxParser = null;
	    } catch (SAXException e) {
	    	e.printStackTrace();
	    	factory = null;
	        saxParser = null;
	    } catch (Exception e) {
	    	e.printStackTrace();
	    	factory = null;
	        saxParser = null;
	    } finally {
	    	factory = null;
	        saxParser = null;
	    }
	    // Linking runs after parsing because a fact can appear before its context in the file, and
	    // contextMap is complete only at the end.
	    setContextToTag();
	    return xmlTagList;
	}
	
	/**
	 * For each bean, the first attribute named contextRef (any case) whose value is a key in
	 * contextMap sets its context. Beans whose ids are unknown keep a null context.
	 */
	private void setContextToTag() {
		try {
			if(xmlTagList != null && !xmlTagList.isEmpty()) {
				if(contextMap != null && !contextMap.isEmpty()) {
					for(XMLTagBean xmlTagBean: xmlTagList) {
						List<XMLAttributeBean> attributeList = xmlTagBean.getAttributeList();
						if(attributeList != null && !attributeList.isEmpty()) {
							for(XMLAttributeBean attributeBean: attributeList) {
								if(attributeBean.getAttName().equalsIgnoreCase("contextRef")) {
									if(contextMap.containsKey(attributeBean.getAttValue())) {
										xmlTagBean.setContext(contextMap.get(attributeBean.getAttValue()));
										break;
									}
								}
							}
						}
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
	}

	public static void main(String[] args) throws Exception{
		String string = "ACME%20WIDGETS%20CORP%20%E9%E9%E9";
		System.out.println(StandardCharsets.ISO_8859_1.name());
		System.out.println(URLDecoder.decode(string, StandardCharsets.ISO_8859_1.name()));
		System.exit(0);

		String xmlPath = "C:/Users/jdoe/Desktop/ACME_WIDGETS_CORP_C99994_20160630/ceC99994-20160630.xml";
		boolean tagPrefix = true;
		String tagPrefixVal = ":";
		List<String> tagList = new ArrayList<String>();
		tagList.add("DescriptionOfPresentationCurrency");
		tagList.add("NatureOfFinancialStatements");
		tagList.add("NameOfReportingEntity");
		
		List<String> attList = new ArrayList<String>();
		attList.add("id");
		
		ReadXMLSAX readXml = new ReadXMLSAX();
		readXml.setFileName(xmlPath);
		readXml.setTagPrefix(tagPrefix);
		readXml.setTagPrefixVal(tagPrefixVal);
		readXml.setTagList(tagList);

		List<XMLTagBean> xmlTagList = readXml.readXML();
		for(XMLTagBean bean: xmlTagList) {
			System.out.println("------------ TAG Details ------------");
			System.out.println(bean.getTagName() + " : " + StringEscapeUtils.unescapeXml(StringEscapeUtils.unescapeXml(bean.getTagValue())));
			if(bean.getAttributeList() != null && !bean.getAttributeList().isEmpty()) {
				System.out.println("---- Attribute ----");
				List<XMLAttributeBean> attListBean = bean.getAttributeList();
				for(XMLAttributeBean attBean: attListBean) {
					System.out.println(attBean.getAttName() + " : " + attBean.getAttValue());
				}
			}
			Context ctxt = bean.getContext();
			if(ctxt != null) {
				System.out.println("---- Context ----");
				System.out.println("Context Id: "+ ctxt.getId());
				System.out.println("Identifier: "+ ctxt.getIdentifier().getIdentifierValue());
				System.out.println("Period instant: "+ ctxt.getPeriod().isInstant());
				System.out.println("Period Start date: "+ ctxt.getPeriod().getStartDate());
				System.out.println("Period End date: "+ ctxt.getPeriod().getEndDate());
				List<ExplicitMember> explicitMemberList = ctxt.getExplicitMemberList();
				if(explicitMemberList != null && !explicitMemberList.isEmpty()) {
					for(ExplicitMember expMem: explicitMemberList) {
						System.out.println("Dimension: "+ expMem.getDimension());
						System.out.println("Domain: "+ expMem.getDomain());
					}
				}
			}
		}
	}

}
