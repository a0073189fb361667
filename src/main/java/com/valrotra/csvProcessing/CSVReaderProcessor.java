/*
 * Validates a CSV return request, extracts its tables into a CSVFileExtractorResult, then checks
 * and rewrites the general information table and derives a reporting start date for it.
 * extractCSVData runs these steps in a fixed order: request validation, extraction, table
 * validation, start-date calculation. The last two look up the same record, keyed by return code,
 * the hyphen constant and the first table code, and change its header and tabular maps in place.
 * extractNewCSVData only extracts, and calculateStartDateForNewCSV repeats the date derivation on
 * plain strings. Failures come back to the caller as CSVProcessorException, and other exceptions
 * are replaced by a technical-error code.
 */
package com.valrotra.csvProcessing;

import com.google.gson.Gson;
import com.valrotra.csvProcessing.bean.CSVDataRecord;
import com.valrotra.csvProcessing.bean.CSVFileExtractorResult;
import com.valrotra.csvProcessing.bean.CSVInputModel;
import com.valrotra.csvProcessing.core.CSVDataExtractor;
import com.valrotra.csvProcessing.exceptions.CSVProcessorErrorConstants;
import com.valrotra.csvProcessing.exceptions.CSVProcessorException;
import com.valrotra.csvProcessing.validator.CsvProcessorValidator;
import com.valrotra.util.DateAndTimeArithmetic;
import com.valrotra.util.DateUtilsParser;
import com.valrotra.util.FileDataExtractorConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds no instance state beyond a static logger, so one instance can serve any number of calls.
 */
public class CSVReaderProcessor {
	private static final Logger LOGGER = LogManager.getLogger(CSVReaderProcessor.class);

	/**
	 * The order of steps matters. Extraction must fill the result before the general information
	 * table can be checked. Validation runs before the start date is calculated, so for R010 the
	 * CSV column at INVALID_REPORTING_END_DATE_POS is already moved to VERSION_NO_POS and removed
	 * before calculateStartDate writes its own flag under that key.
	 */
	public CSVFileExtractorResult extractCSVData(CSVInputModel csvInputModel)
			throws CSVProcessorException, Exception {
		LOGGER.info("-- Extract CSV Data Start ---");
		CSVFileExtractorResult csvFileExtractorResult = new CSVFileExtractorResult();
		try {
			LOGGER.info("CSVReaderProcessor -> Validation Start");
			CsvProcessorValidator.validateRequestData(csvInputModel);
			LOGGER.info("CSVReaderProcessor -> Validation End");
			CSVDataExtractor.getCsvValues(csvInputModel, csvFileExtractorResult);
			validateGeneralInfoTable(csvInputModel, csvFileExtractorResult);
			calculateStartDate(csvInputModel, csvFileExtractorResult);
		} catch (CSVProcessorException cvEx) {
			LOGGER.error("Exception occured - ", cvEx);
			throw cvEx;
		} catch (Exception ex) {
			ex.printStackTrace();
			LOGGER.error("Exception occured - ", ex);
			throw new CSVProcessorException(CSVProcessorErrorConstants.TECHNICAL_ERROR.getCsvErrorCode(),
					CSVProcessorErrorConstants.TECHNICAL_ERROR.getCsvErrorMsg());
		}
		LOGGER.info("-- Extract CSV Data End ---");
		return csvFileExtractorResult;
	}
	
	/**
	 * Runs extraction alone, with no request validation, no general information table check and no
	 * start date; callers who need a start date can pass strings to calculateStartDateForNewCSV.
	 */
	public CSVFileExtractorResult extractNewCSVData(CSVInputModel csvInputModel) throws CSVProcessorException, Exception {
		LOGGER.info("-- New CSV Data - Extract CSV Data Start ---");
		CSVFileExtractorResult csvFileExtractorResult = new CSVFileExtractorResult();
		try {
			CSVDataExtractor.getNewCsvValues(csvInputModel, csvFileExtractorResult);
		} catch (CSVProcessorException cvEx) {
			LOGGER.error("extractNewCSVData - Exception occured - ", cvEx);
			throw cvEx;
		} catch (Exception ex) {
			ex.printStackTrace();
			LOGGER.error("New CSV Data - Exception occured - ", ex);
			throw new CSVProcessorException(CSVProcessorErrorConstants.TECHNICAL_ERROR.getCsvErrorCode(),
					CSVProcessorErrorConstants.TECHNICAL_ERROR.getCsvErrorMsg());
		}
		LOGGER.info("New CSV Data -- Extract CSV Data End ---");
		return csvFileExtractorResult;
	}

