/*
 * Runs business-rule checks on extracted CSV tables: fixed cross-field checks for the R258, R340
 * and R337 tables, then each configured formula through the validator chosen for its formula type.
 * The entry point returns early when the rule has no formulas. Otherwise the first formula's table
 * code decides, by substring match, which fixed checks run, and they run before any formula
 * validator. The fixed checks share one list of flagged cells and all write into the same formula
 * result: each offending cell or row bumps the error counter, and once the list is non-empty one
 * error element carrying a fixed error code and labels from the two code maps is handed to the
 * helper for that table.
 */
package com.valrotra.service;

import com.valrotra.bean.CsvElement;
import com.valrotra.bean.CsvFieldValidateRule;
import com.valrotra.bean.CsvValidationFormula;
import com.valrotra.bean.ReturnTableMap;
import com.valrotra.bean.output.CsvElementData;
import com.valrotra.bean.output.CsvFormulaResult;
import com.valrotra.bean.output.CsvValidationResult;
import com.valrotra.csvProcessing.bean.CSVDataRecord;
import com.valrotra.csvProcessing.bean.CSVFileExtractorResult;
import com.valrotra.helper.CsvFormulaValidatorHelper;
import com.valrotra.util.CsvErrorType;
import com.valrotra.util.CsvFormulaType;
import com.valrotra.util.CsvUtility;
import com.valrotra.util.exceptions.CSVValidatorErrorConstants;
import com.valrotra.util.exceptions.CSVValidatorException;
import com.valrotra.validator.CsvFormulaValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CSVBusinessValidationService {

	/** the Constant LOGGER. */
	public static final Logger LOGGER = LoggerFactory.getLogger(CSVBusinessValidationService.class);
	
	
	/**
	 * Entry point: a null or empty formula list ends the call with nothing recorded; otherwise
	 * every argument is passed unchanged to processValidationFormula.
	 */
	public void validateCSVBusinessRule(CsvFieldValidateRule fieldValidateRule,CSVFileExtractorResult  fileExtractorResult,
								CsvFormulaResult formulaResult,String jobId,Set<ReturnTableMap> returnTableMapsSet,Map<String, String> errorCodeLabelMap,Map<String, String> errorCodeBusinessLabelMap) throws CSVValidatorException {
		List<CsvValidationFormula> validationFormulas = fieldValidateRule.getFormula();
		if(CsvUtility.isEmpty(validationFormulas)) return ;
		processValidationFormula(validationFormulas,fileExtractorResult,formulaResult,jobId,returnTableMapsSet,errorCodeLabelMap,errorCodeBusinessLabelMap);
	}
	
	/**
	 * Fixed table checks write into formulaResult before the loop, so their findings are kept even
	 * when a later formula makes the loop throw. Only the first formula's table code selects them,
	 * and it must be non-null because contains is called on it; a code containing both R258 and
	 * R340 runs both checks.
	 */
	private void processValidationFormula(List<CsvValidationFormula> validationFormulas,CSVFileExtractorResult  fileExtractorResult,
								CsvFormulaResult formulaResult,String jobId,Set<ReturnTableMap> returnTableMapsSet,Map<String, String> errorCodeLabelMap,Map<String, String> errorCodeBusinessLabelMap) throws CSVValidatorException{
		CsvFormulaType formulaType = null;
		// One list is shared by all three fixed checks; cells flagged by an earlier check stay in
		// it, so a later check's error element also lists them.
		List<CsvElementData> elementDatas = new ArrayList<>();
		// Each fixed check receives one sheet record fetched by its exact key and treats a null
		// record as an absent sheet, skipping its own scan.
		if(validationFormulas.get(0).getTableCode().contains("R258")){
	     	validationForR258(fileExtractorResult.getCsvDataRecords().get("R258-T002"),elementDatas, formulaResult,returnTableMapsSet,errorCodeLabelMap,errorCodeBusinessLabelMap);
		}
		if(validationFormulas.get(0).getTableCode().contains("R340")){
			validationForR340(fileExtractorResult.getCsvDataRecords().get("R340-T003"),elementDatas, formulaResult,returnTableMapsSet,errorCodeLabelMap,errorCodeBusinessLabelMap);
		}
		if(validationFormulas.get(0).getTableCode().contains("R337")){
			validationForR337(fileExtractorResult.getCsvDataRecords().get("R337-T002"),elementDatas, formulaResult,returnTableMapsSet,errorCodeLabelMap,errorCodeBusinessLabelMap);
		}
		// Formulas are validated in list order; the first one that fails any check below throws,
		// and the remaining formulas are not validated.
		for (CsvValidationFormula formula : validationFormulas) {
			formulaType = CsvFormulaType.getFormulaType(formula.getFormulaType());
			// A type string that getFormulaType cannot map yields null and stops the whole run
			// with FORMULA_TYPE_NOT_SUPPORTED.
			if(formulaType == null){
				LOGGER.error("Formula type is not supported.");
				throw new CSVValidatorException(CSVValidatorErrorConstants.FORMULA_TYPE_NOT_SUPPORTED.getCsvErrorCode(),CSVValidatorErrorConstants.FORMULA_TYPE_NOT_SUPPORTED.getCsvErrorMsg());
			}
			// A known type without a registered validator is reported with the same
			// FORMULA_TYPE_NOT_SUPPORTED code as an unknown type.
			CsvFormulaValidator formulaValidator = CsvFormulaValidatorHelper.getValidatorInstance(formulaType);	
			if (formulaValidator != null) {
				String tableCode = formula.getTableCode();
				// StringUtils.isEmpty treats null and the empty string alike, but a table code
				// made of spaces is passed on to the validator.
				if(!StringUtils.isEmpty(tableCode)){
				formulaValidator.validate(formula, fileExtractorResult, formulaResult,jobId,returnTableMapsSet,errorCodeLabelMap,errorCodeBusinessLabelMap);
				}else{
					LOGGER.error("Table Code not valid");
					throw new CSVValidatorException(CSVValidatorErrorConstants.TABLE_CODE_NOT_VALID.getCsvErrorCode(),CSVValidatorErrorConstants.TABLE_CODE_NOT_VALID.getCsvErrorMsg());
				}
			} else {
				LOGGER.error("Formula type is not valid.");
				throw new CSVValidatorException(CSVValidatorErrorConstants.FORMULA_TYPE_NOT_SUPPORTED.getCsvErrorCode(),CSVValidatorErrorConstants.FORMULA_TYPE_NOT_SUPPORTED.getCsvErrorMsg());
			}
		}
		
	}

	

	/**
	 * Checks every row of R337-T002: column 3 is the account type and columns 4 and 5 the two
	 * amounts. Rows whose type is neither exactly cr nor exactly dr, including upper-case ones,
	 * are skipped. A failing row adds three cells to elementDatas and bumps the error counter
	 * once.
	 */
	private void validationForR337(CSVDataRecord dataRecord,List<CsvElementData> elementDatas, CsvFormulaResult formulaResult,
			Set<ReturnTableMap> returnTableMapsSet,Map<String, String> errorCodeLabelMap,Map<String, String> errorCodeBusinessLabelMap) throws CSVValidatorException {
		CsvValidationResult valResult = new CsvValidationResult();
		valResult.setFormulaType("error");
		List<CsvElement> element = new ArrayList<>();

		if(dataRecord!=null){
			Long totalRowCount = dataRecord.getTotalRowCount();
			// Rows are numbered from 1 and cells are keyed as row_column, so row 12, column 4 is
			// read as 12_4; the Long row count is unboxed for each comparison.
			for(int i = 1; i <= totalRowCount; i++){
				String accountType = dataRecord.getTabularData().get(String.valueOf(i)+"_"+"3");
				String crFieldValue = dataRecord.getTabularData().get(String.valueOf(i)+"_"+"4");
				String drFieldValue = dataRecord.getTabularData().get(String.valueOf(i)+"_"+"5");
				if("cr".equals(accountType) || "dr".equals(accountType)){
					// A "cr" row passes only when column 4 is non-zero and column 5 is zero, compared as
					// numbers ("0" and "0.00" are both zero). A null or non-numeric cell counts as non-zero.
					// For example, row 4 with "cr", "0", "150" fails and adds 4_3, 4_4 and 4_5.
					if(("cr".equals(accountType)&& CsvUtility.isZero(crFieldValue) && !CsvUtility.isZero(drFieldValue)) 
							|| ("cr".equals(accountType)&& CsvUtility.isZero(crFieldValue) && CsvUtility.isZero(drFieldValue)) 
							|| ("cr".equals(accountType)&& !CsvUtility.isZero(crFieldValue) && !CsvUtility.isZero(drFieldValue))) {
								
						try {
							// A failure while counting is printed and swallowed, so the row is
							// still recorded and the scan goes on.
							CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType("error"),formulaResult);
						} catch (CSVValidatorException e) {
							e.printStackTrace();
						}
						CsvElementData elementData = new CsvElementData();
						CsvElementData elementData1 = new CsvElementData();
						CsvElementData elementData2 = new CsvElementData();
						elementData.setElementInfo(String.valueOf(i)+"_"+"3");
						elementData.setElementValue(accountType);
						elementDatas.add(elementData);
						elementData1.setElementInfo(String.valueOf(i)+"_"+"4");
						elementData1.setElementValue(crFieldValue);
						elementDatas.add(elementData1);
						elementData2.setElementInfo(String.valueOf(i)+"_"+"5");
						elementData2.setElementValue(drFieldValue);
						elementDatas.add(elementData2);
						LOGGER.info("CsvValueChkValidator --> Value check validation error - "+elementData);					

					}else if(("dr".equals(accountType)&& !CsvUtility.isZero(crFieldValue) && CsvUtility.isZero(drFieldValue)) 
							|| ("dr".equals(accountType)&& CsvUtility.isZero(crFieldValue) && CsvUtility.isZero(drFieldValue)) 
							|| ("dr".equals(accountType)&& !CsvUtility.isZero(crFieldValue) && !CsvUtility.isZero(drFieldValue))){


						// A dr row is the mirror case: it passes only when column 4 is zero and
						// column 5 is non-zero. For example, row 2 with dr, 100, 0 fails and adds
						// 2_3, 2_4 and 2_5.
						try {
							CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType("error"),formulaResult);
						} catch (CSVValidatorException e) {
							e.printStackTrace();
						}
						CsvElementData elementData = new CsvElementData();
						CsvElementData elementData1 = new CsvElementData();
						CsvElementData elementData2 = new CsvElementData();
						elementData.setElementInfo(String.valueOf(i)+"_"+"3");
						elementData.setElementValue(accountType);
						elementDatas.add(elementData);
						elementData1.setElementInfo(String.valueOf(i)+"_"+"4");
						elementData1.setElementValue(crFieldValue);
						elementDatas.add(elementData1);
						elementData2.setElementInfo(String.valueOf(i)+"_"+"5");
						elementData2.setElementValue(drFieldValue);
						elementDatas.add(elementData2);
						LOGGER.info("CsvValueChkValidator --> Value check validation error - "+elementData);					
					}

				}
			}

			// All flagged rows go into one error element with code ER337T00006; its formula and
			// business labels come from the two maps and are null when the code has no entry.
			if(!elementDatas.isEmpty()){

				CsvElement errorElement = new CsvElement();
				errorElement.setErrCode("ER337T00006");
				errorElement.setFormulaVals(errorCodeLabelMap.get(errorElement.getErrCode()));
				errorElement.setBusinessErrorCodeLabel(errorCodeBusinessLabelMap.get(errorElement.getErrCode()));
				errorElement.setElementDataList(elementDatas);
				element.add(errorElement);
				valResult.setElement(element);
				if(!valResult.getElement().isEmpty()){
					// The result is handed to the helper under the sheet name R337-T002 together
					// with the sheet's record.
					CsvFormulaValidatorHelper.fetchCsvTableResultByTableName(formulaResult,"R337-T002",valResult,dataRecord);
				}else {
					CsvFormulaValidatorHelper.addTableNotFoundError("R337-T002", returnTableMapsSet,formulaResult,errorCodeLabelMap,errorCodeBusinessLabelMap);
				}
			}
		}
	}

	/**
	 * Applies a flag rule to R340-T003: cell 8_2 holds Y or N, case-insensitively, and rows 9 to
	 * 12 of column 2 must all be filled when it is Y and all empty when it is N. Any other flag
	 * value, including blank, skips the check.
	 */
	private void validationForR340(CSVDataRecord csvDataRecord,List<CsvElementData> elementDatas, CsvFormulaResult formulaResult,
			Set<ReturnTableMap> returnTableMapsSet,Map<String, String> errorCodeLabelMap,Map<String, String> errorCodeBusinessLabelMap) throws CSVValidatorException {
		CsvValidationResult valResult = new CsvValidationResult();
		valResult.setFormulaType("error");
		List<CsvElement> element = new ArrayList<>();

		// With no R340-T003 table the flag is null, so nothing is checked.
		String fieldValue = csvDataRecord == null ? null : csvDataRecord.getTabularData().get("8"+"_"+"2");
		if("Y".equalsIgnoreCase(fieldValue)|| "N".equalsIgnoreCase(fieldValue)){
			for(int i = 9; i <= 12; i++){
				String val = csvDataRecord.getTabularData().get(String.valueOf(i)+"_"+"2");
				// Each offending cell counts separately. For example, flag y with 10_2 and 12_2
				// empty adds two entries and bumps the error counter twice; a null cell is
				// recorded with a null value.
				if("Y".equalsIgnoreCase(fieldValue)&& (val == null || val.isEmpty())){
					try {
						CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType("error"),formulaResult);
					} catch (CSVValidatorException e) {
						e.printStackTrace();
					}
					CsvElementData elementData = new CsvElementData();			
					elementData.setElementInfo(String.valueOf(i)+"_"+"2");
					elementData.setElementValue(val);
					elementDatas.add(elementData);
					LOGGER.info("CsvValueChkValidator --> Value check validation error - "+elementData);

				}else if(("N".equalsIgnoreCase(fieldValue)&& val != null && !(val.isEmpty()))){

					// Under N a cell holding any character, even a space, is an error, since only
					// null and the empty string count as empty.
					try {
						CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType("error"),formulaResult);
					} catch (CSVValidatorException e) {
						e.printStackTrace();
					}
					CsvElementData elementData = new CsvElementData();
					elementData.setElementInfo(String.valueOf(i)+"_"+"2");
					elementData.setElementValue(val);
					elementDatas.add(elementData);
					LOGGER.info("CsvValueChkValidator --> Value check validation error - "+elementData);					
				}
			}
		}
		// The error element uses code ER340T00001 and is passed to the helper under the name R340,
		// not the record key R340-T003.
		if(!elementDatas.isEmpty()){

			CsvElement errorElement = new CsvElement();
			errorElement.setErrCode("ER340T00001");
			errorElement.setFormulaVals(errorCodeLabelMap.get(errorElement.getErrCode()));
			errorElement.setBusinessErrorCodeLabel(errorCodeBusinessLabelMap.get(errorElement.getErrCode()));
			errorElement.setElementDataList(elementDatas);
			element.add(errorElement);
			valResult.setElement(element);
			if(!valResult.getElement().isEmpty()){
				CsvFormulaValidatorHelper.fetchCsvTableResultByTableName(formulaResult,"R340",valResult,csvDataRecord);
			}else {
				CsvFormulaValidatorHelper.addTableNotFoundError("R340", returnTableMapsSet,formulaResult,errorCodeLabelMap,errorCodeBusinessLabelMap);
			}
		}
	}


	/**
	 * Applies a per-row rule to rows 1 and 2 of R258-T002 using column 6: O means columns 10, 11
	 * and 12 must be empty, D means each must be filled. Every offending cell is flagged on its
	 * own and bumps the error counter once.
	 */
	private void validationForR258(CSVDataRecord dataRecord,List<CsvElementData> elementDatas,
			CsvFormulaResult formulaResult,Set<ReturnTableMap> returnTableMapsSet,Map<String, String> errorCodeLabelMap,Map<String, String> errorCodeBusinessLabelMap) throws CSVValidatorException {
		
		List<CsvElement> element = new ArrayList<>();
		CsvValidationResult valResult = new CsvValidationResult();
		valResult.setFormulaType("error");
		CsvElement errorElement = new CsvElement();
		// Only rows 1 and 2 of R258-T002 are checked, and none when the table is missing.
		for(int i=1;dataRecord != null && i<=2;i++){
		String val6 = dataRecord.getTabularData().get(String.valueOf(i)+"_"+"6");
		String val10 = dataRecord.getTabularData().get(String.valueOf(i)+"_"+"10");
		String val11 = dataRecord.getTabularData().get(String.valueOf(i)+"_"+"11");
		String val12 = dataRecord.getTabularData().get(String.valueOf(i)+"_"+"12");
		
		System.out.println(" row :"+i+"field6 :"+val6+" field10 :"+val10+" field11 : "+val11+" field112 "+val12);
		// The outer test ignores case but the inner ones use equals, so a lower-case o or d enters
		// neither branch and the row is not checked.
		if("O".equalsIgnoreCase(val6) || "D".equalsIgnoreCase(val6)){
			if(val6.equals("O")){
				// StringUtils.isEmpty is true only for null or the empty string, so a cell of
				// spaces counts as filled.
				if (!StringUtils.isEmpty(val10))
				{
					try {
						CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType("error"),formulaResult);
					} catch (CSVValidatorException e) {
						e.printStackTrace();
					}
					CsvElementData elementData = new CsvElementData();			
					elementData.setElementInfo(String.valueOf(i)+"_"+"10");
					elementData.setElementValue(val10);
					elementDatas.add(elementData);
					LOGGER.info("CsvValueChkValidator --> Value check validation error - "+elementData);
				}
				if(!StringUtils.isEmpty(val11))
				{
					try {
						CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType("error"),formulaResult);
					} catch (CSVValidatorException e) {
						e.printStackTrace();
					}
					CsvElementData elementData = new CsvElementData();			
					elementData.setElementInfo(String.valueOf(i)+"_"+"11");
					elementData.setElementValue(val11);
					elementDatas.add(elementData);
					LOGGER.info("CsvValueChkValidator --> Value check validation error - "+elementData);
				}
				if(!StringUtils.isEmpty(val12))
				{
					try {
						CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType("error"),formulaResult);
					} catch (CSVValidatorException e) {
						e.printStackTrace();
					}
					CsvElementData elementData = new CsvElementData();			
					elementData.setElementInfo(String.valueOf(i)+"_"+"12");
					elementData.setElementValue(val12);
					elementDatas.add(elementData);
					LOGGER.info("CsvValueChkValidator --> Value check validation error - "+elementData);
				}
			}
			else if(val6.equals("D")){
				// For example, row 1 with D, a filled 1_10 and empty 1_11 and 1_12 adds 1_11 and
				// 1_12 and bumps the counter twice.
				if (StringUtils.isEmpty(val10))
				{
					try {
						CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType("error"),formulaResult);
					} catch (CSVValidatorException e) {
						e.printStackTrace();
					}
					CsvElementData elementData = new CsvElementData();			
					elementData.setElementInfo(String.valueOf(i)+"_"+"10");
					elementData.setElementValue(val10);
					elementDatas.add(elementData);
					LOGGER.info("CsvValueChkValidator --> Value check validation error - "+elementData);
				}
				if(StringUtils.isEmpty(val11))
				{
					try {
						CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType("error"),formulaResult);
					} catch (CSVValidatorException e) {
						e.printStackTrace();
					}
					CsvElementData elementData = new CsvElementData();			
					elementData.setElementInfo(String.valueOf(i)+"_"+"11");
					elementData.setElementValue(val11);
					elementDatas.add(elementData);
					LOGGER.info("CsvValueChkValidator --> Value check validation error - "+elementData);
				}
				if(StringUtils.isEmpty(val12))
				{
					try {
						CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType("error"),formulaResult);
					} catch (CSVValidatorException e) {
						e.printStackTrace();
					}
					CsvElementData elementData = new CsvElementData();			
					elementData.setElementInfo(String.valueOf(i)+"_"+"12");
					elementData.setElementValue(val12);
					elementDatas.add(elementData);
					LOGGER.info("CsvValueChkValidator --> Value check validation error - "+elementData);
				}
			}
		}
		}
		// Flagged cells become one error element with code ER258T00903, labelled from the two
		// maps, and go to the helper under the name R258 with the sheet's record.
		if(CollectionUtils.isNotEmpty(elementDatas))
		{
			if(errorElement.getErrCode() == null)
			{	
				errorElement.setErrCode("ER258T00903");
				errorElement.setFormulaVals(errorCodeLabelMap.get(errorElement.getErrCode()));
				errorElement.setBusinessErrorCodeLabel(errorCodeBusinessLabelMap.get(errorElement.getErrCode()));
				errorElement.setElementDataList(elementDatas);
				element.add(errorElement);
			}

			valResult.setElement(element);
			if(CollectionUtils.isNotEmpty(valResult.getElement()))
			{
				CsvFormulaValidatorHelper.fetchCsvTableResultByTableName(formulaResult,"R258",valResult,dataRecord);		
			}else {
				CsvFormulaValidatorHelper.addTableNotFoundError("R258", returnTableMapsSet,formulaResult,errorCodeLabelMap,errorCodeBusinessLabelMap);		
			}
		}	
	}

}
