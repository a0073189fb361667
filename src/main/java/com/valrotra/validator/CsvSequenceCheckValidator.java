/*
 * Checks that one column of an extracted CSV table numbers its rows 1, 2, 3 and so on, and records
 * each cell that breaks the sequence. validate looks up the table by the formula's table code. For
 * each element whose error code has a label, it scans rows 1 up to the total row count less the
 * reduce count, reading cells by the key "row_column". Failing cells update the shared error or
 * warning counter and are attached to the element. The helper files the element result under the
 * table code only when some element failed; a null table code, an absent table or a null record
 * becomes a table-not-found error instead.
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
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CsvSequenceCheckValidator implements CsvFormulaValidator {

	private final Logger LOGGER = LoggerFactory.getLogger(CsvSequenceCheckValidator.class);

	@Override
	public void validate(CsvValidationFormula csvValidationFormula, CSVFileExtractorResult csvFileExtractorResult,
			CsvFormulaResult formulaResult, String jobProcessingId, Set<ReturnTableMap> returnTableMapsSet,
			 Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap) throws CSVValidatorException {
		LOGGER.info("CsvSequenceCheckValidator --> Sequence Check validation Start !!!");
		CsvValidationResult csvValidationResult = new CsvValidationResult();
		csvValidationResult.setFormulaType(CsvFormulaType.SEQUENCE_CHECK.getFormulaType());

		/*
		 * Here we will read formula and corresponding elements from condition and
		 * formula table and perform the validation
		 */
		List<CsvElement> elements = csvValidationFormula.getElement();
		String tableCode = csvValidationFormula.getTableCode();
		List<CsvElement> csvElements = new ArrayList<CsvElement>();
		if (tableCode != null) {
			if (csvFileExtractorResult.getCsvDataRecords().containsKey(tableCode)) {
				CSVDataRecord csvDataRecord = csvFileExtractorResult.getCsvDataRecords().get(tableCode);
				if (!CollectionUtils.isEmpty(elements)) {
					if (csvDataRecord != null) {
						for (CsvElement csvElement : elements) {
							// Elements whose error code has no label are skipped entirely; for the
							// rest the label is written onto the element as its formula values, so
							// the caller's CsvElement objects change in place.
							Boolean isErrorCodeExist = false;
							if (errorCodeLabelMap.containsKey(csvElement.getErrCode())) {
								csvElement.setFormulaVals(errorCodeLabelMap.get(csvElement.getErrCode()));
								isErrorCodeExist = true;
							}
							if (isErrorCodeExist) {
								List<CsvElementData> elementDatas = new ArrayList<CsvElementData>();
								// The element's formula holds the column number; a non-numeric
								// formula makes parseInt throw NumberFormatException out of
								// validate.
								Integer cell = Integer.parseInt(csvElement.getFormula());
								int reduceCount = CsvFormulaValidatorHelper.getReduceCount(csvValidationFormula);
								// The reduce count trims rows off the end of the scan: with 10
								// rows and a reduce count of 2, rows 1 to 8 are checked.
								for (int row = 1; row <= (csvDataRecord.getTotalRowCount() - reduceCount); row++) {
									// Rows start at 1, so a value that is not a whole int (toInt gives 0) never matches
									if (StringUtils.isBlank(csvDataRecord.getTabularData().get(row + "_" + (cell)))
											|| !NumberUtils.isParsable(csvDataRecord.getTabularData().get(row + "_" + (cell)))
											|| NumberUtils.toInt(csvDataRecord.getTabularData().get(row + "_" + (cell)), 0) != row) {
										// At row 4, "4" and "04" pass, while "5", "", "four" or
										// "4.0" fail, each adding one to the counter chosen by the
										// element's error type.
										CsvFormulaValidatorHelper.updateErrorWarnCounter(
												CsvErrorType.getErrorType(csvElement.getErrType()), formulaResult);
										CsvElementData elementData = new CsvElementData();
										elementData.setElementInfo(row + "_" + (cell));
										elementData.setElementValue(csvDataRecord.getTabularData().get(row + "_" + (cell)));
										elementDatas.add(elementData);
										LOGGER.debug("CsvSequenceCheckValidator --> Sequence Check validation error - "
												+ elementData);
									}
								}
								// Only elements with at least one failing cell get the business
								// label and the cell list and are kept; a fully valid element
								// leaves nothing in the result.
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
						// A key present in the map but holding null is treated the same as an
						// absent table.
						CsvFormulaValidatorHelper.addTableNotFoundError(tableCode, returnTableMapsSet, formulaResult,
								errorCodeLabelMap, errorCodeBusinessLabelMap);
					}
				}
				// Also reached when the formula has no elements; a passing table adds nothing to
				// formulaResult because the result is fetched only when some element failed.
				if (CollectionUtils.isNotEmpty(csvValidationResult.getElement())) {
					CsvFormulaValidatorHelper.fetchCsvTableResultByTableName(formulaResult, tableCode,
							csvValidationResult, csvDataRecord);
				}
			} else {
				CsvFormulaValidatorHelper.addTableNotFoundError(tableCode, returnTableMapsSet, formulaResult,
						errorCodeLabelMap, errorCodeBusinessLabelMap);
			}
		} else {
			CsvFormulaValidatorHelper.addTableNotFoundError(tableCode, returnTableMapsSet, formulaResult,
					errorCodeLabelMap, errorCodeBusinessLabelMap);
		}

		LOGGER.debug("CsvSequenceCheckValidator --> Sequence Check Result - " + csvValidationResult);
		LOGGER.info("CsvSequenceCheckValidator --> Sequence Check validation End !!!");
	}
	
}