	/**
	 * Column keys in both maps are ONE_UNDERSCORE followed by a 1-based column index. The first
	 * six indices are the standard columns, and anything from 7 upward is an extra column whose
	 * handling depends on the return code.
	 */
	private void validateGeneralInfoTable(CSVInputModel csvInputModel, CSVFileExtractorResult csvFileExtractorResult)
			throws CSVProcessorException {
		String tableCode = csvInputModel.getReturnCode() + FileDataExtractorConstants.HYPHEN + FileDataExtractorConstants.FIRST_TABLE_CODE;
		LOGGER.info("CSVReaderProcessor --> Table code - " + tableCode);
		// A null or empty record map and a map without the general information table both end in
		// TABLE_NOT_FOUND.
		if (csvFileExtractorResult.getCsvDataRecords() != null && csvFileExtractorResult.getCsvDataRecords().size() > 0) {
			if(csvFileExtractorResult.getCsvDataRecords().containsKey(tableCode)) {
				CSVDataRecord csvDataRecord = csvFileExtractorResult.getCsvDataRecords().get(tableCode);
				Map<String, String> tabularDataMap = csvDataRecord.getTabularData();
				Map<String, String> headerDataMap = csvDataRecord.getHeaderData();
				// These five return codes must carry at least seven columns in both the tabular
				// and header maps; six or fewer in either map fails.
				if(StringUtils.equalsAny(csvInputModel.getReturnCode(), FileDataExtractorConstants.R219, FileDataExtractorConstants.R010,
						FileDataExtractorConstants.R179, FileDataExtractorConstants.R180, FileDataExtractorConstants.R329)) {
					// These returns carry extra columns beyond the six standard ones
					if(tabularDataMap.size() <= 6 || headerDataMap.size() <= 6) {
						LOGGER.error("Columns in General Information table are not valid for R219 or R010 condition first");
						throw new CSVProcessorException(CSVProcessorErrorConstants.GENERAL_INFO_TABLE_NOT_VALID.getCsvErrorCode(),
								CSVProcessorErrorConstants.GENERAL_INFO_TABLE_NOT_VALID.getCsvErrorMsg());
					}
					// Uses the larger of the two map sizes so that an extra column present in only
					// one map is still visited. For example, with 8 tabular and 9 header entries,
					// indices 7 to 9 are checked.
					int loopSize = 0;
					if(tabularDataMap.size() >= headerDataMap.size()) {
						loopSize = tabularDataMap.size();
					}else {
						loopSize = headerDataMap.size();
					}
					// Indices blank in both maps are skipped. loopSize is fixed before the loop,
					// so keys put into the maps inside it do not extend the scan.
					for (int i = 7; i <= loopSize; i++) {
						if (StringUtils.isNotBlank(tabularDataMap.get(FileDataExtractorConstants.ONE_UNDERSCORE + i))
								|| StringUtils
										.isNotBlank(headerDataMap.get(FileDataExtractorConstants.ONE_UNDERSCORE + i))){
							if (csvInputModel.getReturnCode().equals(FileDataExtractorConstants.R219)) {
								// For R219, the extra column at REPORT_STATUS_INDEX_POS_IN_CSV
								// must have a header. Its values are copied to
								// SPECIAL_ECONOMIC_ZONE_POS, and the original key is then set to
								// null rather than removed. Any other extra index holding data is
								// rejected.
								if (StringUtils.equalsAny(FileDataExtractorConstants.ONE_UNDERSCORE + i, FileDataExtractorConstants.REPORT_STATUS_INDEX_POS_IN_CSV)) {
									if(!StringUtils.isNotBlank(headerDataMap.get(FileDataExtractorConstants.ONE_UNDERSCORE + i))) {
										LOGGER.error("Columns in General Information table are not valid For first R219");
										throw new CSVProcessorException(CSVProcessorErrorConstants.GENERAL_INFO_TABLE_NOT_VALID.getCsvErrorCode(),
												CSVProcessorErrorConstants.GENERAL_INFO_TABLE_NOT_VALID.getCsvErrorMsg());
									}
									csvFileExtractorResult.getCsvDataRecords().get(tableCode).getTabularData().put(FileDataExtractorConstants.SPECIAL_ECONOMIC_ZONE_POS, tabularDataMap.get(FileDataExtractorConstants.ONE_UNDERSCORE + i));	
									csvFileExtractorResult.getCsvDataRecords().get(tableCode).getHeaderData().put(FileDataExtractorConstants.SPECIAL_ECONOMIC_ZONE_POS, headerDataMap.get(FileDataExtractorConstants.ONE_UNDERSCORE + i));
									csvFileExtractorResult.getCsvDataRecords().get(tableCode).getHeaderData().put(FileDataExtractorConstants.REPORT_STATUS_INDEX_POS_IN_CSV, null);
									csvFileExtractorResult.getCsvDataRecords().get(tableCode).getTabularData().put(FileDataExtractorConstants.REPORT_STATUS_INDEX_POS_IN_CSV, null);
								}else if (!StringUtils.equalsAny(FileDataExtractorConstants.ONE_UNDERSCORE + i, FileDataExtractorConstants.REPORT_STATUS_INDEX_POS_IN_CSV) && StringUtils.isNotBlank(FileDataExtractorConstants.ONE_UNDERSCORE + i)) {
									LOGGER.error("Columns in General Information table are not valid for R219 second condition");
									throw new CSVProcessorException(CSVProcessorErrorConstants.GENERAL_INFO_TABLE_NOT_VALID.getCsvErrorCode(),
											CSVProcessorErrorConstants.GENERAL_INFO_TABLE_NOT_VALID.getCsvErrorMsg());
								}
							}else if(csvInputModel.getReturnCode().equals(FileDataExtractorConstants.R010)) {
								// For R010, two extra columns are accepted, and each must have a
								// header. The one at REPORT_STATUS_INDEX_POS_IN_CSV is copied to
								// REPORT_TYPE_POS and nulled.
								if (StringUtils.equalsAny(FileDataExtractorConstants.ONE_UNDERSCORE + i, FileDataExtractorConstants.REPORT_STATUS_INDEX_POS_IN_CSV)) {
									if(!StringUtils.isNotBlank(headerDataMap.get(FileDataExtractorConstants.ONE_UNDERSCORE + i))) {
										LOGGER.error("Columns in General Information table are not valid For R010 First condition");
										throw new CSVProcessorException(CSVProcessorErrorConstants.GENERAL_INFO_TABLE_NOT_VALID.getCsvErrorCode(),
												CSVProcessorErrorConstants.GENERAL_INFO_TABLE_NOT_VALID.getCsvErrorMsg());
									}
									csvFileExtractorResult.getCsvDataRecords().get(tableCode).getTabularData().put(FileDataExtractorConstants.REPORT_TYPE_POS, tabularDataMap.get(FileDataExtractorConstants.ONE_UNDERSCORE + i));	
									csvFileExtractorResult.getCsvDataRecords().get(tableCode).getHeaderData().put(FileDataExtractorConstants.REPORT_TYPE_POS, headerDataMap.get(FileDataExtractorConstants.ONE_UNDERSCORE + i));
									csvFileExtractorResult.getCsvDataRecords().get(tableCode).getHeaderData().put(FileDataExtractorConstants.REPORT_STATUS_INDEX_POS_IN_CSV, null);
									csvFileExtractorResult.getCsvDataRecords().get(tableCode).getTabularData().put(FileDataExtractorConstants.REPORT_STATUS_INDEX_POS_IN_CSV, null);
								}else if (StringUtils.equalsAny(FileDataExtractorConstants.ONE_UNDERSCORE + i, FileDataExtractorConstants.INVALID_REPORTING_END_DATE_POS)) {
									if(!StringUtils.isNotBlank(headerDataMap.get(FileDataExtractorConstants.ONE_UNDERSCORE + i))) {
										LOGGER.error("Columns in General Information table are not valid for R010 second condition");
										throw new CSVProcessorException(CSVProcessorErrorConstants.GENERAL_INFO_TABLE_NOT_VALID.getCsvErrorCode(),
												CSVProcessorErrorConstants.GENERAL_INFO_TABLE_NOT_VALID.getCsvErrorMsg());
									}
									csvFileExtractorResult.getCsvDataRecords().get(tableCode).getTabularData().put(FileDataExtractorConstants.VERSION_NO_POS, tabularDataMap.get(FileDataExtractorConstants.ONE_UNDERSCORE + i));	
									csvFileExtractorResult.getCsvDataRecords().get(tableCode).getHeaderData().put(FileDataExtractorConstants.VERSION_NO_POS, headerDataMap.get(FileDataExtractorConstants.ONE_UNDERSCORE + i));
									// Removing the key frees INVALID_REPORTING_END_DATE_POS for
									// the flag that calculateStartDate writes later, so CSV data
									// and the flag never share a slot.
									csvFileExtractorResult.getCsvDataRecords().get(tableCode).getTabularData().remove(FileDataExtractorConstants.ONE_UNDERSCORE + i);
									csvFileExtractorResult.getCsvDataRecords().get(tableCode).getHeaderData().remove(FileDataExtractorConstants.ONE_UNDERSCORE + i);
								}else if (!StringUtils.equalsAny(FileDataExtractorConstants.ONE_UNDERSCORE + i, FileDataExtractorConstants.INVALID_REPORTING_END_DATE_POS, FileDataExtractorConstants.REPORT_STATUS_INDEX_POS_IN_CSV) && StringUtils.isNotBlank(FileDataExtractorConstants.ONE_UNDERSCORE + i)) {
									LOGGER.error("Columns in General Information table are not valid for R010 third condition");
									throw new CSVProcessorException(CSVProcessorErrorConstants.GENERAL_INFO_TABLE_NOT_VALID.getCsvErrorCode(),
											CSVProcessorErrorConstants.GENERAL_INFO_TABLE_NOT_VALID.getCsvErrorMsg());
								}
							}else if (StringUtils.equalsAny(csvInputModel.getReturnCode(), FileDataExtractorConstants.R179, FileDataExtractorConstants.R180, FileDataExtractorConstants.R329)){
								// For R179, R180 and R329, the column at
								// REPORT_STATUS_INDEX_POS_IN_CSV needs a header, and its values
								// are put back under the same key. Other extra columns are not
								// rejected for these codes.
								if (StringUtils.equalsAny(FileDataExtractorConstants.ONE_UNDERSCORE + i, FileDataExtractorConstants.REPORT_STATUS_INDEX_POS_IN_CSV)) {
									if(!StringUtils.isNotBlank(headerDataMap.get(FileDataExtractorConstants.ONE_UNDERSCORE + i))) {
										LOGGER.error("Columns in General Information table are not valid For Return Property Value");
										throw new CSVProcessorException(CSVProcessorErrorConstants.GENERAL_INFO_TABLE_NOT_VALID.getCsvErrorCode(),
												CSVProcessorErrorConstants.GENERAL_INFO_TABLE_NOT_VALID.getCsvErrorMsg());
									}
									csvFileExtractorResult.getCsvDataRecords().get(tableCode).getTabularData().put(FileDataExtractorConstants.REPORT_STATUS_INDEX_POS_IN_CSV, tabularDataMap.get(FileDataExtractorConstants.ONE_UNDERSCORE + i));	
									csvFileExtractorResult.getCsvDataRecords().get(tableCode).getHeaderData().put(FileDataExtractorConstants.REPORT_STATUS_INDEX_POS_IN_CSV, headerDataMap.get(FileDataExtractorConstants.ONE_UNDERSCORE + i));
								}
							}
						}
							
					}
				} else {
					// Other returns: only the first six header columns may be filled
					if (headerDataMap.size() != 6) {
						// Exactly six header entries pass without their values being checked.
						// Fewer than six fail. With more than six, indices 1 to 6 must be
						// non-blank and every later one blank. For example, eight headers with
						// "1_7" and "1_8" blank pass, but a blank "1_3" fails.
						if (headerDataMap.size() <= 6) {
							LOGGER.error("header data in General Information table are not valid else block");
							throw new CSVProcessorException(
									CSVProcessorErrorConstants.GENERAL_INFO_TABLE_NOT_VALID.getCsvErrorCode(),
									CSVProcessorErrorConstants.GENERAL_INFO_TABLE_NOT_VALID.getCsvErrorMsg());
						}
						for (int i = 1; i <= headerDataMap.size(); i++) {
							if (i <= 6) {
								if (StringUtils.isBlank(headerDataMap.get(FileDataExtractorConstants.ONE_UNDERSCORE + i))) {
									LOGGER.error("header data in General Information table are not valid ");
									throw new CSVProcessorException(
											CSVProcessorErrorConstants.GENERAL_INFO_TABLE_NOT_VALID.getCsvErrorCode(),
											CSVProcessorErrorConstants.GENERAL_INFO_TABLE_NOT_VALID.getCsvErrorMsg());
								}
							} else if (StringUtils.isNotBlank(headerDataMap.get(FileDataExtractorConstants.ONE_UNDERSCORE + i))) {
								LOGGER.error("header data in General Information table are not valid ");
								throw new CSVProcessorException(
										CSVProcessorErrorConstants.GENERAL_INFO_TABLE_NOT_VALID.getCsvErrorCode(),
										CSVProcessorErrorConstants.GENERAL_INFO_TABLE_NOT_VALID.getCsvErrorMsg());
							}
						}
					}
					// Tabular data may hold any number of columns, but every one from index 7 on
					// must be blank. Six or fewer tabular entries skip this check.
					if (tabularDataMap.size() > 6) {
						for (int i = 7; i <= tabularDataMap.size(); i++) {
							if (StringUtils.isNotBlank(tabularDataMap.get(FileDataExtractorConstants.ONE_UNDERSCORE + i))) {
								LOGGER.error("Tabular data in General Information table are not valid ");
								throw new CSVProcessorException(CSVProcessorErrorConstants.GENERAL_INFO_TABLE_NOT_VALID.getCsvErrorCode(),
										CSVProcessorErrorConstants.GENERAL_INFO_TABLE_NOT_VALID.getCsvErrorMsg());
							}
						}
					}
				}
			} else {
				LOGGER.error("General Information table not found");
				throw new CSVProcessorException(CSVProcessorErrorConstants.TABLE_NOT_FOUND.getCsvErrorCode(),
						CSVProcessorErrorConstants.TABLE_NOT_FOUND.getCsvErrorMsg());
			}
		}else {
			LOGGER.error("No Table Has been reported in csv file");
			throw new CSVProcessorException(CSVProcessorErrorConstants.TABLE_NOT_FOUND.getCsvErrorCode(),
					CSVProcessorErrorConstants.TABLE_NOT_FOUND.getCsvErrorMsg());
		}
	}

