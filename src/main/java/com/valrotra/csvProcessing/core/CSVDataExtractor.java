/*
 * Reads a CSV file through Apache Commons CSV and turns it into tables of cells keyed
 * "row_column", which it stores in a caller-supplied CSVFileExtractorResult. Two public entry
 * points share the same open, parse and empty-check steps but read different layouts. getCsvValues
 * walks marker rows that open each table, then reads a name-and-code row, a header row and data
 * rows, and saves each finished table through ifDuplicateTableCode. getNewCsvValues treats the
 * first row as a colon-separated header table and every later row as one data table with generated
 * column titles.
 */
package com.valrotra.csvProcessing.core;

import com.valrotra.csvProcessing.bean.CSVDataRecord;
import com.valrotra.csvProcessing.bean.CSVFileExtractorResult;
import com.valrotra.csvProcessing.bean.CSVInputModel;
import com.valrotra.csvProcessing.exceptions.CSVProcessorErrorConstants;
import com.valrotra.csvProcessing.exceptions.CSVProcessorException;
import com.valrotra.util.CsvUtility;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CSVDataExtractor {

	private static final Logger LOGGER = LogManager.getLogger(CSVDataExtractor.class);

	/**
	 * A missing file becomes CSV_FILE_NOT_EXIST, and other I/O errors from opening or parsing
	 * propagate as IOException. A file with zero records raises INVALID_DATA; otherwise
	 * getCSVDataRecords fills the result object.
	 */
	public static void getCsvValues(final CSVInputModel csvInputModel, final CSVFileExtractorResult csvFileExtractorResult) throws IOException, CSVProcessorException {

		LOGGER.info(new StringBuilder("CSVDataExtractor -> CSV read start from the path - ").append(csvInputModel.getCsvFilePath()).toString());

		Reader reader = null;

		try {
			reader = Files.newBufferedReader(Paths.get(csvInputModel.getCsvFilePath()));
		} catch (final NoSuchFileException nsfe) {
			throw new CSVProcessorException(CSVProcessorErrorConstants.CSV_FILE_NOT_EXIST.getCsvErrorCode(),
					CSVProcessorErrorConstants.CSV_FILE_NOT_EXIST.getCsvErrorMsg());
		}
		LOGGER.info("CSVDataExtractor -> CSV successfully read ");

		CSVParser csvParser = null;

		try {
			// CSVFormat.DEFAULT is comma-separated with double-quote quoting and no header row,
			// and it skips empty lines; getRecords loads every record into memory.
			csvParser = new CSVParser(reader, CSVFormat.DEFAULT);
			LOGGER.info("CSVDataExtractor -> CSV parse successful !!!");

			final List<CSVRecord> csvRecordList = csvParser.getRecords();

			// The reader is closed here before the throw because the finally block closes only the
			// parser.
			if (!CollectionUtils.isNotEmpty(csvRecordList)) {
				// close the csv reader
				csvParser.close();
				reader.close();
				throw new CSVProcessorException(CSVProcessorErrorConstants.INVALID_DATA.getCsvErrorCode(),
						CSVProcessorErrorConstants.INVALID_DATA.getCsvErrorMsg());
			}

			LOGGER.info(new StringBuilder("CSVDataExtractor -> CSV Record Data size - ").append(csvRecordList.size()).toString());

			getCSVDataRecords(csvRecordList, csvInputModel, csvFileExtractorResult);
			LOGGER.info("CSVDataExtractor -> CSV Record Data Successfully fetched");
			// close the csv reader
			csvParser.close();
			reader.close();
		} finally {
			if (csvParser != null)
				csvParser.close();
		}
	}

	/**
	 * Works as a state machine. A marker row (first cell equals getTableStartText, ignoring case)
	 * sets isTableStart, and the next row with a non-blank first cell gives the table name (cell
	 * 1) and code (cell 2). isHeaderStart then makes the next non-blank row the header, and each
	 * later non-blank row is a data row until the next marker. Example: marker; Loans,L1; h1,h2;
	 * a,b; c,d gives header {1_1=h1,1_2=h2}, data {1_1=a,1_2=b,2_1=c,2_2=d} and row count 2.
	 */
	private static void getCSVDataRecords(final List<CSVRecord> csvRecordList, final CSVInputModel csvInputModel,
			final CSVFileExtractorResult csvFileExtractorResult) {
		Map<String, CSVDataRecord> csvDataRecordMap = new LinkedHashMap<>();
		Map<String, String> tabularData = new HashMap<>();
		Map<String, String> headerData = new HashMap<>();
		Map<String, List<String>> duplicateTableMap = new LinkedHashMap<>();
		List<String> modifiedTableNameList = new ArrayList<>();

		// Number of the next data row: it starts at 1 and rises only after a data row is stored,
		// so a finished table holds rowCount - 1 rows.
		Long rowCount = 1l;
		boolean isTableStart = Boolean.FALSE;
		boolean isHeaderStart = Boolean.FALSE;
		CSVDataRecord csvDataRecord = new CSVDataRecord();
		String tableName = "";
		String tableCode = "";
		Iterator<String> iterator;
		for (CSVRecord csvRecord : csvRecordList) {

			if (!isTableStart) {
				boolean isCellValueExist = Boolean.FALSE;
				iterator = csvRecord.iterator();
				Map<String, String> tempCellVal = new HashMap<>();
				String firstCellVal = CsvUtility.trim(iterator.next());

				if (firstCellVal.equalsIgnoreCase(csvInputModel.getTableStartText())) {
					isTableStart = Boolean.TRUE;
					// A blank tableName means no table is open yet, so nothing is saved. The maps
					// are reset only here, so rows before the first marker stay in headerData and
					// carry into the first table's header unless its header row overwrites those
					// keys.
					if (!StringUtils.isBlank(tableName)) {
						csvDataRecord.setTabularData(tabularData);
						csvDataRecord.setTotalRowCount(rowCount - 1l);
						csvDataRecord.setHeaderData(headerData);
						csvDataRecord.setTableName(tableName);
						csvDataRecord.setTableCode(tableCode);
						// The record must be fully set before this call, because it reads the row
						// count and data to rename R147 tables and may rewrite the code.
						ifDuplicateTableCode(csvDataRecordMap, tableCode, csvDataRecord, csvInputModel.getReturnCode(), 
								modifiedTableNameList, duplicateTableMap);
						rowCount = 1l;
						csvDataRecord = new CSVDataRecord();
						tabularData = new HashMap<>();
						headerData = new HashMap<>();
					}
				} else {
					if (!StringUtils.isBlank(firstCellVal)) {
						isCellValueExist = Boolean.TRUE;
					}
					// Keys use rowCount before it is raised, so the header row and the first data
					// row both use row 1; they go into separate maps.
					tempCellVal.put(new StringBuilder().append(rowCount).append("_").append(1).toString(),
							firstCellVal);
					Integer colCount = 2;

					while (iterator.hasNext()) {
						String cellVal = CsvUtility.trim(iterator.next());

						if (!StringUtils.isBlank(cellVal)) {
							isCellValueExist = Boolean.TRUE;
						}
						tempCellVal.put(rowCount + "_" + colCount, cellVal);
						colCount++;
					}

					// Rows with every cell blank are dropped without using a row number. Rows
					// before any table name also count as header rows; since rowCount is still 1
					// for them, a later such row overwrites an earlier one column by column.
					if (isCellValueExist) {
						if (isHeaderStart || StringUtils.isBlank(tableName)) {
							headerData.putAll(tempCellVal);
							isHeaderStart = Boolean.FALSE;
						} else {
							rowCount = rowCount + 1;
							tabularData.putAll(tempCellVal);
						}
					}

				}
			} else {
				iterator = csvRecord.iterator();
				// The name row must hold at least two cells: name first, code second.
				tableName = CsvUtility.trim(iterator.next());
				tableCode = CsvUtility.trim(iterator.next());
				// Stays in table-start mode, so the next row is tried as the name row.
				if (StringUtils.isBlank(tableName)) {
					continue;
				}
				// Without business data only the first table is kept: the next table's name row
				// ends the loop, and isTableStart stays true so the final save below is skipped.
				if (!csvInputModel.getIsBusinessDataRequired() && csvDataRecordMap.size() > 0) {
					break;
				}
				isTableStart = Boolean.FALSE;
				isHeaderStart = Boolean.TRUE;
			}
		}

		// The last table has no marker after it, so it is saved here. Ending after a marker (or
		// at the name row where reading stops) means the open table was saved at that marker.
		if (!StringUtils.isBlank(tableName) && !isTableStart) {
			csvDataRecord.setTabularData(tabularData);
			csvDataRecord.setTotalRowCount(rowCount - 1l);
			csvDataRecord.setHeaderData(headerData);
			csvDataRecord.setTableName(tableName);
			csvDataRecord.setTableCode(tableCode);
			ifDuplicateTableCode(csvDataRecordMap, tableCode, csvDataRecord, csvInputModel.getReturnCode(), 
					modifiedTableNameList, duplicateTableMap);
			
		}

		// Input with no saved table leaves the result object untouched.
		if (MapUtils.isNotEmpty(csvDataRecordMap)) {
			csvFileExtractorResult.setCsvDataRecords(csvDataRecordMap);
			csvFileExtractorResult.setTableDetailsMap(duplicateTableMap);
		}
	}

	/**
	 * Stores a finished record under its table code. Only return code R147 gets suffixes: each
	 * code gets -1, -2 and so on in order of appearance, and duplicateTableMap lists the suffixed
	 * codes; code R147-T001 keeps its plain code only as the first table. Other return codes use
	 * the plain code, so a repeated code replaces the earlier record in its first position.
	 * Example for R147 with codes R147-T001, X, X: keys R147-T001, X-1, X-2 and {X=[X-1, X-2]}.
	 * returnCode must be non-null.
	 */
	private static void ifDuplicateTableCode(Map<String, CSVDataRecord> csvDataRecordMap, String tableCode,
			CSVDataRecord csvDataRecord, String returnCode, List<String> modifiedTableNameList, Map<String, List<String>> duplicateTableMap) {
		if (MapUtils.isNotEmpty(csvDataRecordMap)) {
			// Under R147, every table except code R147-T001 has its name extended before it is
			// stored.
			if (returnCode.equals("R147") && !tableCode.equals("R147-T001")) {
				renameTableNameIfReturnCodeR147(csvDataRecord);
			}
			
			// duplicateTableMap gains entries only under R147, so only that return code reaches
			// this branch; the next suffix is the list size plus one.
			if (duplicateTableMap.get(tableCode) != null) {
				int number = duplicateTableMap.get(tableCode).size();
				number++;
				duplicateTableMap.get(tableCode).add(tableCode + "-" + number);
				csvDataRecord.setTableCode(tableCode + "-" + number);
				csvDataRecordMap.put(tableCode + "-" + number, csvDataRecord);
			} else {
				if(returnCode.equals("R147")) {
					modifiedTableNameList = new ArrayList<>();
					modifiedTableNameList.add(tableCode + "-" + 1);
					duplicateTableMap.put(tableCode, modifiedTableNameList);
					csvDataRecord.setTableCode(tableCode + "-" + 1);
					csvDataRecordMap.put(tableCode + "-" + 1, csvDataRecord);
				} else {
					csvDataRecordMap.put(tableCode, csvDataRecord);
				}
			}
		} else {
			if(returnCode.equals("R147") && !tableCode.equals("R147-T001")) {
				renameTableNameIfReturnCodeR147(csvDataRecord);
			}
			if(tableCode.equals("R147-T001")) {
				csvDataRecordMap.put(tableCode, csvDataRecord);
			}else {
				if(returnCode.equals("R147")) {
					modifiedTableNameList = new ArrayList<>();
					modifiedTableNameList.add(tableCode + "-" + 1);
					duplicateTableMap.put(tableCode, modifiedTableNameList);
					csvDataRecord.setTableCode(tableCode + "-" + 1);
					csvDataRecordMap.put(tableCode + "-" + 1, csvDataRecord);
				} else {
					csvDataRecordMap.put(tableCode, csvDataRecord);
				}
			}
		}
	}

	/**
	 * Scans rows 1 to getTotalRowCount, so the count must already be set, and appends " ~ (value)"
	 * using the first non-blank column-1 data cell. Example: name Loans with first cell Branch A
	 * becomes "Loans ~ (Branch A)". If column 1 is blank in every row, the name is unchanged.
	 */
	private static void renameTableNameIfReturnCodeR147(CSVDataRecord csvDataRecord) {
		for (int row = 1; row <= csvDataRecord.getTotalRowCount(); row++) {
			if (StringUtils.isNotBlank(csvDataRecord.getTabularData().get(row + "_" + 1))) {
				csvDataRecord.setTableName(csvDataRecord.getTableName() + " ~ (" + csvDataRecord.getTabularData().get(row + "_" + 1) + ")");
				break;
			}
		}
	}
	
	
	//==========================================new CSV read work===============================================================
	public static void getNewCsvValues(final CSVInputModel csvInputModel, final CSVFileExtractorResult csvFileExtractorResult) throws IOException, CSVProcessorException {

		// Opening, parsing and error handling match getCsvValues; only the layout step differs.
		LOGGER.info(new StringBuilder("CSVDataExtractor -> CSV read start from the path - ").append(csvInputModel.getCsvFilePath()).toString());

		Reader reader = null;

		try {
			reader = Files.newBufferedReader(Paths.get(csvInputModel.getCsvFilePath()));
		} catch (final NoSuchFileException nsfe) {
			throw new CSVProcessorException(CSVProcessorErrorConstants.CSV_FILE_NOT_EXIST.getCsvErrorCode(),
					CSVProcessorErrorConstants.CSV_FILE_NOT_EXIST.getCsvErrorMsg());
		}
		LOGGER.info("CSVDataExtractor -> CSV successfully read ");

		CSVParser csvParser = null;

		try {
			csvParser = new CSVParser(reader, CSVFormat.DEFAULT);
			LOGGER.info("CSVDataExtractor -> CSV parse successful !!!");

			final List<CSVRecord> csvRecordList = csvParser.getRecords();

			if (!CollectionUtils.isNotEmpty(csvRecordList)) {
				// close the csv reader
				csvParser.close();
				reader.close();
				throw new CSVProcessorException(CSVProcessorErrorConstants.INVALID_DATA.getCsvErrorCode(),
						CSVProcessorErrorConstants.INVALID_DATA.getCsvErrorMsg());
			}

			LOGGER.info(new StringBuilder("CSVDataExtractor -> CSV Record Data size - ").append(csvRecordList.size()).toString());

			getNewCSVDataRecords(csvRecordList, csvInputModel, csvFileExtractorResult);
			
			LOGGER.info("CSVDataExtractor -> CSV Record Data Successfully fetched");
			// close the csv reader
			csvParser.close();
			reader.close();
		} finally {
			if (csvParser != null)
				csvParser.close();
		}
	}

	/**
	 * Puts two records in one map: returnCode-T001 built from the first row by
	 * getHeaderCSVDataRecords, then returnCode-T002 from all later rows. T002 has no marker or
	 * name rows and no duplicate handling, so duplicateTableMap stays empty.
	 */
	private static void getNewCSVDataRecords(final List<CSVRecord> csvRecordList, final CSVInputModel csvInputModel,
			final CSVFileExtractorResult csvFileExtractorResult) {
		
		LOGGER.info("CSVDataExtractor -> New CSV read started - ");
		
		Map<String, CSVDataRecord> csvDataRecordMap = new LinkedHashMap<>();
		
		csvDataRecordMap = getHeaderCSVDataRecords(csvRecordList, csvInputModel, csvDataRecordMap);
		
		Map<String, String> tabularData = new HashMap<>();
		Map<String, String> headerData = new HashMap<>();
		Map<String, List<String>> duplicateTableMap = new LinkedHashMap<>();

		Long rowCount = 1l;
		Integer totalColCount = 1;
		CSVDataRecord csvDataRecord = new CSVDataRecord();
		String tableName = "";
		String tableCode = "";
		
		// =====================================fresh start for another Table data
		// start=====================================

		tableName = csvInputModel.getReturnCode() + "-T002";
		tableCode = csvInputModel.getReturnCode() + "-T002";
		csvDataRecord = new CSVDataRecord();
		tabularData = new HashMap<>();
		headerData = new HashMap<>();
		
		for(int i = 0 ; i < csvRecordList.size(); i++) {
			CSVRecord csvRecord = csvRecordList.get(i);
			if (i != 0) {
				boolean isCellValueExist = Boolean.FALSE;
				Iterator<String> iterator  = csvRecord.iterator();
				Map<String, String> tempCellVal = new HashMap<>();
				Integer colCount = 1;

				while (iterator.hasNext()) {
					String cellVal = CsvUtility.trim(iterator.next());

					if (!StringUtils.isBlank(cellVal)) {
						isCellValueExist = Boolean.TRUE;
					}
					// Columns count from 1 here, and rows with every cell blank are skipped
					// without taking a row number.
					tempCellVal.put(rowCount + "_" + colCount, cellVal);
					colCount++;
				}

				// colCount ends one past the row's cell count, and blank rows count too, so
				// totalColCount is the widest row plus one.
				if(colCount > totalColCount) {
					totalColCount = colCount;
				}					

				if (isCellValueExist) {
					rowCount = rowCount + 1;
					tabularData.putAll(tempCellVal);
				}
			} else {
				// Only the first cell of the first row becomes metaData, and it is also printed to
				// standard output.
				csvFileExtractorResult.setMetaData(csvRecord.get(0));
				System.out.println("Meta Data : "+csvFileExtractorResult.getMetaData());
			}
		}
		
		Map<String, String> tempHeaderCellVal = new HashMap<>();
		// Column 1 is titled particulars and column j is titled value(j-1). Example: a widest row
		// of 3 cells gives totalColCount 4 and the titles particulars, value1, value2.
		for(int j = 1; j < totalColCount; j++) {
			if(j == 1) {
				tempHeaderCellVal.put("1_" + j, "particulars");
			}else {
				tempHeaderCellVal.put("1_" + j, "value" + (j-1));
			}
			
			if(tempHeaderCellVal != null && tempHeaderCellVal.size() > 0) {
				headerData.putAll(tempHeaderCellVal);
			}
		}

		if (!StringUtils.isBlank(tableName)) {
			csvDataRecord.setTabularData(tabularData);
			csvDataRecord.setTotalRowCount(rowCount - 1l);
			csvDataRecord.setHeaderData(headerData);
			csvDataRecord.setTableName(tableName);
			csvDataRecord.setTableCode(tableCode);
			csvDataRecordMap.put(tableCode, csvDataRecord);
		}

		if (MapUtils.isNotEmpty(csvDataRecordMap)) {
			csvFileExtractorResult.setCsvDataRecords(csvDataRecordMap);
			csvFileExtractorResult.setTableDetailsMap(duplicateTableMap);
		}
	}
	
	/**
	 * Reads only the first cell of the first row. It splits that cell on ':', and each part
	 * becomes one column of data row 1; in the last part, ';' becomes a space and the part is
	 * trimmed. Example: A:B; gives 1_1=A, 1_2=B and the titles Header1, Header2. String.split
	 * drops trailing empty parts, so A:B: also gives two columns. The record is added to the
	 * passed map, which is then returned.
	 */
	private static Map<String, CSVDataRecord> getHeaderCSVDataRecords(final List<CSVRecord> csvRecordList, 
			final CSVInputModel csvInputModel, Map<String, CSVDataRecord> csvDataRecordMap){
		LOGGER.info("CSVDataExtractor -> getHeaderCSVDataRecords started - ");

		Map<String, String> tabularData = new HashMap<>();
		Map<String, String> headerData = new HashMap<>();
		Long rowCount = 1l;
		Integer totalColCount = 1;
		CSVDataRecord csvDataRecord = new CSVDataRecord();
		String tableName = "";
		String tableCode = "";

		// =====================================fresh start to get header data here==================================

		tableName = csvInputModel.getReturnCode() + "-T001";
		tableCode = csvInputModel.getReturnCode() + "-T001";

		if (csvRecordList != null && csvRecordList.size() > 0) {
			CSVRecord csvRecord = csvRecordList.get(0);

			boolean isCellValueExist = Boolean.FALSE;
			Iterator<String> iterator = csvRecord.iterator();
			Map<String, String> tempCellVal = new HashMap<>();
			Integer colCount = 1;
			
			if (iterator.hasNext()) {
				String cellVal = CsvUtility.trim(iterator.next());
				String[] headerValues = cellVal.split(":");
				
				if(headerValues != null && headerValues.length > 0) {
					for (int i = 0; i < headerValues.length; i++) {
						cellVal = headerValues[i];
						
						if (i == headerValues.length - 1) {
							cellVal = cellVal.replace(';', ' ').trim();
						}

						if (!StringUtils.isBlank(cellVal)) {
							isCellValueExist = Boolean.TRUE;
						}
						tempCellVal.put(rowCount + "_" + colCount, cellVal);
						colCount++;
					}
				}
			}

			if(colCount > totalColCount) {
				totalColCount = colCount;
			}	
			
			// If every part is blank, no data row is stored and the row count is 0, but a Header
			// title is still built for each part.
			if (isCellValueExist) {
				rowCount = rowCount + 1;
				tabularData.putAll(tempCellVal);
			}
			
			Map<String, String> tempHeaderCellVal = new HashMap<>();
			for(int j = 1; j < totalColCount; j++) {
				tempHeaderCellVal.put("1_" + j, "Header" + j);
			}
			
			if(tempHeaderCellVal != null && tempHeaderCellVal.size() > 0) {
				headerData.putAll(tempHeaderCellVal);
			}

			if (!StringUtils.isBlank(tableName)) {
				csvDataRecord.setTabularData(tabularData);
				csvDataRecord.setTotalRowCount(rowCount - 1l);
				csvDataRecord.setHeaderData(headerData);
				csvDataRecord.setTableName(tableName);
				csvDataRecord.setTableCode(tableCode);
				csvDataRecordMap.put(tableCode, csvDataRecord);
			}
			
			return csvDataRecordMap;
		}
		
		return csvDataRecordMap;
	}

}
