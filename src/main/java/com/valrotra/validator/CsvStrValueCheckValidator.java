/*
 * Checks that every cell in one column of an extracted CSV table equals a reference value,
 * ignoring letter case, and records each cell that does not. validate takes the path of the
 * sequence check: it looks up the table by the formula's table code, then, for each element whose
 * error code has a label, scans rows 1 up to the total row count less the reduce count using the
 * key "row_column". The reference value is read from table R010-T001 before each element's scan. A
 * blank cell fails only when the element's null-allow flag is not "true". The helper files the
 * element result only when some element failed, and missing tables become table-not-found errors.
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
import com.valrotra.util.exceptions.CSVValidatorException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CsvStrValueCheckValidator implements CsvFormulaValidator {

	private final Logger LOGGER = LoggerFactory.getLogger(CsvRegexValidator.class);

	@Override
	public void validate(CsvValidationFormula csvValidationFormula, CSVFileExtractorResult csvFileExtractorResult,
			CsvFormulaResult formulaResult, String jobProcessingId, Set<ReturnTableMap> returnTableMapsSet,
			Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap) throws CSVValidatorException {
		LOGGER.info("CsvStrValueCheckValidator --> Value Match Check validation Start !!!");

		CsvValidationResult csvValidationResult = new CsvValidationResult();
		csvValidationResult.setFormulaType(CsvFormulaType.VALUE_STR_CHECK.getFormulaType());

		List<CsvElement> elements = csvValidationFormula.getElement();
		String tableCode = csvValidationFormula.getTableCode();
		List<CsvElement> csvElements = new ArrayList<CsvElement>();
		if (tableCode != null) {
			if (csvFileExtractorResult.getCsvDataRecords().containsKey(tableCode)) {
				CSVDataRecord csvDataRecord = csvFileExtractorResult.getCsvDataRecords().get(tableCode);
				if (!CollectionUtils.isEmpty(elements)) {
					if (csvDataRecord != null) {
						for (CsvElement csvElement : elements) {
							// Elements without a labelled error code are skipped; for the rest the
							// label is written onto the element itself, changing the caller's
							// object in place.
							Boolean isErrorCodeExist = false;
							if (errorCodeLabelMap.containsKey(csvElement.getErrCode())) {
								csvElement.setFormulaVals(errorCodeLabelMap.get(csvElement.getErrCode()));
								isErrorCodeExist = true;
							}
							if (isErrorCodeExist) {
								List<CsvElementData> elementDatas = new ArrayList<CsvElementData>();
								// The column number comes from the element's formula; a
								// non-numeric formula throws NumberFormatException out of
								// validate.
								Integer cell = Integer.parseInt(csvElement.getFormula());
								// With 12 rows and a reduce count of 1, rows 1 to 11 are scanned.
								int reduceCount = CsvFormulaValidatorHelper.getReduceCount(csvValidationFormula);
								boolean isNullAllow = false;
								// Only the text "true" in any letter case, such as "TRUE", allows
								// blanks; null or any other text leaves blank cells failing.
								if (Boolean.TRUE.toString().equalsIgnoreCase(csvElement.getIsNullAllow())) {
									isNullAllow = true;
								}
								// Expected value is taken from the first row of table R010-T001, column given by the condition;
								// without that table the element is not checked and the table is reported missing
								if (!csvFileExtractorResult.getCsvDataRecords().containsKey("R010-T001")) {
									CsvFormulaValidatorHelper.addTableNotFoundError("R010-T001", returnTableMapsSet, formulaResult,
											errorCodeLabelMap, errorCodeBusinessLabelMap);
									// continue skips only this element, so each later element
									// repeats the lookup and calls the helper again for the same
									// missing table.
									continue;
								}
								// Read once per element before the row loop, so every row of this
								// element is compared against the same value.
								String expectedValue = csvFileExtractorResult.getCsvDataRecords().get("R010-T001")
										.getTabularData().get("1" + "_" + (csvElement.getCondition()));
								for (int row = 1; row <= (csvDataRecord.getTotalRowCount() - reduceCount); row++) {
									// Blank covers null, empty and whitespace-only cells; such
									// rows never reach the value comparison, so with blanks
									// allowed they pass whatever the reference value is.
									if (StringUtils.isBlank(csvDataRecord.getTabularData().get(row + "_" + (cell)))) {
										if (!isNullAllow) {
											CsvFormulaValidatorHelper.updateErrorWarnCounter(
													CsvErrorType.getErrorType(csvElement.getErrType()), formulaResult);
											CsvElementData elementData = new CsvElementData();
											elementData.setElementInfo(row + "_" + (cell));
											// The recorded value may be null, empty or spaces, as
											// the cell was blank.
											elementData.setElementValue(csvDataRecord.getTabularData().get(row + "_" + (cell)));
											elementDatas.add(elementData);
											LOGGER.debug(
													"CsvStrValueCheckValidator --> Value Match Check validation error - "
															+ elementData);
										}
									} else if (!StringUtils.equalsIgnoreCase(expectedValue, csvDataRecord.getTabularData().get(row + "_" + (cell)))) {
										// A non-blank cell fails when it differs from the
										// reference value other than by letter case, so "abc"
										// matches "ABC"; a missing reference value matches none.
										CsvFormulaValidatorHelper.updateErrorWarnCounter(
												CsvErrorType.getErrorType(csvElement.getErrType()), formulaResult);
										CsvElementData elementData = new CsvElementData();
										elementData.setElementInfo(row + "_" + (cell));
										elementData.setElementValue(csvDataRecord.getTabularData().get(row + "_" + (cell)));
										elementDatas.add(elementData);
										LOGGER.debug("CsvStrValueCheckValidator --> Value Match Check validation error - "
												+ elementData);
									}
								}
								// Only elements with at least one failing cell get the business
								// label and the cell list and are kept in the result.
								if (!CollectionUtils.isEmpty(elementDatas)) {
									csvElement.setBusinessErrorCodeLabel(
											errorCodeBusinessLabelMap.get(csvElement.getErrCode()));
									csvElement.setElementDataList(elementDatas);
									csvElements.add(csvElement);
								}
							}
						}
						if (CollectionUtils.isNotEmpty(csvElements)) {
							csvValidationResult.setElement(csvElements);
						}
					} else {
						// A key present in the map but holding null is reported as a missing
						// table.
						CsvFormulaValidatorHelper.addTableNotFoundError(tableCode, returnTableMapsSet, formulaResult,
								errorCodeLabelMap, errorCodeBusinessLabelMap);
					}
				}
				// Also reached with no elements; the table result is fetched only when some
				// element failed, so a fully matching table adds nothing to formulaResult.
				if (CollectionUtils.isNotEmpty(csvValidationResult.getElement())) {
					CsvFormulaValidatorHelper.fetchCsvTableResultByTableName(formulaResult, tableCode,
							csvValidationResult, csvDataRecord);
				}
			} else {
				// The formula's own table is absent from the extracted records.
				CsvFormulaValidatorHelper.addTableNotFoundError(tableCode, returnTableMapsSet, formulaResult,
						errorCodeLabelMap, errorCodeBusinessLabelMap);
			}
		} else {
			CsvFormulaValidatorHelper.addTableNotFoundError(tableCode, returnTableMapsSet, formulaResult,
					errorCodeLabelMap, errorCodeBusinessLabelMap);
		}

		LOGGER.debug("CsvStrValueCheckValidator --> Value Match Check Result - " + csvValidationResult);
		LOGGER.debug("CsvStrValueCheckValidator --> Value Match Check validation End !!!");
	}
	
}