	/**
	 * Adds a fixed header label at REPORTING_START_DATE_POS, normalises the end date and, when
	 * possible, stores a computed start date in the tabular data. All exceptions, including the
	 * CSVProcessorExceptions thrown below, are caught by the outer catch and only logged, so
	 * extractCSVData still returns its result.
	 */
	private void calculateStartDate(CSVInputModel csvInputModel, CSVFileExtractorResult csvFileExtractorResult)
			throws CSVProcessorException {
		try {
			String tableCode = csvInputModel.getReturnCode() + FileDataExtractorConstants.HYPHEN + FileDataExtractorConstants.FIRST_TABLE_CODE;
			LOGGER.info("CSVReaderProcessor --> Table code - " + tableCode);
			if (csvFileExtractorResult != null && csvFileExtractorResult.getCsvDataRecords() != null) {
				if(csvFileExtractorResult.getCsvDataRecords().containsKey(tableCode)) {
					csvFileExtractorResult.getCsvDataRecords().get(tableCode).getHeaderData()
							.put(FileDataExtractorConstants.REPORTING_START_DATE_POS,
									"Reporting Start Date");
					String endDateStr = csvFileExtractorResult.getCsvDataRecords().get(tableCode).getTabularData()
							.get(FileDataExtractorConstants.REPORTING_END_DATE_POS);
					// Non-lenient parsing rejects impossible dates such as "31132020" instead of
					// rolling month 13 into the next year. A valid "31032020" is rewritten in
					// place as "31/03/2020".
					SimpleDateFormat format = new SimpleDateFormat("ddMMyyyy");
					SimpleDateFormat format2 = new SimpleDateFormat("dd/MM/yyyy");
					format.setLenient(false);
					format2.setLenient(false);
					Boolean isValidEndDate = true;
					Date endDate = null;
					if (StringUtils.isNotBlank(endDateStr)) {
						try {
							endDate = format.parse(endDateStr);
							csvFileExtractorResult.getCsvDataRecords().get(tableCode).getTabularData()
									.put(FileDataExtractorConstants.REPORTING_END_DATE_POS, format2.format(endDate));
						} catch (ParseException e) {
							// An unparseable end date sets flag "1", and a blank one sets flag
							// "0", under INVALID_REPORTING_END_DATE_POS. In both cases no start
							// date is stored.
							isValidEndDate = false;
							csvFileExtractorResult.getCsvDataRecords().get(tableCode).getTabularData().put(FileDataExtractorConstants.INVALID_REPORTING_END_DATE_POS, "1");
						}
					}else {
						isValidEndDate = false;
						csvFileExtractorResult.getCsvDataRecords().get(tableCode).getTabularData().put(FileDataExtractorConstants.INVALID_REPORTING_END_DATE_POS, "0");	
					}
					String freqPeriod = csvFileExtractorResult.getCsvDataRecords().get(tableCode).getTabularData()
							.get(FileDataExtractorConstants.FREQUENCY_POS);
					// An unrecognised frequency yields null, which leaves the start date unset
					// even when the end date is valid.
					DateUtilsParser.Frequency freq = DateUtilsParser.Frequency.getEnumByfreqPeriod(freqPeriod);
					if (freq != null && isValidEndDate) {
						// The computation uses the parsed Date, not the reformatted string, so the
						// dd/MM/yyyy rewrite above does not affect it.
						csvFileExtractorResult.getCsvDataRecords().get(tableCode).getTabularData()
								.put(FileDataExtractorConstants.REPORTING_START_DATE_POS,
										DateAndTimeArithmetic.getDate(endDate, false, freq));
					}
				} else {
					LOGGER.error("Exception occured while calculating start date - General Information table not found");
					throw new CSVProcessorException(CSVProcessorErrorConstants.TABLE_NOT_FOUND.getCsvErrorCode(),
							CSVProcessorErrorConstants.TABLE_NOT_FOUND.getCsvErrorMsg());
				}
			} else {
				LOGGER.error("Exception occured while calculating start date - File Data blank");
				throw new CSVProcessorException(CSVProcessorErrorConstants.CSV_READ_ERROR.getCsvErrorCode(),
						CSVProcessorErrorConstants.CSV_READ_ERROR.getCsvErrorMsg());
			}
		} catch (Exception pex) {
			LOGGER.error("Exception occured while calculating start date - ", pex);
		}

	}

