/*
 * Works in two passes around one bean. createDataPointMapForCSV gathers the bean's label strings
 * as keys with null values, and the caller fills in the values found for them. createCSVReturnJson
 * then swaps each label in the bean for its found value, adds the record counts and serialises the
 * bean with Gson. The map returned by the first call is the one the second call expects.
 */
package com.valrotra.csvProcessing.helper;

import com.google.gson.Gson;
import com.valrotra.csvProcessing.bean.CSVReadJson;
import com.valrotra.util.FileDataExtractorConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

public class CSVReaderHelper {

	public static Map<String, String> createDataPointMapForCSV(
			CSVReadJson csvReadJson) {
		// A TreeMap keeps the labels sorted and throws on a null key; the isBlank checks below
		// skip null and blank labels, so no null key is added. If two fields share a label, they
		// share one entry.
		Map<String, String> dataPointInCsv = new TreeMap<String, String>();
		if (!StringUtils.isBlank(csvReadJson.getEntityName())) {
			// A null value marks a label whose value has not yet been found.
			dataPointInCsv.put(csvReadJson.getEntityName(), null);
		}
		if (!StringUtils.isBlank(csvReadJson.getEntityCode())) {
			dataPointInCsv.put(csvReadJson.getEntityCode(), null);
		}
		if (!StringUtils.isBlank(csvReadJson.getReturnName())) {
			dataPointInCsv.put(csvReadJson.getReturnName(), null);
		}
		if (!StringUtils.isBlank(csvReadJson.getReturnCode())) {
			dataPointInCsv.put(csvReadJson.getReturnCode(), null);
		}
		if (!StringUtils.isBlank(csvReadJson.getReturnId())) {
			dataPointInCsv.put(csvReadJson.getReturnId(), null);
		}

		if (!StringUtils.isBlank(csvReadJson.getReportingPeriodStartDate())) {
			dataPointInCsv.put(csvReadJson.getReportingPeriodStartDate(), null);
		}
		if (!StringUtils.isBlank(csvReadJson.getReportingPeriodEndDate())) {
			dataPointInCsv.put(csvReadJson.getReportingPeriodEndDate(), null);
		}
		return dataPointInCsv;
	}
	
	/**
	 * Changes the passed bean in place and also returns its JSON.
	 */
	public static String createCSVReturnJson(CSVReadJson csvReadJsonObj, Map<String, String> dataPointInCsv, Gson gson){
		// A HashMap answers a null label with null, where the TreeMap of the first pass throws.
		dataPointInCsv = new HashMap<>(dataPointInCsv);
		// For example, returnName "Return Name" with the map entry "Return Name" -> "ABC" becomes
		// "ABC"; a label with no entry, or with a null value, becomes null.
		csvReadJsonObj.setReturnName(dataPointInCsv.get(csvReadJsonObj.getReturnName()));
		csvReadJsonObj.setReturnCode(dataPointInCsv.get(csvReadJsonObj.getReturnCode()));
		csvReadJsonObj.setEntityName(dataPointInCsv.get(csvReadJsonObj.getEntityName()));
		csvReadJsonObj.setEntityCode(dataPointInCsv.get(csvReadJsonObj.getEntityCode()));
		csvReadJsonObj.setReturnId(dataPointInCsv.get(csvReadJsonObj.getReturnId()));
		csvReadJsonObj.setReportingPeriodStartDate(dataPointInCsv.get(csvReadJsonObj.getReportingPeriodStartDate()));
		csvReadJsonObj.setReportingPeriodEndDate(dataPointInCsv.get(csvReadJsonObj.getReportingPeriodEndDate()));
		//set total record        
		csvReadJsonObj.setTotalRecordCountInFile(dataPointInCsv.get(FileDataExtractorConstants.CSV_TOTAL_RECORD_COUNT_KEY));
		csvReadJsonObj.setTotalRecordParseInFile(dataPointInCsv.get(FileDataExtractorConstants.CSV_TOTAL_PARSE_RECORD_COUNT_KEY));
		// A Gson built with default settings leaves null fields out of the output.
		return gson.toJson(csvReadJsonObj);
	}
}
