/*
 * Checks date relations in CSV rows for formulas of the form "operand operator operand".
 * formulaEvaluation resolves each operand from row data, the reporting date, a literal or another
 * table's value, and records the raw values in relativeField. It can then reduce the operands to a
 * month or a year before comparing their day difference through CsvUtility. isDateValid and
 * compareDates serve that final step, and getValueFromMap turns month names into numbers.
 */
package com.valrotra.helper;

import com.valrotra.util.CommonConstants;
import com.valrotra.util.CsvUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

public class CsvDateCheckValidatorHelper {

	/**
	 * Parses strictly, then requires the text after the last "/" to be four characters long unless
	 * a month or year comparison is running, so a parsed value ending in "/20" is rejected while
	 * one ending in "/2020" is accepted.
	 */
	public static boolean isDateValid(String dateToValidate, String dateFormat, boolean isMonthOrYearComparisonFormula) 
	{

		if (dateToValidate == null) {
			return false;
		}

		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		sdf.setLenient(false);
		try {

			//if not valid, it will throw ParseException
			sdf.parse(dateToValidate);
					
			String year = dateToValidate.substring(dateToValidate.lastIndexOf("/") + 1, dateToValidate.length());
			
			if(year.length() == 4 || isMonthOrYearComparisonFormula)
			{
				return true;
			}
			else
			{
				return false;
			}
			
		} catch (ParseException e) {
			return false;
		}

	}