	/**
	 * A manual sample run with a hard-coded input path and return code R007. extractCSVData is
	 * called twice, so the file is read and validated twice.
	 */
	public static void main(String args[]) {
		String sample_csv_file_path = "E:\\SampleUser\\Projects\\Docs\\Client\\997\\2020\\DRI_success"
				+ "\\DRI_success.txt";
		Gson gson = new Gson();
		/* Create json object to pass as request */
		CSVInputModel csvInputModel = new CSVInputModel();
		csvInputModel.setCsvFilePath(sample_csv_file_path);
		csvInputModel.setReturnCode("R007");
		csvInputModel.setIsBusinessDataRequired(true);
		// The table start text is passed to the extractor as the marker it looks for in the file.
		csvInputModel.setTableStartText("Table Start");

		System.out.println("Json Input - " + gson.toJson(csvInputModel));

		try {
			CSVReaderProcessor csvReaderProcessor = new CSVReaderProcessor();
			System.out.println(csvReaderProcessor.extractCSVData(csvInputModel));
			System.out.println("Json Output " + gson.toJson(csvReaderProcessor.extractCSVData(csvInputModel)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null when the end date is null, empty, blank, not strictly ddMMyyyy, or when the
	 * frequency is not recognised. Any exception thrown during the computation is logged and also
	 * gives null. No table map is read or written here.
	 */
	public String calculateStartDateForNewCSV(String endDateStr, String freqPeriod) {
		String startDate = null;
		try {
			// This branch only logs; startDate stays null and is returned as such.
			if (endDateStr == null || endDateStr.isEmpty()) {
				LOGGER.error("Exception occured while calculating start date - General Information table not found");
			} else {
				SimpleDateFormat format = new SimpleDateFormat("ddMMyyyy");
				SimpleDateFormat format2 = new SimpleDateFormat("dd/MM/yyyy");
				format.setLenient(false);
				format2.setLenient(false);
				Boolean isValidEndDate = true;
				Date endDate = null;
				// Whitespace-only input such as "  " passes the emptiness check above but lands
				// here as invalid.
				if (StringUtils.isNotBlank(endDateStr)) {
					try {
						endDate = format.parse(endDateStr);
						endDateStr = format2.format(endDate);
					} catch (ParseException e) {
						isValidEndDate = false;
					}
				} else {
					isValidEndDate = false;
				}

				DateUtilsParser.Frequency freq = DateUtilsParser.Frequency.getEnumByfreqPeriod(freqPeriod);
				if (freq != null && isValidEndDate) {
					// Same computation as in calculateStartDate. For example, "31032020" with a
					// known frequency yields whatever DateAndTimeArithmetic.getDate returns for
					// that date and frequency.
					startDate = DateAndTimeArithmetic.getDate(endDate, false, freq);
				}
			}
		} catch (Exception pex) {
			LOGGER.error("Exception occured while calculating start date - ", pex);
		}
		return startDate;
	}
}
