/*
 * Holds fixed string tokens as public static final fields: single-character separators and
 * markers, a few short literals, and the text forms of true and false, so other code shares one
 * definition of each.
 */
package com.valrotra.util;

public class CsvConstants {

	public static final String CSV_TAG_SPLITER = "_";
	public static final String ACTUAL_TOTAL = "Actual Total";
	public static final String HEADER_KEY = "HEADER_KEY";
	public static final String TILDA_SEPERATOR = "~";
	public static final String REPORTING_PERIOD_END_DATE_INDETIFIER = "#";
	public static final String QUESTION_MARK = "?";
	public static final String DOLLER_MARK = "$";
	public static final String EQUAL_SIGN = "=";
	public static final String R_WORD = "R";
	public static final String ONE_UNDERSCORE = "1_";
	public static final String TRUE = "true";
	public static final String FALSE = "false";
    public static final String REPORTING_PERIOD_END_DATE = "#6";
	

}
