/*
 * Replaces cell, literal and cross-table tokens in a whitespace-separated formula with numeric
 * text, then evaluates it through CsvUtility. The rounding variant is used when formulaRounding is
 * non-null. The private builder also fills the caller's relativeField map with each value it looks
 * up. When it finds no cell or table value, it returns NO_VAL_PRESENT, and getFormulaResult
 * reports TRUE without evaluating.
 */
package com.valrotra.helper;

import com.valrotra.util.CsvUtility;

import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CsvSummationValidatorHelper {


	public static final Logger LOGGER = LoggerFactory.getLogger(CsvSummationValidatorHelper.class);
	public static final String NO_VAL_PRESENT = "noValPresent";

	private CsvSummationValidatorHelper()
	{
	}
	


	public static Boolean getFormulaResult(String csvFormula,Map<String, String> tabularData,Integer formulaRounding,Integer row, Map<String, String> relativeField, boolean isTableFormula,boolean isValidationOnRowPosition,Map<String, String> otherTableData) 
	{
		LOGGER.info("CsvSummationValidatorHelper -->  Start !!!");
		String formulaWithValue = getFormulaWithValue(csvFormula, tabularData,row, relativeField, isTableFormula,isValidationOnRowPosition,otherTableData);
		LOGGER.info("CsvSummationValidatorHelper formulaWithValue-->  " + formulaWithValue);
		Boolean resultFlag=Boolean.TRUE;

		if (!(formulaWithValue.equals(NO_VAL_PRESENT))) 
		{
			if(formulaRounding != null)
			{
				resultFlag=CsvUtility.evaluateFormulaWithRounding(formulaWithValue,true,formulaRounding) ;
			}
			else
			{
				resultFlag=CsvUtility.evaluateFormula(formulaWithValue,true,0) ;
			}
		} 
		LOGGER.info("CsvSummationValidatorHelper Result-->  " +resultFlag.toString());
		return resultFlag;
	}

	private static String getFormulaWithValue(String csvFormula,Map<String, String> tabularData, Integer row, Map<String, String> relativeField, boolean isTableFormula, boolean isValidationOnRowPosition,Map<String, String> otherTableData) 
	{
		StringTokenizer stringTokenizer=new StringTokenizer(csvFormula);
		StringBuilder formulaWithValue=new StringBuilder();
		Boolean isAnyValuePresentInTheFormula=Boolean.FALSE;
		// rows is not reset between tokens, so after a row-qualified token such as 4_7, later
		// plain column tokens also read from row 4.
		Integer rows = 0;
		String tokenVal=new String();

		while (stringTokenizer.hasMoreElements()) 
		{
			tokenVal = StringUtils.EMPTY;
			String token = (String) stringTokenizer.nextElement();

			// With row positioning on, a token like 4_7 splits into row 4 and column 7. Tokens
			// starting with # or with more than one underscore stay whole.
			if (isValidationOnRowPosition && StringUtils.isNotBlank(token) && token.contains("_") && !(token.startsWith("#")) && token.split("_").length == 2 && StringUtils.isNumeric(token.split("_")[0])) {
				rows = Integer.parseInt(token.split("_")[0]);
				token = token.split("_")[1];
			}

			if (StringUtils.isNumeric(token) && Integer.parseInt(token)>0) 
			{
				Integer cell = Integer.parseInt(token);
				if (isValidationOnRowPosition && rows > 0) {
					tokenVal = tabularData.get(rows+"_"+cell);
					relativeField.put(rows+"_"+cell, StringUtils.isBlank(tokenVal) ? StringUtils.EMPTY : tokenVal);
				} else {
					tokenVal = tabularData.get(row+"_"+cell);
					relativeField.put(row+"_"+cell, StringUtils.isBlank(tokenVal) ? StringUtils.EMPTY : tokenVal);
				}

				// A non-blank cell goes through Double.parseDouble, so 5 becomes 5.0. Text that
				// fails to parse is printed and kept verbatim.
				if(StringUtils.isNotBlank(tokenVal))
				{
					if(!isAnyValuePresentInTheFormula)
					{
						isAnyValuePresentInTheFormula=Boolean.TRUE;
					}

					try 
					{
						tokenVal=String.valueOf(Double.parseDouble(tokenVal));
					} 
					catch (Exception e) {
						e.printStackTrace();
					}
				}
				else
				{
					if(!isAnyValuePresentInTheFormula)
					{
						isAnyValuePresentInTheFormula=Boolean.TRUE;
					}
					// A blank or missing cell still counts as a present value, but it becomes NaN
					// in the formula text.
					tokenVal = "NaN";
				}
			}
			else if (token.contains("#")) 
			{
				// #-prefixed tokens are literals: #100 becomes 100.0, and #ABC stays ABC after its
				// parse failure is printed.
				tokenVal = token.replace("#", "");
				if(StringUtils.isNotBlank(tokenVal))
				{
					try 
					{
						tokenVal=String.valueOf(Double.parseDouble(tokenVal));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} 
			else if(isTableFormula && token.contains("$") && ((!(token.contains("$OR"))) || (!(token.contains("$AND")))) &&
					!(token.contains("$OR")) && !(token.contains("$AND")))
			{
				// Takes tokens containing $ but neither $OR nor $AND and looks up the $-free name
				// in otherTableData. It uses the second ~-separated part of that entry. Example:
				// $T1 with entry A~125 gives 125.0. A missing entry, an entry without ~, or the
				// text null gives 0.0, and 12.5 stays unchanged because it is not all digits.
				String mapValue = otherTableData.get(token.replace("$", ""));
				if (mapValue != null) {
					tokenVal = token.replace(token, (mapValue.split("~").length > 1)? mapValue.split("~")[1] : "");					
				}
				if(StringUtils.isNotBlank(tokenVal) && !tokenVal.equals("null")) 
				{
					if(!isAnyValuePresentInTheFormula)
					{
						isAnyValuePresentInTheFormula=Boolean.TRUE;
					}
					try 
					{
						if (StringUtils.isNumeric(tokenVal)){
							tokenVal=String.valueOf(Double.parseDouble(tokenVal));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					tokenVal = String.valueOf(Double.parseDouble("0"));
				}
				// Records the raw entry under the $-free name, or null when the entry is absent.
				relativeField.put(token.replace("$", ""), mapValue);
			}
			else 
			{
				tokenVal=token;
			}
			formulaWithValue.append(" "+tokenVal);
		}	
		// tokenVal holds only the last token's value, so a formula ending in a bare # also yields
		// NO_VAL_PRESENT. A non-blank NonParsable entry in otherTableData is appended as an extra
		// + term.
		if(isAnyValuePresentInTheFormula && StringUtils.isNotBlank(tokenVal)){
			if(StringUtils.isNotBlank(otherTableData.get("NonParsable"))){
				return formulaWithValue.toString() + " + " + otherTableData.get("NonParsable");
			}			
			return formulaWithValue.toString();
		}
		else{
			return NO_VAL_PRESENT;
		}
	}
}
