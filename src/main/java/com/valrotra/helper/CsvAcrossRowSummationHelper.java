/*
 * Fills a whitespace-separated formula with values from a nested key-to-column map and evaluates
 * it through CsvUtility. getFormulaResult calls getFormulaWithValue, which records every looked-up
 * value in the caller's relativeField map. If no referenced cell holds a non-blank value, it
 * returns the NO_VAL_PRESENT marker, and the check then passes without being evaluated.
 */
package com.valrotra.helper;

import com.valrotra.util.CsvUtility;

import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CsvAcrossRowSummationHelper {

	public static final Logger LOGGER = LoggerFactory.getLogger(CsvAcrossRowSummationHelper.class);
	public static final String CONFLICT_HEADER_VALUE = "conflict header";
	public static final String NO_VAL_PRESENT = "noValPresent";

	private CsvAcrossRowSummationHelper() {

	}

	/**
	 * Returns true when no referenced cell has a value; otherwise returns the evaluated result,
	 * rounded only when formulaRounding is non-null.
	 */
	public static boolean getFormulaResult(String formula, Map<String, Map<String, String>> rowColumnValue,
			Integer formulaRounding, Map<String, String> relativeField, int row) {
		LOGGER.info("CsvAcrossRowSummationHelper class called");
		boolean resultFlag;
		String formulaWithValue = getFormulaWithValue(formula, rowColumnValue, relativeField, row);
		resultFlag = Boolean.TRUE;
		if (!formulaWithValue.equals(NO_VAL_PRESENT)) {
			if (formulaRounding != null) {
				resultFlag = CsvUtility.evaluateFormulaWithRounding(formulaWithValue, true, formulaRounding);
			} else {
				resultFlag = CsvUtility.evaluateFormula(formulaWithValue, true, 0);
			}
			LOGGER.info("CsvAcrossRowSummationHelper class End");
		}
		return resultFlag;
	}

	private static String getFormulaWithValue(String formula, Map<String, Map<String, String>> rowColumnValue,
			Map<String, String> relativeField, int row) {
		StringTokenizer stringTokenizer = new StringTokenizer(formula);
		StringBuilder formulaWithValue = new StringBuilder();
		Boolean isAnyValuePresentInTheFormula = Boolean.FALSE;
		try {
			while (stringTokenizer.hasMoreElements()) {
				String tokenVal = "";
				String token = stringTokenizer.nextElement().toString();
				// dataArr[0] selects the outer map entry and dataArr[1] the column; a token
				// without "@", such as "+", is copied into the formula unchanged.
				String[] dataArr = token.split("@");
				Map<String, String> innerMapData = rowColumnValue.get(dataArr[0]);
				if (innerMapData == null && dataArr.length == 2) {
					tokenVal = null;
					// A key missing from rowColumnValue is recorded as a conflict header under
					// row_column^key, and the formula then receives the text "null" for that
					// token.
					relativeField.put(row + "_" + dataArr[1] + "^" + dataArr[0], CONFLICT_HEADER_VALUE);
				} else if (dataArr.length > 1 && StringUtils.isNotBlank(dataArr[1]) && (StringUtils.isNumeric(dataArr[1]) && Integer.parseInt(dataArr[1]) > 0)) {
					// Only a positive integer column is looked up; for example "A@2" in row 3
					// reads rowColumnValue["A"]["2"] = "7", records "3_2^A" -> "7" and appends
					// "7.0" after parsing it as a double.
					tokenVal = innerMapData.get(dataArr[1]);
					relativeField.put(row + "_" + dataArr[1] + "^" + dataArr[0], tokenVal);
					if (StringUtils.isNotBlank(tokenVal)) {
						if (!isAnyValuePresentInTheFormula)
							isAnyValuePresentInTheFormula = Boolean.TRUE;
						try {
							tokenVal = String.valueOf(Double.parseDouble(tokenVal));
						} catch (Exception e) {
							LOGGER.error("Non parsable value :" + e);
						}
					}
				} else {
					tokenVal = token;
				}
				formulaWithValue.append(" " + tokenVal);
			}

		} catch (Exception e) {
			// Any exception stops substitution, but a partly built formula is still returned if a
			// value was already found.
			LOGGER.error("Exception occoured in CsvAcrossRowSummationHelper and getFormulaWithValue() while creating formula" + e);
		}

		if (isAnyValuePresentInTheFormula) {
			return formulaWithValue.toString();
		} else {
			return NO_VAL_PRESENT;
		}
	}

}
