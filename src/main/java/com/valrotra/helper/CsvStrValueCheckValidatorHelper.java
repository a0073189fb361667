/*
 * Substitutes one row's cell values into a whitespace-separated formula and passes the text to
 * CsvUtility.evaluateFormula with false and 0. The private builder runs first and records each
 * cell it reads in the caller's relativeField map.
 */
package com.valrotra.helper;

import com.valrotra.util.CsvUtility;

import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;

public class CsvStrValueCheckValidatorHelper {

	private CsvStrValueCheckValidatorHelper()
	{
	}
	
	public static Boolean getFormulaResult(String csvFormula,Map<String, String> tabularData,Integer row, Map<String, String> relativeField) 
	{

		String formulaWithValue = getFormulaWithValue(csvFormula, tabularData,row, relativeField);

		return CsvUtility.evaluateFormula(formulaWithValue,false,0);
	}

	private static String getFormulaWithValue(String csvFormula, Map<String, String> tabularData, Integer row, Map<String, String> relativeField) 
	{
		StringTokenizer stringTokenizer=new StringTokenizer(csvFormula);
		StringBuilder formulaWithValue=new StringBuilder();
		while (stringTokenizer.hasMoreElements()) 
		{
			String tokenVal = StringUtils.EMPTY;
			String token = (String) stringTokenizer.nextElement();

			// Only positive digit-only tokens are cell references, and "0" is copied as is.
			// Example: row 2 with formula "3 = #ABC" reads key "2_3". If that cell holds ABC, the
			// text becomes " ABC = ABC".
			if (StringUtils.isNumeric(token) && Integer.parseInt(token)>0) 
			{
				Integer cell = Integer.parseInt(token);
				tokenVal = tabularData.get(row+"_"+cell);
				relativeField.put(row+"_"+cell, tokenVal);
			}
			else if (token.contains("#")) 
			{
				tokenVal = token.replace("#", "");
			} 
			else 
			{
				tokenVal=token;
			}

			formulaWithValue.append(" "+tokenVal);
		}	
		return formulaWithValue.toString();
	}

}
