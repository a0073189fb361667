/*
 * Reads comma-separated files into in-memory structures. readSdmxCSVFile takes the first line as a
 * header and maps each column position to its name. For each later row it builds a column-to-value
 * map, parses the DSD_ID or DSDID cell into a StructureRef, and groups the rows into DataSet
 * objects wrapped in an SDMXDocument. readVTLGeneratedCSVDocument returns a list whose first
 * element is the header minus four excluded columns, followed by one map per row with those same
 * columns dropped. Both methods throw CSVProcessorException with code E001 when no header is read.
 */
package com.valrotra.sdmx.csvReading;

import com.google.gson.Gson;
import com.valrotra.csvProcessing.exceptions.CSVProcessorException;
import com.valrotra.sdmx.bean.DataSet;
import com.valrotra.sdmx.bean.SDMXDocument;
import com.valrotra.sdmx.bean.StructureRef;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SDMXCSVFileReader {
	
	 private static final Logger LOGGER = LogManager.getLogger(SDMXCSVFileReader.class);

	/**
	 * Builds one DataSet per row, then merges it into an existing list entry when DataSet equality
	 * finds a match, so rows that compare equal share one data list in file order.
	 */
	public SDMXDocument readSdmxCSVFile(String filePath, String senderId) throws Exception {
		List<DataSet> dataSetsList = new ArrayList<DataSet>();
		SDMXDocument sdmxDocument = null;
		File csvFile = new File(filePath);
		try (InputStream csvFileInputStream = new FileInputStream(csvFile);
				BufferedReader br = new BufferedReader(new InputStreamReader(csvFileInputStream))) {
			Map<Integer, String> headerMap = new HashMap<Integer, String>();
			String[] headerDataList;
			// Taking the first line through the stream consumes only that line, so the while loop
			// below starts at the first data row.
			Optional<String> header = br.lines().findFirst();
			if (header.isPresent()) {
				headerDataList = header.get().split(",");
				for (int i = 0; i < headerDataList.length; i++) {
					headerMap.put(i, headerDataList[i]);
				}
			}
			// An empty file leaves headerMap empty and reaches the E001 error branch.
			if (headerMap.size() > 0) {
				String line, dsdIdTag = "DSD_ID";
				String[] lineData;
				while ((line = br.readLine()) != null) {
					Map<String, String> dimensionMap = new HashMap<String, String>();
					DataSet dataSet = new DataSet();
					lineData = line.split(",");
					for (int i = 0; i < lineData.length; i++) {
						// The structure column is recognised by either header spelling and is kept
						// out of the dimension map.
						if (headerMap.get(i).equals(dsdIdTag) || headerMap.get(i).equals("DSDID")) {
							StructureRef structureRef = new StructureRef();
							if (senderId != null) {
								structureRef.setSender(senderId);
							}
							// Expects a value shaped like AGENCY:ID(VERSION); for example
							// AG:DS1(1.0) gives agency AG, code and structure id DS1, and version
							// 1.0.
							if (lineData[i] != null && !lineData[i].equals("")) {
								structureRef.setAgencyID(lineData[i].split(":")[0]);
								String elementAndVersion = lineData[i].split(":")[1];
								structureRef.setCode(elementAndVersion.substring(0, elementAndVersion.indexOf("(")));
								structureRef
										.setStructureId(elementAndVersion.substring(0, elementAndVersion.indexOf("(")));
								String version = lineData[i].substring(lineData[i].indexOf("(") + 1,
										lineData[i].indexOf(")"));
								structureRef.setVersion(version);
								dataSet.setStructureRef(structureRef);
							}
						} else {
							dimensionMap.put(headerMap.get(i), lineData[i]);
						}
					}
					// Whether this row starts a new DataSet or is appended to the data list of an
					// equal one already collected depends on DataSet equality.
					if (dataSetsList.indexOf(dataSet) < 0) {
						List<Map<String, String>> list = new ArrayList<Map<String, String>>();
						list.add(dimensionMap);
						dataSet.setData(list);
						dataSetsList.add(dataSet);
					} else {
						dataSet = dataSetsList.get(dataSetsList.indexOf(dataSet));
						dataSet.getData().add(dimensionMap);
					}
				}
			} else {
				LOGGER.error("Invalid CSV Exception : Heder is Not Proper");
				throw new CSVProcessorException("E001", "Invalid CSV Exception : Heder is Not Proper");
			}
			// Reached when the header is present but no data rows follow.
			if (dataSetsList.isEmpty()) {
				LOGGER.error("E001", "Invalid CSV Exception");
				throw new CSVProcessorException("E001", "Invalid CSV Exception");
			}
			sdmxDocument = new SDMXDocument();
			sdmxDocument.setDataSets(dataSetsList);
		} catch (Exception e) {
			throw e;
		}
		return sdmxDocument;
	}
	
	/**
	 * Unlike the SDMX reader, this does no grouping and keeps rows as flat maps in file order.
	 */
	public List<Map<String, String>> readVTLGeneratedCSVDocument(String filePath) throws Exception {
		List<Map<String, String>> csvData = null;
		File csvFile = new File(filePath);
		try (InputStream csvFileInputStream = new FileInputStream(csvFile);
				BufferedReader br = new BufferedReader(new InputStreamReader(csvFileInputStream))) {
			csvData = new ArrayList<Map<String, String>>();
			// headerMap keeps every column under its position as a string key, while csvHeaderMap
			// keeps only the non-excluded columns; rows are filtered by looking up each position's
			// name.
			Map<String, String> headerMap = new LinkedHashMap<String,String>();
			Map<String, String> csvHeaderMap = new LinkedHashMap<String,String>();
			String[] headerDataList;
			Optional<String> header = br.lines().findFirst();
			if (header.isPresent()) {
				headerDataList = header.get().split(",");
				for (int i = 0; i < headerDataList.length; i++) {
					// Excludes bool_var, imbalance_, error_level and DSDID, ignoring case.
					if(!(headerDataList[i]).equalsIgnoreCase("bool_var") && (!(headerDataList[i]).equalsIgnoreCase("imbalance_")) && (!(headerDataList[i]).equalsIgnoreCase("error_level")) && (!(headerDataList[i]).equalsIgnoreCase("DSDID"))) {
					csvHeaderMap.put(i+"", headerDataList[i]);
					}
					headerMap.put(i+"", headerDataList[i]);
				}
			}
			// The filtered header is always the first list element, so callers find data rows from
			// index 1 onward.
			csvData.add(csvHeaderMap);
			if (headerMap.size() > 0) {
				String line;
				String[] lineData;
				while ((line = br.readLine()) != null) {
					// LinkedHashMap keeps the row's values in column order, matching the header
					// map.
					Map<String, String> dimensionMap = new LinkedHashMap<String,String>();
					
					lineData = line.split(",");
					for (int i = 0; i < lineData.length; i++) {
						if( !(headerMap.get(i+"").equalsIgnoreCase("bool_var")) && !(headerMap.get(i+"").equalsIgnoreCase("imbalance_")) && !(headerMap.get(i+"").equalsIgnoreCase("error_level")) && !(headerMap.get(i+"").equalsIgnoreCase("DSDID")) ) {
							dimensionMap.put(headerMap.get(i + ""), lineData[i]);
						}
					}
					csvData.add(dimensionMap);
				}
			} else {
				LOGGER.error("Invalid CSV Exception : Heder is Not Proper");
				throw new CSVProcessorException("E001", "Invalid CSV Exception : Heder is Not Proper");
			}
			if (csvData.isEmpty()) {
				LOGGER.error("E001", "Invalid CSV Exception");
				throw new CSVProcessorException("E001", "Invalid CSV Exception");
			}
		} catch (Exception e) {
			throw e;
		}
		return csvData;
	}
	
	/**
	 * Runs the VTL reader on one fixed local file and prints the resulting list as JSON through
	 * Gson.
	 */
	public static void main(String[] args) throws Exception {
		SDMXCSVFileReader sdmxcsvFileReader = new SDMXCSVFileReader();
		System.out.println(new Gson().toJson(sdmxcsvFileReader.readVTLGeneratedCSVDocument("C:\\iFileProd\\INSTANCE\\EBR_UPLOADED\\999\\20-11-2021\\51_999_159_20-11-2021_17-36-55-851\\result_70109f22-f81e-4875-8f18-82a22daca8b0\\RESULT_CNDR.csv")));
	}
}