	/**
	 * Returns the whole days from date1 to date2, truncated toward zero, or 0 when either value
	 * fails to parse, so a parse error gives the same result as equal dates.
	 */
	public static long compareDates(String date1, String date2, String conditionDateFormat)
	{

		long diff = 0;

		Date d1 = null;
		Date d2 = null;

		try {
			SimpleDateFormat sdf = new SimpleDateFormat(conditionDateFormat, Locale.ENGLISH);

			d1 = sdf.parse(date1);
			d2 = sdf.parse(date2);

			//in milliseconds
			long diffInMillies = d2.getTime() - d1.getTime();

			diff = TimeUnit.DAYS.convert(diffInMillies, TimeUnit.MILLISECONDS);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return diff;
	}
	
	/***
	 * Check the date logic is correct or not
	 * @param formula
	 * @param row
	 * @param tabularData
	 * @param relativeField
	 * @param conditionDateFormat
	 * @param isTableFormula
	 * @param reportingDate
	 * @param conditionTag
	 * @param headerValue
	 * @param isNullAllow
	 * @return
	 */
	public static boolean formulaEvaluation(String formula, int row, Map<String, String> tabularData,Map<String,String> relativeField,
			String conditionDateFormat, boolean isTableFormula, String reportingDate, String conditionTag, String headerValue,
				Map<String, String> otherTableData, boolean isNullAllow, boolean isMonthOrYearComparisonFormula, boolean isMonthComparison, boolean isYearComparison,
				String reportedDateFormat) {

		String firstDateStr = null;
		String secondDateStr = null;
		boolean resultFlag = false;

		// The formula must split into exactly three parts on single spaces; anything else returns
		// false without touching relativeField.
		String[] formulaArray = formula.split(" ");
		if (formulaArray != null && (formulaArray.length == 3)) {
			String firstCell = formulaArray[0];
			String middleFormulaVal = formulaArray[1];
			String secondCell = formulaArray[2];


			// "#6" means the reporting date only in table formulas. A "~" prefix marks a literal
			// date, and a "$" prefix is a key into otherTableData whose value holds the date after
			// a "~". Any other cell is read from tabularData under row_cell.
			if (isTableFormula && firstCell.equalsIgnoreCase("#6") && firstCell.startsWith("#")){
				firstDateStr = reportingDate;
			} 
			else if (firstCell.trim().startsWith("~")){
				firstDateStr = firstCell.replace("~", "");
			}
			else if (firstCell.trim().startsWith("$")){
				String mapValue = otherTableData.get(firstCell.replace("$",""));
				firstDateStr = mapValue.split("~")[1];
			}
			else{
				firstDateStr = tabularData.get(row + "_" + firstCell.trim());
			}

			if (isTableFormula && secondCell.equalsIgnoreCase("#6") && secondCell.startsWith("#")){
				secondDateStr = reportingDate;
			}
			else if (secondCell.trim().startsWith("~")){
				secondDateStr = secondCell.replace("~", "");
			}
			else if (secondCell.trim().startsWith("$")){
				String mapValue = otherTableData.get(secondCell.replace("$",""));
				// The second operand becomes null when the other-table value does not split into
				// exactly two parts on "~".
				if(mapValue.split("~").length == 2)
					secondDateStr = mapValue.split("~")[1];
				else
					secondDateStr = null;
			}
			else{
				secondDateStr = tabularData.get(row + "_" + secondCell.trim());
			}

			// "#" operands are recorded under row_cell with the "#" kept. They are cut by fixed
			// dd/MM/yyyy positions whatever reportedDateFormat is, so "15/03/2021" gives "03" for
			// a month and "2021" for a year.
			if (firstCell.startsWith("#")){
				relativeField.put(row+"_"+firstCell,firstDateStr);
				if(StringUtils.isNotBlank(firstDateStr))
				{
					if (isMonthComparison) {
						firstDateStr = firstDateStr.substring(3,5);
					}
					else if (isYearComparison) {
						firstDateStr = firstDateStr.substring(6,10);
					}
				}
			}
			else {
				// "$" operands are recorded with the whole other-table value under the bare key,
				// literals are not recorded, and plain cells are recorded under row_cell.
				if (firstCell.trim().startsWith("$")) {
					relativeField.put(firstCell.replace("$", ""), otherTableData.get(firstCell.replace("$", "")));
				}
				else if(!firstCell.startsWith("~") ) {
					relativeField.put(row + "_" + firstCell.trim(), firstDateStr);
				}
				

				if(StringUtils.isNotBlank(firstDateStr))
				{
					if (isMonthComparison) {
						// Non-"#" operands are cut only when the reported format equals the
						// DATE_FORMAT constant.
						if(reportedDateFormat.equalsIgnoreCase(CommonConstants.DATE_FORMAT.getConstantVal()))
							firstDateStr = firstDateStr.substring(3,5);
					}
					else if (isYearComparison) {
						if(reportedDateFormat.equalsIgnoreCase(CommonConstants.DATE_FORMAT.getConstantVal()))
							firstDateStr = firstDateStr.substring(6,10);
					}
				}
				
				// In month or year comparisons a month name becomes its two-digit number, and a
				// blank operand passes at once, before HEADER_KEY or the second operand is
				// recorded.
				if (isMonthOrYearComparisonFormula)
				{
					firstDateStr = getValueFromMap(firstDateStr);
					// a blank value is accepted
					// without validating the other value
					
					if (StringUtils.isBlank(firstDateStr))
					{
						return true;
					}
				}


			}

			if (secondCell.startsWith("#")){
				relativeField.put(row+"_"+secondCell,secondDateStr);
				if(StringUtils.isNotBlank(secondDateStr))
				{
					if (isMonthComparison) {
						secondDateStr = secondDateStr.substring(3,5);
					}
					else if (isYearComparison) {
						secondDateStr = secondDateStr.substring(6,10);
					}
				}
			}
			else {
				if (secondCell.trim().startsWith("$")) {
					relativeField.put(secondCell.replace("$", ""), otherTableData.get(secondCell.replace("$", "")));
				}
				else if(!secondCell.startsWith("~") ) {
					relativeField.put(row + "_" + secondCell.trim(), secondDateStr);
				}
				
				if(StringUtils.isNotBlank(secondDateStr))
				{
					if (isMonthComparison) {
						if(reportedDateFormat.equalsIgnoreCase(CommonConstants.DATE_FORMAT.getConstantVal()))
							secondDateStr = secondDateStr.substring(3,5);
					}
					else if (isYearComparison) {
						if(reportedDateFormat.equalsIgnoreCase(CommonConstants.DATE_FORMAT.getConstantVal()))
							secondDateStr = secondDateStr.substring(6,10);
					}
				}
				if (isMonthOrYearComparisonFormula)
				{
					secondDateStr = getValueFromMap(secondDateStr);
					// a blank value is accepted
					// without validating the other value
					if (StringUtils.isBlank(secondDateStr))
					{
						return true;
					}
				}


			}

			relativeField.put("HEADER_KEY",headerValue);

			// A missing operand passes only when isNullAllow is set.
			if (StringUtils.isBlank(firstDateStr) || StringUtils.isBlank(secondDateStr)){
				if (isNullAllow){
					return true;
				}
				else{
					return false;
				}
			}
			else if (firstDateStr.contains("/") && secondDateStr.contains("/")) {

				// Check both dates are valid or not as per datetype and format required
				// -- configuration

				Boolean isFirstDateValid = isDateValid(firstDateStr, conditionDateFormat, isMonthOrYearComparisonFormula);
				Boolean isSecondDateValid = isDateValid(secondDateStr, conditionDateFormat, isMonthOrYearComparisonFormula);

				// The arguments are swapped, so diff is the first date minus the second in days;
				// with first "10/01/2020", second "05/01/2020" and ">=", the formula "5 >= 0" is
				// evaluated.
				if ( isFirstDateValid && isSecondDateValid) {
					//Compare dates
					long diff = compareDates(secondDateStr,firstDateStr,conditionDateFormat);

					//Calculate days diff
					String newFormula = String.valueOf(diff) +" "+middleFormulaVal+" 0";

					resultFlag = CsvUtility.evaluateFormulaWithRounding(newFormula, true, 0);

					if(resultFlag) {
						return true;
					}

				}

			}
		}
		// This line is reached when the operands are not both slash dates, when either date fails
		// validation, or when the comparison is false; resultFlag is false in each case.
		return resultFlag;
	}
	
	/***
	 * map a month name to its two digit number
	 * @param dateStr
	 * @return month string
	 */

	private static String getValueFromMap(String dateStr) {

		// Blank input is returned unchanged, so the caller's blank check still applies.
		if (StringUtils.isBlank(dateStr)) {
			return dateStr;
		}

		Map<String, String> monthMap = new HashMap<String, String>();

		monthMap.put("JANUARY", "01");
		monthMap.put("FEBRUARY", "02");
		monthMap.put("MARCH", "03");
		monthMap.put("APRIL", "04");
		monthMap.put("MAY", "05");
		monthMap.put("JUNE", "06");
		monthMap.put("JULY", "07");
		monthMap.put("AUGUST", "08");
		monthMap.put("SEPTEMBER", "09");
		monthMap.put("OCTOBER", "10");
		monthMap.put("NOVEMBER", "11");
		monthMap.put("DECEMBER", "12");

		
		// The lookup is case-insensitive through upper-casing: "march" becomes "03", and a value
		// that is not a month name, such as "03", is returned as it is.
		if (StringUtils.isNotBlank(monthMap.get(dateStr.toUpperCase()))) {
			return monthMap.get(dateStr.toUpperCase());
		}
		else {
			return dateStr;
		}
	}
	
}
