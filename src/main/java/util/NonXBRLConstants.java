/*
 * Holds shared static values: fixed strings for file separators, report extensions, table and
 * position codes and folder names, plus mutable static fields that must be assigned before use,
 * since PropertyConfig reads propertyFilePath and log messages read jobProcessingId.
 */
package util;

/**
 * This class contains general Constants.
 */
public class NonXBRLConstants {
	
	/**
	 * A doubled forward slash, not the platform separator; FILE_PATH below uses the same form.
	 */
	public static final String FILE_SEPARATOR = "//";
	
	public static final String ERROR_REPORT_HTML_FILE_EXTENSION = ".html";
	
	public static final String ERROR_REPORT_JSON_FILE_EXTENSION = ".json";
	
	public static final String FIRST_TABLE_CODE = "-T001";
	
	public static final String START_DATE_POSITION = "1_0";
	
	public static final String END_DATE_POSITION = "1_6";
	
	/** Job Processing Id. */
	public static String jobProcessingId;
	
	/** entityCode. */
	public static String entityCode;
	
	/** entityName. */
	public static String entityName;
	
	/** propertyFilePath. */
	public static String propertyFilePath;
	
	public static final String UNDER_SCORE="_";
	public static final String FILE_PATH = "CSV_FILE//1.0.0//";
	public static final String OUT_FOLDER = "OUT";

}
