/*
 * Checks that every data row of one table has a non-blank value in a configured column and that
 * the value appears in a master-data list fetched over REST. The CSV extractor result supplies the
 * table's cells, keyed "row_column". The label maps decide which elements run and supply their
 * labels. Each failing cell increments the error or warning counters in the shared
 * CsvFormulaResult and becomes a CsvElementData entry. Elements with at least one failure are
 * gathered into one CsvValidationResult, which is handed to CsvFormulaValidatorHelper for the
 * table once all elements are processed.
 */
package com.valrotra.validator;

import com.valrotra.bean.CsvElement;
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
import com.valrotra.util.RestClient;
import com.valrotra.util.exceptions.CSVValidatorErrorConstants;
import com.valrotra.util.exceptions.CSVValidatorException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CsvValueChkMandatoryValidator implements CsvFormulaValidator {
	public static final Logger LOGGER = LoggerFactory
			.getLogger(CsvValueChkMandatoryValidator.class);

	/**
	 * Writes only into formulaResult; jobProcessingId and returnTableMapsSet matter only for the
	 * table-not-found path.
	 */
	@Override
	public void validate(CsvValidationFormula csvValidationFormula,
			CSVFileExtractorResult csvFileExtractorResult,
			CsvFormulaResult formulaResult, String jobProcessingId,
			Set<ReturnTableMap> returnTableMapsSet,
			Map<String, String> errorCodeLabelMap,
			Map<String, String> errorCodeBusinessLabelMap) throws CSVValidatorException {
		LOGGER.info("CsvValueChkMandatoryValidator --> Value check mandatory validtaion start !!!");
		CsvValidationResult csvValidationResult = new CsvValidationResult();
		csvValidationResult.setFormulaType(CsvFormulaType.VALUE_CHK_MANDATORY
				.getFormulaType());
		List<CsvElement> elements = csvValidationFormula.getElement();
		String tableCode = csvValidationFormula.getTableCode();
		String returnCode = "";
		if (StringUtils.isNotBlank(tableCode)) {
			// Only the text before the first hyphen is passed to the master-data call, e.g. table
			// code "R100-01" gives "R100"; a code with no hyphen is passed whole.
			returnCode = tableCode.split("-")[0];
		}
		List<CsvElement> csvElements = new ArrayList<CsvElement>();
		// Get table data from result
		if (tableCode != null
				&& csvFileExtractorResult.getCsvDataRecords().containsKey(
						tableCode)) {
			CSVDataRecord csvDataRecord = csvFileExtractorResult
					.getCsvDataRecords().get(tableCode);
			// With no elements configured, nothing is recorded, not even a table-not-found error.
			if (!CollectionUtils.isEmpty(elements)) {
				if (csvDataRecord != null) {
					for (CsvElement csvElement : elements) {
						Boolean isErrorCodeExist = false;
						// An element whose error code has no label is skipped without any check or
						// error.
						if (errorCodeLabelMap.containsKey(csvElement
								.getErrCode())) {
							csvElement.setFormulaVals(errorCodeLabelMap
									.get(csvElement.getErrCode()));
							isErrorCodeExist = true;
						}
						
						if(isErrorCodeExist) {
							// Fetch the master data from API call
							LOGGER.info("Calling API - " + csvElement.getMethodURI());
							List<String> masterDataList = RestClient.getMasterDataListFromAPI(
									csvElement.getMethodURI(),
									csvElement.getIsKeyFetch(),
									csvElement.getMethodType(),
									returnCode,
									csvValidationResult.getFormulaType());
							LOGGER.debug("API Result - " + masterDataList);
							// The exception ends the whole call, so failures of earlier elements
							// never reach the table result, although the counters they already
							// incremented in formulaResult stay.
							if(CollectionUtils.isEmpty(masterDataList)) {
								throw new CSVValidatorException(
										CSVValidatorErrorConstants.INVALID_MASTER_DATA
												.getCsvErrorCode(),
										CSVValidatorErrorConstants.INVALID_MASTER_DATA
												.getCsvErrorMsg());
							}
							List<CsvElementData> elementDatas = new ArrayList<CsvElementData>();
							// The formula must be a bare column number here; any other text throws
							// NumberFormatException.
							Integer cell = Integer.parseInt(csvElement.getFormula());
							int reduceCount = CsvFormulaValidatorHelper
									.getReduceCount(csvValidationFormula);
							// update error when value not found in master data list
							for (int row = 1; row <= csvDataRecord.getTotalRowCount()-reduceCount; row++) {
								// The cell value is upper-cased before the lookup, so it only
								// matches upper-case master entries; a blank cell always counts as
								// a failure.
								if (StringUtils.isBlank(csvDataRecord
										.getTabularData().get(row + "_" + cell))
										|| !masterDataList.contains(csvDataRecord.getTabularData()
											.get(row + "_" + cell).toUpperCase())) {
									CsvFormulaValidatorHelper
											.updateErrorWarnCounter(
													CsvErrorType
															.getErrorType(csvElement
																	.getErrType()),
													formulaResult);
									CsvElementData elementData = new CsvElementData();
									elementData.setElementInfo(row + "_" + cell);
									elementData
											.setElementValue(csvDataRecord
													.getTabularData().get(
															row + "_" + cell));
									elementDatas.add(elementData);
									LOGGER.debug(
										"CsvValueChkMandatoryValidator --> Value check mandatory validtaion error - " + elementData);
								}// if
							}
							if (!CollectionUtils.isEmpty(elementDatas)) {
								csvElement.setBusinessErrorCodeLabel(errorCodeBusinessLabelMap
										.get(csvElement
												.getErrCode()));
								csvElement.setElementDataList(elementDatas);
								csvElements.add(csvElement);
							}

							// The same shared list is set again after every element, so the result
							// always holds all failing elements so far.
							if (CollectionUtils.isNotEmpty(csvElements)) {
								csvValidationResult
										.setElement(csvElements);
							}
						}// if
					}// for
				}else {
					// Reached when the table code maps to a null record.
					CsvFormulaValidatorHelper.addTableNotFoundError(tableCode,
							returnTableMapsSet, formulaResult, errorCodeLabelMap, errorCodeBusinessLabelMap);
				}// if
			}// if
			// The table result is only filled in when at least one element failed.
			if (CollectionUtils.isNotEmpty(csvValidationResult.getElement())) {
				CsvFormulaValidatorHelper.fetchCsvTableResultByTableName(
						formulaResult, tableCode, csvValidationResult,
						csvDataRecord);
			}
		} else {
			// Covers a null table code or a code absent from the extracted records.
			CsvFormulaValidatorHelper.addTableNotFoundError(tableCode,
					returnTableMapsSet, formulaResult, errorCodeLabelMap, errorCodeBusinessLabelMap);
		}// if
		LOGGER.debug("CsvValueChkMandatoryValidator --> Value check mandatory validtaion result - " + csvValidationResult);
		LOGGER.info("CsvValueChkMandatoryValidator --> Value check mandatory validtaion end !!!");
	}// validate()
}// CsvValueChkMandatoryValidator
