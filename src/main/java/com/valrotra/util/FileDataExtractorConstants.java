/*
 * Fixed cell keys, return codes and record-count keys for reading CSV returns. The class holds
 * constants only, and its private constructor keeps it from being instantiated elsewhere.
 */
package com.valrotra.util;

/**
 * Keys of the General Information table (returnCode + HYPHEN + FIRST_TABLE_CODE), where cells are
 * keyed "row_column". Columns 1 to 6 are the standard ones, with the reporting end date in column
 * 6. Start date and the positions beyond column 8 are filled by CSVReaderProcessor, not read from
 * the file.
 */
public class FileDataExtractorConstants {

	/**
	 * Prefixes a column number to make a row-1 cell key; for example, "1_" followed by 6 gives
	 * REPORTING_END_DATE_POS.
	 */
	public static final String ONE_UNDERSCORE = "1_";
	public static final String HYPHEN = "-";
	public static final String FIRST_TABLE_CODE = "T001";

	public static final String REPORTING_START_DATE_POS = "1_0";
	public static final String FREQUENCY_POS = "1_5";
	public static final String REPORTING_END_DATE_POS = "1_6";
	/** First column beyond the standard six: report status (report type for R010). */
	public static final String REPORT_STATUS_INDEX_POS_IN_CSV = "1_7";
	/** Holds "1" (unparseable) or "0" (blank) for the end date; R010 reports its version here. */
	public static final String INVALID_REPORTING_END_DATE_POS = "1_8";
	/** Positions the extra columns are moved to, past the status and version columns. */
	public static final String REPORT_TYPE_POS = "1_9";
	/**
	 * For R010, the Report Type and Version columns end up here and at REPORT_TYPE_POS, as
	 * CSVReaderProcessorTest checks with "Original" at 1_9 and "2" at 1_10.
	 */
	public static final String VERSION_NO_POS = "1_10";
	public static final String SPECIAL_ECONOMIC_ZONE_POS = "1_11";

	public static final String R010 = "R010";
	public static final String R179 = "R179";
	public static final String R180 = "R180";
	public static final String R219 = "R219";
	public static final String R329 = "R329";

	/**
	 * Map keys for a file's total record count and for its count of records that parsed.
	 */
	public static final String CSV_TOTAL_RECORD_COUNT_KEY = "totalRecordCountInFile";
	public static final String CSV_TOTAL_PARSE_RECORD_COUNT_KEY = "totalRecordParseInFile";

	private FileDataExtractorConstants() {
	}
}
