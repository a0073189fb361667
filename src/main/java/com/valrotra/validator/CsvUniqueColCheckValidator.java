/*
 * Checks that one column of a table in the extracted CSV holds a distinct, non-blank value in
 * every row, and records each offending cell on the formula result. For each element whose error
 * code has a label, the element's formula gives the column number; rows are scanned in order while
 * the values seen so far are kept, and a blank cell or a repeat of an earlier value is counted as
 * an error or warning and stored with its cell reference and value. Elements with errors form the
 * validation result passed to CsvFormulaValidatorHelper with the table record; a missing table is
 * reported as table-not-found.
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

public class CsvUniqueColCheckValidator implements CsvFormulaValidator {

	private final Logger LOGGER = LoggerFactory.getLogger(CsvUniqueColCheckValidator.class);

	@Override
	public void validate(CsvValidationFormula csvValidationFormula, CSVFileExtractorResult csvFileExtractorResult,
			CsvFormulaResult formulaResult, String jobProcessingId, Set<ReturnTableMap> returnTableMapsSet,
			Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap)
			throws CSVValidatorException {

		LOGGER.info("CsvSequenceCheckValidator --> Unique Column Check validation Start !!!");

		// validation result
		CsvValidationResult csvValidationResult = new CsvValidationResult();
		csvValidationResult.setFormulaType(CsvFormulaType.UNIQUE_COL_CHECK.getFormulaType());

		List<CsvElement> elements = csvValidationFormula.getElement();
		String tableCode = csvValidationFormula.getTableCode();
		List<CsvElement> csvElements = new ArrayList<>();

		// A null tableCode or one absent from the extracted records goes to the table-not-found
		// branch at the end.
		if (tableCode != null && csvFileExtractorResult.getCsvDataRecords().containsKey(tableCode)) {
			CSVDataRecord csvDataRecord = csvFileExtractorResult.getCsvDataRecords().get(tableCode);

			if (!CollectionUtils.isEmpty(elements)) {
				if (csvDataRecord != null) {
					for (CsvElement csvElement : elements) {

						// check whether error code present for given tableCode or not
						Boolean isErrorCodeExist = false;
						// The label is copied into formulaVals; elements without a label for their
						// error code are skipped without any log line.
						if (errorCodeLabelMap.containsKey(csvElement.getErrCode())) {
							csvElement.setFormulaVals(errorCodeLabelMap.get(csvElement.getErrCode()));
							isErrorCodeExist = true;
						}

						if (isErrorCodeExist) {

							// The element's formula must be a plain integer column number, since
							// Integer.parseInt throws NumberFormatException otherwise and nothing
							// here catches it.
							List<CsvElementData> elementDatas = new ArrayList<>();

							// column number whose values must be unique
							Integer cell = Integer.parseInt(csvElement.getFormula());

							// The last reduceCount rows are left out of the scan.
							int reduceCount = CsvFormulaValidatorHelper.getReduceCount(csvValidationFormula);

							// always the starting row should be the first row
							List<String> uniqueValueCheck = new ArrayList<>();
							// The first occurrence of a value is accepted and every later one
							// flagged, while blank cells are always flagged; e.g. column values A,
							// B, A and empty in rows 1 to 4 flag rows 3 and 4. Comparison is exact
							// string equality, so A and a count as distinct.
							for (int row = 1; row <= csvDataRecord.getTotalRowCount() - reduceCount; row++) {
								// comparing current value with all unique values found so far

								if (!StringUtils.isBlank(csvDataRecord.getTabularData().get(row + "_" + cell))
										&& !uniqueValueCheck
												.contains(csvDataRecord.getTabularData().get(row + "_" + cell))) {

									uniqueValueCheck.add(csvDataRecord.getTabularData().get(row + "_" + cell));
								}
								// error has occured
								else {
									CsvFormulaValidatorHelper.updateErrorWarnCounter(
											CsvErrorType.getErrorType(csvElement.getErrType()), formulaResult);

									CsvElementData elementData = new CsvElementData();
									// Errors are keyed by cell as row_column, e.g. 3_2, with the
									// offending value alongside.
									elementData.setElementInfo(row + "_" + cell);
									elementData.setElementValue(csvDataRecord.getTabularData().get(row + "_" + cell));

									elementDatas.add(elementData);

									LOGGER.debug(
											"CsvSequenceCheckValidator --> Unique Column Check validation error - "
													+ elementData);
								}
							}

							// Only elements with at least one flagged cell go into the result,
							// carrying their business label.
							if (!CollectionUtils.isEmpty(elementDatas)) {
								csvElement.setBusinessErrorCodeLabel(errorCodeBusinessLabelMap.get(csvElement.getErrCode()));
								csvElement.setElementDataList(elementDatas);
								csvElements.add(csvElement);
							}
						}
					}
					if (CollectionUtils.isNotEmpty(csvElements)) {
						csvValidationResult.setElement(csvElements);
					}
				} else {
					// A key present but mapped to a null record is reported like a missing table.
					CsvFormulaValidatorHelper.addTableNotFoundError(tableCode, returnTableMapsSet, formulaResult,
							errorCodeLabelMap, errorCodeBusinessLabelMap);
				}
			}
			// adding table set
			if (CollectionUtils.isNotEmpty(csvValidationResult.getElement())) {
				// Called only when some element has flagged cells.
				CsvFormulaValidatorHelper.fetchCsvTableResultByTableName(formulaResult, tableCode, csvValidationResult,
						csvDataRecord);
			}
		} else {
			// Reached when tableCode is null or not among the extracted records.
			CsvFormulaValidatorHelper.addTableNotFoundError(tableCode, returnTableMapsSet, formulaResult,
					errorCodeLabelMap, errorCodeBusinessLabelMap);
		}

		LOGGER.debug("CsvSequenceCheckValidator --> Unique Column Check Result - " + csvValidationResult);
		LOGGER.info("CsvSequenceCheckValidator --> Unique Column Check validation End !!!");
	}
}
