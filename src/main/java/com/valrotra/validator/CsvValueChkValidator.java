/*
 * Validates configured cells of one table against a master-data list fetched over REST, reporting
 * failures as errors or warnings. Each element's formula picks one of three shapes: "c1~c2" checks
 * two columns per row as a joined pair; "r_c" checks a single row of column c; and "c" checks
 * column c on every row. Blank cells fail unless the element allows nulls, and a single-column
 * check can also split a cell into two values and check each. Failing cells increment counters in
 * the shared CsvFormulaResult, and elements with failures are collected into one
 * CsvValidationResult that CsvFormulaValidatorHelper attaches to the table after the loop.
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
import com.valrotra.util.CsvUtility;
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

public class CsvValueChkValidator implements CsvFormulaValidator {
	public static final Logger LOGGER = LoggerFactory
			.getLogger(CsvValueChkValidator.class);

	@Override
	public void validate(CsvValidationFormula csvValidationFormula,
			CSVFileExtractorResult csvFileExtractorResult,
			CsvFormulaResult formulaResult, String jobProcessingId,
			Set<ReturnTableMap> returnTableMapsSet,
			Map<String, String> errorCodeLabelMap,
			Map<String, String> errorCodeBusinessLabelMap) throws CSVValidatorException {
		LOGGER.info("CsvValueChkValidator --> Value check validation Start !!!");
		CsvValidationResult csvValidationResult = new CsvValidationResult();
		csvValidationResult.setFormulaType(CsvFormulaType.VALUE_CHK
				.getFormulaType());
		List<CsvElement> elements = csvValidationFormula.getElement();
		String tableCode = csvValidationFormula.getTableCode();
		String returnCode = "";
		// Declared once per call, so it keeps the title-cased header of the latest element whose
		// header was found, and stays empty if none was found or only "~" formulas ran.
		String titleCaseForBusinessError="";
		if (StringUtils.isNotBlank(tableCode)) {
			returnCode = tableCode.split("-")[0];
		}
		List<CsvElement> csvElements = new ArrayList<CsvElement>();
		// Get table data from result
		if (tableCode != null
				&& csvFileExtractorResult.getCsvDataRecords().containsKey(
						tableCode)) {
			CSVDataRecord csvDataRecord = csvFileExtractorResult
					.getCsvDataRecords().get(tableCode);
			if (!CollectionUtils.isEmpty(elements)) {
				if (csvDataRecord != null) {
					for (CsvElement csvElement : elements) {
						Boolean isErrorCodeExist = false;
						if (errorCodeLabelMap.containsKey(csvElement
								.getErrCode())) {
							csvElement.setFormulaVals(errorCodeLabelMap
									.get(csvElement.getErrCode()));
							isErrorCodeExist = true;
						}
						if(isErrorCodeExist) {
							LOGGER.info("CsvValueChkValidator --> Error code " + csvElement.getErrCode());
							
							// Fetch the master data from API call
							LOGGER.info("Calling API - " + csvElement.getMethodURI());
							List<String> masterDataList = RestClient.getMasterDataListFromAPI(
									csvElement.getMethodURI(),
									csvElement.getIsKeyFetch(),
									csvElement.getMethodType(),
									returnCode,
									csvValidationResult.getFormulaType());
							LOGGER.debug("API Result - " + masterDataList);
							if (masterDataList == null || masterDataList.size() <= 0) {
								throw new CSVValidatorException(
										CSVValidatorErrorConstants.INVALID_MASTER_DATA
												.getCsvErrorCode(),
										CSVValidatorErrorConstants.INVALID_MASTER_DATA
												.getCsvErrorMsg());
							}
							
							List<CsvElementData> elementDatas = new ArrayList<CsvElementData>();
							// Two-column mode: a formula such as "2~4" checks columns 2 and 4 of
							// each row together.
							if (csvElement.getFormula().contains("~") && csvElement.getFormula().split("~").length == 2) {
								String[] dataCellArray = csvElement.getFormula().split("~");
								for (String cellPosition : dataCellArray) {
									// The parsed values are discarded; this only makes a
									// non-numeric column throw NumberFormatException before any
									// row is read.
									Integer.parseInt(cellPosition);
								}

								int reduceCount = CsvFormulaValidatorHelper
										.getReduceCount(csvValidationFormula);
								// update error in case value not found in
								// master data list
								for (int row = 1; row <= csvDataRecord.getTotalRowCount()
										- reduceCount; row++) {
									// A combined lookup happens only when both columns hold text;
									// otherwise the row falls to the null-allowed check below.
									if (!StringUtils.isBlank(csvDataRecord
											.getTabularData().get(
													row + "_"
															+ dataCellArray[0]))
											&& !StringUtils
													.isBlank(csvDataRecord
															.getTabularData()
															.get(row
																	+ "_"
																	+ dataCellArray[1]))) {
										// The key joins both upper-cased values with "~", e.g.
										// "ab" and "cd" are looked up as "AB~CD".
										if (!masterDataList
												.contains(csvDataRecord
														.getTabularData()
														.get(row + "_"
																+ dataCellArray[0])
														.toUpperCase()
														+ "~"
														+ csvDataRecord
																.getTabularData()
																.get(row + "_"
																		+ dataCellArray[1])
																.toUpperCase())) {
											CsvFormulaValidatorHelper
													.updateErrorWarnCounter(
															CsvErrorType
																	.getErrorType(csvElement
																			.getErrType()),
															formulaResult);
											CsvElementData elementData = new CsvElementData();
											// Both pair failures and blank failures are reported
											// against the second column's cell and value.
											elementData.setElementInfo(row
													+ "_" + dataCellArray[1]);
											elementData
													.setElementValue(csvDataRecord
															.getTabularData()
															.get(row
																	+ "_"
																	+ dataCellArray[1]));
											elementDatas.add(elementData);
											LOGGER.info(
													"CsvValueChkValidator --> Value check validation error - " + elementData);
										}// if
									} else {
										// Only the text "true", in any case, allows blanks; a null
										// or any other value makes a blank cell an error.
										if (!Boolean.TRUE
												.toString()
												.equalsIgnoreCase(
														csvElement
																.getIsNullAllow())) {
											CsvFormulaValidatorHelper
													.updateErrorWarnCounter(
															CsvErrorType
																	.getErrorType(csvElement
																			.getErrType()),
															formulaResult);
											CsvElementData elementData = new CsvElementData();
											elementData.setElementInfo(row
													+ "_" + dataCellArray[1]);
											elementData
													.setElementValue(csvDataRecord
															.getTabularData()
															.get(row
																	+ "_"
																	+ dataCellArray[1]));
											elementDatas.add(elementData);
											LOGGER.info(
													"CsvValueChkValidator --> Value check validation error - " + elementData);
										}// if
									}// if
								}// for
							} else {
								
								// Single-column mode: "r_c" checks only row r of column c, while a
								// plain "c" checks every row of that column.
								Integer cell = 0;
								int rowNumber = 0;
								boolean isValidationOnParticularRow = false;
								if (csvElement.getFormula().contains("_")) {
									rowNumber = Integer.parseInt(csvElement
											.getFormula().split("_")[0]);
									cell = Integer.parseInt(csvElement.getFormula()
											.split("_")[1]);
									isValidationOnParticularRow = true;
								} else {
									cell = Integer.parseInt(csvElement.getFormula());
								}//if

								// The header is read from row 1 of the header data. If found,
								// every "#" in the label is replaced with it, e.g. "# is invalid"
								// with header "Country" becomes "Country is invalid".
								String colName = csvDataRecord.getHeaderData().get("1_"+cell);
								if(colName !=null) {
									titleCaseForBusinessError = CsvUtility.titleCaseConversion(colName);
									csvElement.setFormulaVals(errorCodeLabelMap.get(csvElement.getErrCode()).replace("#", colName));
								}
								int reduceCount = CsvFormulaValidatorHelper
										.getReduceCount(csvValidationFormula);
								// update error in case value not found in
								// master data list
								int startRow;
								// R340 tables and "r_c" formulas start from the requested row number
								// (row 1 when the formula names none)
								if(tableCode.contains("R340") || isValidationOnParticularRow) {
									// For an R340 table with a plain "c" formula, rowNumber is 0,
									// so startRow is 1 and all rows are checked.
									startRow = Math.max(rowNumber, 1);
								}else {
									startRow = 1;
								}//if
								for (int row = startRow; row <= csvDataRecord.getTotalRowCount()
										- reduceCount; row++) {
									if (!StringUtils.isBlank(csvDataRecord
											.getTabularData().get(
													row + "_" + cell))) {
										// An "r_c" formula is already on row r, and the break
										// below ends the loop there.
										if (rowNumber > 0) {
											row = rowNumber;
										}//if
										// Pair mode needs isPairCheck to be exactly "true" (case
										// matters here) and a non-blank split type.
										if (StringUtils
												.isNotBlank(csvElement
														.getIsPairCheck())
												&& csvElement.getIsPairCheck()
														.equals(Boolean.TRUE
																.toString())
												&& StringUtils
														.isNotBlank(csvElement
																.getSplitType())) {
											
											// Check if formula is to be validated as pair of values
											String colVal = csvDataRecord
													.getTabularData().get(
															row + "_" + cell);
											// String.split treats the split type as a regular
											// expression. A value that does not split into exactly
											// two parts is not checked and gives no error.
											if(colVal.split(csvElement.getSplitType()).length == 2) {
												String[] valArr = new String[colVal.split(csvElement.getSplitType()).length];
												valArr[0] = colVal.split(csvElement.getSplitType())[0];
												valArr[1] = colVal.split(csvElement.getSplitType())[1];
												for (int i = 0; i < colVal.split(
														csvElement.getSplitType()).length; i++) {
													// Pair parts are trimmed but not upper-cased before
													// the lookup, unlike the plain check, and blank
													// parts are skipped.
													if ((StringUtils
															.isNotBlank(valArr[i])
															&& !masterDataList
																	.contains(valArr[i].trim()))) {
														CsvFormulaValidatorHelper
																.updateErrorWarnCounter(
																		CsvErrorType
																				.getErrorType(csvElement
																						.getErrType()),
																		formulaResult);
														CsvElementData elementData = new CsvElementData();
														elementData.setElementInfo(row + "_"
																+ cell);
														elementData
																.setElementValue(csvDataRecord
																		.getTabularData()
																		.get(row + "_"
																				+ cell));
														elementDatas.add(elementData);
														LOGGER.info(
																"CsvValueChkValidator --> Pair check Value check validation error - " + elementData);
														// Stops at the first bad part, so a cell adds at
														// most one error and one counter increment.
														break;
													}// if
												}// for
											}//if
											
										} else if (!masterDataList
												.contains(csvDataRecord
														.getTabularData()
														.get(row + "_"
																+ cell)
														.toUpperCase())) {
											
												// Plain check: the upper-cased cell value must be in
												// the master list.
												CsvFormulaValidatorHelper
														.updateErrorWarnCounter(
																CsvErrorType
																		.getErrorType(csvElement
																				.getErrType()),
																formulaResult);
												CsvElementData elementData = new CsvElementData();
												elementData
														.setElementInfo(row
																+ "_" + cell);
												elementData
														.setElementValue(csvDataRecord
																.getTabularData()
																.get(row
																		+ "_"
																		+ cell));
												elementDatas.add(elementData);
												LOGGER.info(
													"CsvValueChkValidator --> Value check validation error - " + elementData);
										}// if
									} else {
										// A blank cell fails unless the element allows nulls.
										if (!Boolean.TRUE
												.toString()
												.equalsIgnoreCase(
														csvElement
																.getIsNullAllow())) {
											CsvFormulaValidatorHelper
													.updateErrorWarnCounter(
															CsvErrorType
																	.getErrorType(csvElement
																			.getErrType()),
															formulaResult);
											CsvElementData elementData = new CsvElementData();
											elementData.setElementInfo(row
													+ "_" + cell);
											elementData
													.setElementValue(csvDataRecord
															.getTabularData()
															.get(row
																	+ "_"
																	+ cell));
											elementDatas.add(elementData);
											LOGGER.info(
												"CsvValueChkValidator --> Value check validation error - " + elementData);
										}// if
									}// if
									// This ends an "r_c" check after its single row. A formula
									// like "0_5" sets the flag but never matches row 0, so every
									// row is checked.
									if (isValidationOnParticularRow
											&& (row == rowNumber)) {
										break;
									}// if
								}// for
							}// if
							if (!CollectionUtils.isEmpty(elementDatas)) {
								// For this error code only, the business label's text before its
								// first "_" is replaced everywhere with the title-cased header,
								// e.g. "Col_value" becomes the header followed by "_value".
								if(csvElement.getErrCode().equals("ER000T00005")) {
									csvElement.setBusinessErrorCodeLabel(errorCodeBusinessLabelMap.get(csvElement.getErrCode()).replace((errorCodeBusinessLabelMap.get(csvElement.getErrCode())).split("_")[0], titleCaseForBusinessError));
								}else {
										
									csvElement.setBusinessErrorCodeLabel(errorCodeBusinessLabelMap
											.get(csvElement
													.getErrCode()));
								}
								csvElement.setElementDataList(elementDatas);
								csvElements.add(csvElement);
							}//if
							// The same shared list is set again after each element, so it always
							// holds every failing element so far.
							if (CollectionUtils.isNotEmpty(csvElements)) {
								csvValidationResult
										.setElement(csvElements);
							}//if
						}// if
					}// for
				}else {
					CsvFormulaValidatorHelper.addTableNotFoundError(tableCode,
							returnTableMapsSet, formulaResult, errorCodeLabelMap, errorCodeBusinessLabelMap);
				}// if
			}// if
			// Only a result with at least one failing element is passed to the helper.
			if (CollectionUtils.isNotEmpty(csvValidationResult.getElement())) {
				CsvFormulaValidatorHelper.fetchCsvTableResultByTableName(
						formulaResult, tableCode, csvValidationResult,
						csvDataRecord);
			}
		} else {
			// Reached for a null table code or one absent from the extracted records.
			CsvFormulaValidatorHelper.addTableNotFoundError(tableCode,
					returnTableMapsSet, formulaResult, errorCodeLabelMap, errorCodeBusinessLabelMap);
		}// if
		LOGGER.debug("CsvValueChkValidator --> Value check validation Result - " + csvValidationResult);
		LOGGER.info("CsvValueChkValidator --> Value check validation End !!!");
	}// validate()
}// CsvValueChkValidator
