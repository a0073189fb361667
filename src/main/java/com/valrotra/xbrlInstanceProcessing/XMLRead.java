/*
 * Reads an XBRL instance file through ReadXMLSAX and turns the tags it returns into an
 * XBRLDocument: a map from tag names to values, plus a separate map of the root xbrl tag's
 * attributes. Both public readers set up the SAX reader the same way (file path, prefix handling
 * with ":" and contextRef as the collected attribute), then walk the returned XMLTagBean list.
 * readXMlValueForNillable keeps every distinct tag name found in the file. readXMlValue looks up
 * only the tag names given as values of a caller map and stores the results under that map's keys.
 */
package com.valrotra.xbrlInstanceProcessing;

import com.google.gson.Gson;
import com.valrotra.xbrlInstanceProcessing.bean.ReadXMLSAX;
import com.valrotra.xbrlInstanceProcessing.bean.XBRLDocument;
import com.valrotra.xbrlInstanceProcessing.bean.XMLAttributeBean;
import com.valrotra.xbrlInstanceProcessing.bean.XMLTagBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XMLRead {

	public static void main(String[] args) {

		XMLRead readXml = new XMLRead();
		Gson gson = new Gson();
		String json = "{\"returnCode\":\"ReturnCode\",\"returnName\":\"ReturnName\",\"entityCode\":\"BankCode\",\"startDate\":\"ReportingPeriodStartDate\",\"endDate\":\"ReportForTheYearEnded\",\"returnVersion\":\"ReturnVersion\",\"schemaRef\":\"schemaRef\",\"xbrl\":\"Xbrl\"}";
		Map<String, String> tagMap = gson.fromJson(json, Map.class);
		// Prints the document built from every tag in the file, with plain trimmed text values
		// rather than JSON.
		System.out.println(readXml.readXMlValueForNillable("C:\\Users\\exampleuser\\Desktop\\web\\fsi-instance_new_1.xml",
				false));
	}

	public XBRLDocument readXMlValueForNillable(String instancePath, boolean isIncludeContextInfo) {

		Map<String, String> outputValueMap = new HashMap<String, String>();
		File file = new File(instancePath);
		String fileNameForVer = null;
		fileNameForVer = file.getPath();

		String contextRef = "contextRef";

		List<String> attList = new ArrayList<String>();
		attList.add(contextRef);
		boolean tagPrefix = true;
		String tagPrefixVal = ":";

		ReadXMLSAX readXml = new ReadXMLSAX();
		readXml.setFileName(fileNameForVer);
		readXml.setTagPrefix(tagPrefix);
		readXml.setTagPrefixVal(tagPrefixVal);
		readXml.setAttList(attList);
		List<XMLTagBean> xmlTagList = readXml.readXML();
		// Holds attributes of the xbrl tag
		Map<String, String> xbrlTagAttributeMap = new HashMap<String, String>();
		Gson gson = new Gson();
		for (XMLTagBean xmltagBean : xmlTagList) {
			// A tag name already present as a key is skipped even when its stored value is null,
			// so the first occurrence of a name wins. Example: two Revenue tags with texts 10 and
			// 20 give Revenue=10.
			if (null != xmltagBean && !outputValueMap.containsKey(xmltagBean.getTagName())) {

				if (xmltagBean.getTagName().equalsIgnoreCase("schemaRef")) {
					// findAny takes one attribute whose name equals xlink:href ignoring case; if
					// none is found, null is stored so the key still marks schemaRef as seen.
					XMLAttributeBean xmlAttributeBean = xmltagBean.getAttributeList().stream()
							.filter(f -> f.getAttName().equalsIgnoreCase("xlink:href")).findAny()
							.orElse(null);
					if (xmlAttributeBean != null) {
						outputValueMap.put(xmltagBean.getTagName(), xmlAttributeBean.getAttValue());
					} else {
						outputValueMap.put(xmltagBean.getTagName(), null);
					}

				} else if (xmltagBean.getTagName().equalsIgnoreCase("xbrl")) {
					// The xbrl tag never enters outputValueMap, so its attributes go only to the
					// separate namespace map.
					getNameSpaces(xmltagBean, xbrlTagAttributeMap);
				} else if (isIncludeContextInfo) {
					// With context info on, the value is the whole bean serialized by Gson, so its
					// attributes, such as contextRef, travel with the text.
					outputValueMap.put(xmltagBean.getTagName(), gson.toJson(xmltagBean));
				} else {
					if (null != xmltagBean.getTagValue()) {
						outputValueMap.put(xmltagBean.getTagName(), xmltagBean.getTagValue().trim());
					} else {
						outputValueMap.put(xmltagBean.getTagName(), null);
					}
				}

			}
		}

		XBRLDocument xbrlDocBean = new XBRLDocument();
		xbrlDocBean.setTagMap(outputValueMap);
		xbrlDocBean.setXbrlTagAttributeMap(xbrlTagAttributeMap);
		return xbrlDocBean;
	}

	public XBRLDocument readXMlValue(String instancePath, Map<String, String> inputTagValueMap,
			boolean isIncludeContextInfo) {

		File file = new File(instancePath);
		String fileNameForVer = null;
		fileNameForVer = file.getPath();

		String contextRef = "contextRef";
		List<String> tagList = new ArrayList<String>();
		for (Map.Entry<String, String> map : inputTagValueMap.entrySet()) {
			tagList.add(map.getKey());
		}
		List<String> attList = new ArrayList<String>();
		attList.add(contextRef);
		boolean tagPrefix = true;
		String tagPrefixVal = ":";

		ReadXMLSAX readXml = new ReadXMLSAX();
		readXml.setFileName(fileNameForVer);
		readXml.setTagPrefix(tagPrefix);
		readXml.setTagPrefixVal(tagPrefixVal);
		readXml.setAttList(attList);
		List<XMLTagBean> xmlTagList = readXml.readXML();
		Map<String, String> outputValueMap = new HashMap<String, String>();
		// Holds attributes of the xbrl tag
		Map<String, String> xbrlTagAttributeMap = new HashMap<String, String>();
		XMLTagBean xmltagBean = null;
		Gson gson = new Gson();
		// Each entry maps an output key to a file tag name. For example, returnCode=ReturnCode
		// stores the trimmed text of the first ReturnCode tag under returnCode.
		for (Map.Entry<String, String> entry : inputTagValueMap.entrySet()) {
			xmltagBean = getXmlTagBean(entry.getValue(), xmlTagList);
			if (null != xmltagBean) {

				if (xmltagBean.getTagName().equalsIgnoreCase("schemaRef")) {
					XMLAttributeBean xmlAttributeBean = xmltagBean.getAttributeList().stream()
							.filter(f -> f.getAttName().equalsIgnoreCase("xlink:href")).findAny()
							.orElse(null);
					if (xmlAttributeBean != null) {
						// Here the key is the file's tag name rather than entry.getKey(), as in
						// the other method.
						outputValueMap.put(xmltagBean.getTagName(), xmlAttributeBean.getAttValue());
					} else {
						outputValueMap.put(xmltagBean.getTagName(), null);
					}

				} else if (xmltagBean.getTagName().equalsIgnoreCase("xbrl")) {
					getNameSpaces(xmltagBean, xbrlTagAttributeMap);
				} else if (isIncludeContextInfo) {
					outputValueMap.put(entry.getKey(), gson.toJson(xmltagBean));
				} else {
					if (null != xmltagBean.getTagValue()) {
						outputValueMap.put(entry.getKey(), xmltagBean.getTagValue().trim());
					} else {
						outputValueMap.put(entry.getKey(), null);
					}

				}

			} else {
				// A tag that is not found still yields its caller key with a null value.
				outputValueMap.put(entry.getKey(), null);
			}
		}

		XBRLDocument xbrlDocBean = new XBRLDocument();
		xbrlDocBean.setTagMap(outputValueMap);
		xbrlDocBean.setXbrlTagAttributeMap(xbrlTagAttributeMap);
		return xbrlDocBean;
	}

	/**
	 * Copies each attribute of the xbrl tag with its name and value trimmed; a repeated name
	 * overwrites the earlier value.
	 */
	private void getNameSpaces(XMLTagBean xmltagBean, Map<String, String> xbrlTagAttributeMap) {
		List<XMLAttributeBean> attributeList = null;
		attributeList = xmltagBean.getAttributeList();
		if (attributeList != null && !attributeList.isEmpty()) {
			for (XMLAttributeBean xmlAttribute : attributeList) {
				xbrlTagAttributeMap.put(xmlAttribute.getAttName().trim(), xmlAttribute.getAttValue().trim());
			}
		}
	}

	/**
	 * Returns the first key, in the map's iteration order, whose value equals outerTagName
	 * ignoring case, or null if there is none.
	 */
	private String getKeyPresentInPassingMapByTagName(Map<String, String> tagValueMap, String outerTagName) {
		String tagName = null;
		for (Map.Entry<String, String> entry : tagValueMap.entrySet()) {
			tagName = tagValueMap.get(entry.getKey());
			if (tagName.equalsIgnoreCase(outerTagName)) {
				return entry.getKey();
			}
		}
		return null;
	}

	/**
	 * A linear scan returning the first bean whose name matches ignoring case, so readXMlValue
	 * costs one full list pass per requested tag.
	 */
	private XMLTagBean getXmlTagBean(String tag, List<XMLTagBean> xmlTagBeans) {
		for (XMLTagBean xmlTagBean : xmlTagBeans) {
			if (xmlTagBean.getTagName().equalsIgnoreCase(tag)) {
				return xmlTagBean;
			}
		}
		return null;
	}

}
