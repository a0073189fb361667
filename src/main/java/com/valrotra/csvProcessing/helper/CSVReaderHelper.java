package com.valrotra.csvProcessing.helper;

import com.google.gson.Gson;
import com.valrotra.csvProcessing.bean.CSVReadJson;
import com.valrotra.util.FileDataExtractorConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

/**
 * Works in two passes over one CSVReadJson. The first pass collects its field values as lookup
 * labels. The second pass swaps each label for the value found in the CSV.
 */
public class CSVReaderHelper {

	/**
	 * Puts each non-blank label in as a key with a null value, for the reader to fill in. Blank
	 * labels are skipped, since a TreeMap with natural ordering cannot hold a null key. Two fields
	 * with the same label share one entry.
	 */
	public static Map<String, String> createDataPointMapForCSV(
			CSVReadJson csvReadJson) {
		Map<String, String> dataPointInExcel = new TreeMap<String, String>();
		if (!StringUtils.isBlank(csvReadJson.getEntityName())) {
			dataPointInExcel.put(csvReadJson.getEntityName(), null);
		}
		if (!StringUtils.isBlank(csvReadJson.getEntityCode())) {
			dataPointInExcel.put(csvReadJson.getEntityCode(), null);
		}
		if (!StringUtils.isBlank(csvReadJson.getReturnName())) {
			dataPointInExcel.put(csvReadJson.getReturnName(), null);
		}
		if (!StringUtils.isBlank(csvReadJson.getReturnCode())) {
			dataPointInExcel.put(csvReadJson.getReturnCode(), null);
		}
		if (!StringUtils.isBlank(csvReadJson.getReturnId())) {
			dataPointInExcel.put(csvReadJson.getReturnId(), null);
		}

		if (!StringUtils.isBlank(csvReadJson.getReportingPeriodStartDate())) {
			dataPointInExcel.put(csvReadJson.getReportingPeriodStartDate(), null);
		}
		if (!StringUtils.isBlank(csvReadJson.getReportingPeriodEndDate())) {
			dataPointInExcel.put(csvReadJson.getReportingPeriodEndDate(), null);
		}
		return dataPointInExcel;
	}
	
	/**
	 * Overwrites the fields of the passed object in place. Run it only once per object, because
	 * after the call the fields hold values rather than labels. A label with no entry in the map
	 * leaves its field null.
	 */
	public static String createCSVReturnJson(CSVReadJson csvReadJsonObj, Map<String, String> dataPointInExcel, Gson gson){
		// A HashMap answers a null label with null, where the TreeMap of the first pass throws.
		dataPointInExcel = new HashMap<>(dataPointInExcel);
		csvReadJsonObj.setReturnName(dataPointInExcel.get(csvReadJsonObj.getReturnName()));
		csvReadJsonObj.setReturnCode(dataPointInExcel.get(csvReadJsonObj.getReturnCode()));
		csvReadJsonObj.setEntityName(dataPointInExcel.get(csvReadJsonObj.getEntityName()));
		csvReadJsonObj.setEntityCode(dataPointInExcel.get(csvReadJsonObj.getEntityCode()));
		csvReadJsonObj.setReturnId(dataPointInExcel.get(csvReadJsonObj.getReturnId()));
		csvReadJsonObj.setReportingPeriodStartDate(dataPointInExcel.get(csvReadJsonObj.getReportingPeriodStartDate()));
		csvReadJsonObj.setReportingPeriodEndDate(dataPointInExcel.get(csvReadJsonObj.getReportingPeriodEndDate()));
		//set total record        
		csvReadJsonObj.setTotalRecordCountInFile(dataPointInExcel.get(FileDataExtractorConstants.CSV_TOTAL_RECORD_COUNT_KEY));
		csvReadJsonObj.setTotalRecordParseInFile(dataPointInExcel.get(FileDataExtractorConstants.CSV_TOTAL_PARSE_RECORD_COUNT_KEY));
		return gson.toJson(csvReadJsonObj);
	}
}
