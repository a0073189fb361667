/*
 * Checks that a numeric column of one extracted CSV table counts 1, 2, 3 and so on from its first
 * row. It reports blank cells unless the element allows nulls, and it reports the first break in
 * the sequence. validate walks the formula's elements in order, scans the counted rows of each
 * element's column and passes each non-blank value to checkIfValidSequence. That method keeps the
 * last accepted value in a list shared across one column's scan. Failures are gathered on the
 * elements and handed, with the table record, to CsvFormulaValidatorHelper; a missing table goes
 * through the same helper instead.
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

public class CsvNumberSequenceCheck implements CsvFormulaValidator {
    public static final Logger LOGGER = LoggerFactory.getLogger(CsvNumberSequenceCheck.class);

    /**
     * A table code that is null, absent, or mapped to a null record yields a table-not-found error
     * instead of any check. Each failing cell raises one error or warning counter on
     * formulaResult, chosen by the element's error type.
     */
    @Override
    public void validate(CsvValidationFormula csvValidationformula, CSVFileExtractorResult csvFileExtractorResult, CsvFormulaResult formulaResult, String jobProcessingId, Set<ReturnTableMap> returnTableMapsSet, Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap) throws CSVValidatorException {
        LOGGER.info("CsvNumberSequenceCheck --> Number sequence check validation Start !!!");
        CsvValidationResult csvValidationResult = new CsvValidationResult();
        csvValidationResult.setFormulaType(CsvFormulaType.NUMBER_SEQUENCE_CHECK.getFormulaType());
        List<CsvElement> elements = csvValidationformula.getElement();
        String tableCode = csvValidationformula.getTableCode();
        List<CsvElement> csvElements = new ArrayList<>();
        if (tableCode != null && csvFileExtractorResult.getCsvDataRecords().containsKey(tableCode)) {
            CSVDataRecord csvDataRecord = csvFileExtractorResult.getCsvDataRecords().get(tableCode);

            if (!CollectionUtils.isEmpty(elements)) {
                if (csvDataRecord != null) {
                    for (CsvElement csvElement : elements) {
                        // Drops any failure list already on the element, so only this run's
                        // failures end up attached to it.
                        csvElement.setElementDataList(null);
                        Boolean isErrorCodeExist = false;
                        if (errorCodeLabelMap.containsKey(csvElement.getErrCode())) {
                            isErrorCodeExist = true;
                        }
                        if (isErrorCodeExist) {
                            List<CsvElementData> elementDatas = new ArrayList<>();
                            // Here the formula is a bare column number and must parse as an
                            // integer.
                            Integer cell = Integer.parseInt(csvElement.getFormula());
                            csvElement.setFormulaVals(errorCodeLabelMap.get(csvElement.getErrCode()));
                            // The last reduceCount rows are left out of the scan below.
                            int reduceCount = CsvFormulaValidatorHelper.getReduceCount(csvValidationformula);
                            boolean isNullAllow = false;
                            if (Boolean.TRUE.toString().equalsIgnoreCase(csvElement.getIsNullAllow())) {
                                isNullAllow = true;
                            }
                            Long rowCount = csvDataRecord.getTotalRowCount();
                            if (Boolean.TRUE.toString().equalsIgnoreCase(csvValidationformula.getTotalRowCountAvailable())) {
                                rowCount = rowCount - 1;
                            }
                            // Holds at most one value, the last accepted number; a fresh list for
                            // each element means row 1 always starts from empty.
                            List<Long> previousValueList = new ArrayList<>();
                            // Blank cells neither advance nor break the sequence: they are
                            // reported unless nulls are allowed, and the scan goes on. Take values
                            // 1, blank, 3 with nulls allowed: row 3 compares 3 with the last
                            // accepted 1, fails and is reported, whereas 1, blank, 2 passes.
                            for (int row = 1; row <= csvDataRecord.getTotalRowCount() - reduceCount; row++) {
                                if (StringUtils.isBlank(csvDataRecord.getTabularData().get(row + "_" + cell))) {
                                    if (!isNullAllow) {
                                        CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType(csvElement.getErrType()), formulaResult);
                                        CsvElementData elementData = new CsvElementData();
                                        elementData.setElementInfo(row + "_" + cell);
                                        elementData.setElementValue(csvDataRecord.getTabularData().get(row + "_" + cell));
                                        elementDatas.add(elementData);
                                        LOGGER.info("CsvUniqueValueCheck -->  validation error - " + elementData);
                                    }
                                } else if (!checkIfValidSequence(row, csvDataRecord.getTabularData().get(row + "_" + cell), previousValueList)) {
                                    CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType(csvElement.getErrType()), formulaResult);
                                    CsvElementData elementData = new CsvElementData();
                                    elementData.setElementInfo(row + "_" + cell);
                                    elementData.setElementValue(csvDataRecord.getTabularData().get(row + "_" + cell));
                                    elementDatas.add(elementData);
                                    LOGGER.info("CsvNumberSequenceCheck --> validation error - " + elementData);
                                    // The scan stops at the first break, so an element carries at
                                    // most one sequence error, after any blank-cell errors found
                                    // before it.
                                    break;
                                }
                            }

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
                    // Reached when the table code is a key whose record is null; it runs only if
                    // the formula has elements.
                    CsvFormulaValidatorHelper.addTableNotFoundError(tableCode, returnTableMapsSet, formulaResult, errorCodeLabelMap, errorCodeBusinessLabelMap);
                }
            }
            // The helper is called only when at least one element failed.
            if (CollectionUtils.isNotEmpty(csvValidationResult.getElement())) {
                CsvFormulaValidatorHelper.fetchCsvTableResultByTableName(formulaResult, tableCode, csvValidationResult, csvDataRecord);
            }
        } else {
            CsvFormulaValidatorHelper.addTableNotFoundError(tableCode, returnTableMapsSet, formulaResult, errorCodeLabelMap, errorCodeBusinessLabelMap);
        }
        LOGGER.debug("CsvNumberSequenceCheck -->  Result - " + csvValidationResult);
        LOGGER.info("CsvNumberSequenceCheck --> Number sequence check validation Start !!!");
    }

    /**
     * Row 1 must hold exactly 1, and every later row must be one more than the last accepted
     * value, taken as 0 while allowed blanks have left none accepted. StringUtils.isNumeric
     * accepts digits only, so "-1", "2.0" or " 2" fail, while "02" in row 2 passes as 2.
     */
    private boolean checkIfValidSequence(int row, String runningNumberSequence, List<Long> previousValueList) {
        if (row == 1 && StringUtils.isNumeric(runningNumberSequence) && row == Integer.parseInt(runningNumberSequence)) {
            previousValueList.add(Long.parseLong(runningNumberSequence));
            return true;
        } else if (row != 1 && StringUtils.isNumeric(runningNumberSequence)) {
            // previousValueList.get(0) is the last accepted value, and an empty list counts as 0.
            // For example, after 4 is accepted, "5" passes and replaces it, while "6" or "4" fails
            // and leaves 4 in place.
            if (Long.parseLong(runningNumberSequence) - (previousValueList.isEmpty() ? 0L : previousValueList.get(0)) == 1) {
                previousValueList.clear();
                previousValueList.add(Long.parseLong(runningNumberSequence));
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
