/*
 * Checks across-row summation formulas against one table of an extracted CSV file. validate looks
 * up the formula's table and has getRowAndColumnWiseValue map each row identifier to that row's
 * column values. For each element whose error code has a label, it asks
 * CsvAcrossRowSummationHelper to evaluate the formula over that map. Failing elements bump
 * formulaResult's error or warning counters, collect their row number and related fields, and go
 * on to fetchCsvTableResultByTableName.
 */
package com.valrotra.validator;

import com.valrotra.bean.CsvElement;
import com.valrotra.bean.CsvValidationFormula;
import com.valrotra.bean.ReturnTableMap;
import com.valrotra.bean.RowInfo;
import com.valrotra.bean.RowInfos;
import com.valrotra.bean.output.CsvElementData;
import com.valrotra.bean.output.CsvFormulaResult;
import com.valrotra.bean.output.CsvValidationResult;
import com.valrotra.csvProcessing.bean.CSVDataRecord;
import com.valrotra.csvProcessing.bean.CSVFileExtractorResult;
import com.valrotra.helper.CsvAcrossRowSummationHelper;
import com.valrotra.helper.CsvFormulaValidatorHelper;
import com.valrotra.util.CsvErrorType;
import com.valrotra.util.CsvFormulaType;
import com.valrotra.util.exceptions.CSVValidatorException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CsvAcrossRowSummation implements CsvFormulaValidator {

	public static final Logger LOGGER = LoggerFactory.getLogger(CsvAcrossRowSummation.class);

	/**
	 * This method is used to validate Across Row summation.
	 */
	@Override
	public void validate(CsvValidationFormula csvValidationFormula, CSVFileExtractorResult csvFileExtractorResult,
			CsvFormulaResult formulaResult, String jobProcessingId, Set<ReturnTableMap> returnTableMapsSet,
			Map<String, String> errorCodeLabelMap,Map<String, String> errorCodeBusinessLabelMap) throws CSVValidatorException {
		LOGGER.info("CsvAcrossRowSummation --> ACross row Summation validation Start !!!");
		CsvValidationResult csvValidationResult = new CsvValidationResult();
		csvValidationResult.setFormulaType(CsvFormulaType.ACROSS_ROW_SUMMATION.getFormulaType());

		List<CsvElement> elements = csvValidationFormula.getElement();
		String tableCode = csvValidationFormula.getTableCode();
		RowInfos rowInfo = csvValidationFormula.getRowInfos();
		List<CsvElement> csvElements = new ArrayList<>();
		
		// With no row info the method only logs, adding nothing to formulaResult.
		if(rowInfo!=null) {
			// A null table code, or one absent from the records, gets the table-not-found error in
			// the outer else.
			if (tableCode != null && csvFileExtractorResult.getCsvDataRecords().containsKey(tableCode)) {
				
				
				CSVDataRecord csvDataRecord = csvFileExtractorResult.getCsvDataRecords().get(tableCode);
				
				if (!CollectionUtils.isEmpty(elements)) {
					if (csvDataRecord != null) {
						
						
						Map<String, Map<String, String>> rowColumnValue=getRowAndColumnWiseValue(rowInfo,csvDataRecord.getTabularData());
						
						// The map is never null; it is empty when no row-info value matches a
						// cell, which leads to rowHeaderConflict.
						if(rowColumnValue!=null && rowColumnValue.size()>0) {
						// The counter rises before each element, skipped ones included, so
						// elements get 2, 3, 4 in list order; the helper receives it and it
						// becomes the element info.
						int row=1;
						for (CsvElement csvElement : elements) {
							row++;
							Boolean isErrorCodeExist = false;
							// Elements whose error code has no label are skipped; known ones take
							// the label as formula values.
							if (errorCodeLabelMap.containsKey(csvElement.getErrCode())) {
								csvElement.setFormulaVals(errorCodeLabelMap.get(csvElement.getErrCode()));
								isErrorCodeExist = true;
							}
							
							if(isErrorCodeExist) {
								
								List<CsvElementData> elementDatas = new ArrayList<>();
								Map<String, String> relativeField =  new LinkedHashMap<>();
										
								// A false result means the formula failed; relativeField, kept in
								// insertion order, becomes the error entry's related fields.
								boolean resultFlag = CsvAcrossRowSummationHelper.getFormulaResult(csvElement.getFormula(), rowColumnValue, csvElement.getFormulaRounding(),relativeField,row);
								
								if(!resultFlag) {
									CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType(csvElement.getErrType()),
											formulaResult);
									CsvElementData elementData = new CsvElementData();
									elementData.setElementInfo(String.valueOf(row));
									elementData.setRelativeField(relativeField);
									elementDatas.add(elementData);
									
									LOGGER.debug("CsvAcrossRowSummation --> CsvAcrossRowSummation validation error occured for data - "+elementData);
								}

								// The list holds at most one entry, so only failed elements reach
								// the result; the business label is null if the map lacks the
								// code.
								if (!CollectionUtils.isEmpty(elementDatas)) {
									csvElement.setBusinessErrorCodeLabel(errorCodeBusinessLabelMap.get(csvElement.getErrCode()));
									csvElement.setElementDataList(elementDatas);
									csvElements.add(csvElement);
								}
							}
						}
					}else {
						CsvFormulaValidatorHelper.rowHeaderConflict(tableCode, returnTableMapsSet, formulaResult,errorCodeLabelMap,errorCodeBusinessLabelMap);
					}
						if (CollectionUtils.isNotEmpty(csvElements)) {
							csvValidationResult.setElement(csvElements);
						}
					} else  {
						CsvFormulaValidatorHelper.addTableNotFoundError(tableCode, returnTableMapsSet, formulaResult,errorCodeLabelMap,errorCodeBusinessLabelMap);
					}
				}

				if (CollectionUtils.isNotEmpty(csvValidationResult.getElement())) {
					CsvFormulaValidatorHelper.fetchCsvTableResultByTableName(formulaResult, tableCode,
							csvValidationResult, csvDataRecord);
				}
			} else {
				CsvFormulaValidatorHelper.addTableNotFoundError(tableCode, returnTableMapsSet, formulaResult,errorCodeLabelMap,errorCodeBusinessLabelMap);
			}
		}
		
		LOGGER.debug("CsvAcrossRowSummation --> Formula validation Result - " + csvValidationResult);
		LOGGER.info("CsvAcrossRowSummation --> Summation validation End !!!");
	}

	/**
	 * For each row info, takes the first cell, in the map's iteration order, whose value equals
	 * the row info's value. Keys split on the underscore: the part before is the row, the part
	 * after is the column. Every cell in that row is copied as column to value; cells {5_1=Total,
	 * 5_2=10} with row info Total/R1 give {R1={1=Total, 2=10}}. Unmatched row infos are left out.
	 */
	private Map<String, Map<String, String>> getRowAndColumnWiseValue(RowInfos rowInfo,
			Map<String, String> tabularData) {
		Map<String, String> innerMap = null;

	        Map<String, Map<String, String>> outerMap = new HashMap<>();
	        for(RowInfo rowInfoData : rowInfo.getRowInfoList()) {
	        	
	        	// A fresh map per row info stops identifiers from sharing column values.
	        	innerMap = new HashMap<>();
	        	String value = rowInfoData.getValue();
	        	String key = "";
	        	for (Map.Entry<String, String> tabularDataMap : tabularData.entrySet()) {
                    if (tabularDataMap.getValue().equals(value)) {
                        key = tabularDataMap.getKey();
                        break;
                    }
                }
	        	if(StringUtils.isNotBlank(key)) {
	        		for (Map.Entry<String, String> tabularDataMap : tabularData.entrySet()) {
	        			 String[] dataArray = tabularDataMap.getKey().split("_");
	        			
	        			 if(dataArray[0].equals(key.split("_")[0])) {
	        				 innerMap.put(dataArray[1], tabularDataMap.getValue());
	        			 }
	        		}
	        		
	        		outerMap.put(rowInfoData.getIdentifier(),innerMap);
	        	} 

			}
	        
			return outerMap;
	}
}
