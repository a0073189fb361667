/*
 * Checks that required cells of one table in an extracted CSV are filled, and records each empty
 * or unreported cell as an error or warning on the formula result. validate looks up the formula's
 * table and walks its elements. For each element whose error code has a label, it reads the
 * element's formula as a column, or as a row and a column, after any "?" placeholder has been
 * replaced with the table's row count. Failures are attached to the element, gathered into one
 * CsvValidationResult and passed with the table record to CsvFormulaValidatorHelper; a missing
 * table goes through the same helper instead. The elements passed in are changed in place,
 * including their formula text.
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
import com.valrotra.util.exceptions.CSVValidatorException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CsvMandatoryValidator implements CsvFormulaValidator {

    private final Logger LOGGER = LoggerFactory.getLogger(CsvMandatoryValidator.class);

    /**
     * The formula's table code must name a record in the extractor result; otherwise a
     * table-not-found error is added and no element is checked. Each failing cell raises one
     * counter on formulaResult through updateErrorWarnCounter, with the element's error type
     * choosing which.
     */
    @Override
    public void validate(CsvValidationFormula csvValidationFormula, CSVFileExtractorResult csvFileExtractorResult, CsvFormulaResult formulaResult, String jobProcessingId, Set<ReturnTableMap> returnTableMapsSet, Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap) throws CSVValidatorException {
        LOGGER.info("CsvMandatoryValidator --> Mandatory validation Start !!!");
        CsvValidationResult csvValidationResult = new CsvValidationResult();
        csvValidationResult.setFormulaType(CsvFormulaType.MANDATORY.getFormulaType());
        List<CsvElement> elements = csvValidationFormula.getElement();
        String tableCode = csvValidationFormula.getTableCode();
        List<CsvElement> csvElements = new ArrayList<>();
        if (tableCode != null && csvFileExtractorResult.getCsvDataRecords().containsKey(tableCode)) {
            CSVDataRecord csvDataRecord = csvFileExtractorResult.getCsvDataRecords().get(tableCode);
            final Long rowCountBeforeProcess = csvDataRecord.getTotalRowCount();
            if (!CollectionUtils.isEmpty(elements) && csvDataRecord != null) {
                for (CsvElement csvElement : elements) {
                    Boolean isErrorCodeExist = false;
                    // Only elements whose error code has a label are checked; the others are
                    // skipped and produce no output. The label becomes the message text and is
                    // refined with the column name further down.
                    if (errorCodeLabelMap.containsKey(csvElement.getErrCode())) {
                        csvElement.setFormulaVals(errorCodeLabelMap.get(csvElement.getErrCode()));
                        isErrorCodeExist = true;
                    }
                    if (isErrorCodeExist) {
                        List<CsvElementData> elementDatas = new ArrayList<>();
                        // The last reduceCount rows are left out, so rows 1 to totalRowCount minus
                        // reduceCount are scanned.
                        int reduceCount = CsvFormulaValidatorHelper.getReduceCount(csvValidationFormula);
                        boolean isAllTableReported = true;
                        if (!StringUtils.isBlank(csvElement.getFormulaTag())) {

                            // Both tags are comma-separated lists; entries are trimmed for the
                            // table lookup below but not for the prefix match.
                            final String[] formulaTagArray = csvElement.getFormulaTag().split(",");
                            final String[] conditionTagArray = csvElement.getConditionTag().split(",");

                            for (String tCode : formulaTagArray) {
                                if (csvFileExtractorResult.getCsvDataRecords().get(tCode.trim()) == null) {
                                    isAllTableReported = false;
                                    break;
                                }
                            }
                            // If any listed table is missing, this element goes unchecked; later
                            // elements of the formula are still checked.
                            if (!isAllTableReported) {
                                continue;
                            } else {
                                for (String tCode : formulaTagArray) {
                                    for (String cTag : conditionTagArray) {
                                        // A condition tag applies to a formula table when it
                                        // begins with that table code and carries a "?"
                                        // placeholder; only then is the formula rewritten.
                                        if (cTag.contains(tCode) && cTag.startsWith(tCode) && cTag.contains("?")) {

                                            String tokenVal = null;

                                            final String formula = csvElement.getFormula();

                                            final StringTokenizer stringTokenizer = new StringTokenizer(formula);

                                            while (stringTokenizer.hasMoreElements()) {
                                                String token = (String) stringTokenizer.nextElement();
                                                // Only whitespace-separated tokens that start with
                                                // "?" and hold exactly one underscore are rewritten,
                                                // using the row count of the formula's own table,
                                                // not of tCode. With 10 rows, "?_3" becomes "10_3"
                                                // and "?-1_3" becomes "9_3": the last or the
                                                // second-to-last row of column 3.
                                                if (StringUtils.isNotBlank(token) && token.contains("_") && token.startsWith("?") && token.split("_").length == 2) {
                                                    CSVDataRecord csvDataRecordToGetRowCount = csvFileExtractorResult.getCsvDataRecords().get(tableCode);
                                                    Long rowCount = csvDataRecordToGetRowCount.getTotalRowCount();
                                                    if (token.startsWith("?-")) {
                                                        rowCount = rowCount - 1;
                                                        tokenVal = token.replace("?-1", rowCount.toString());
                                                    } else {
                                                        tokenVal = token.replace("?", rowCount.toString());
                                                    }
                                                    // The whole formula is replaced by the rewritten
                                                    // token; with no "?" left in it, later tag pairs
                                                    // leave it unchanged.
                                                    csvElement.setFormula(tokenVal);
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }
                        Integer cell = 0;
                        int rowNumber = 0;
                        boolean isValidationOnParticularRow = false;
                        // A formula "r_c" checks only row r of column c, and a plain "c" checks
                        // column c on every counted row; both parts must parse as integers.
                        if (csvElement.getFormula().contains("_")) {
                            rowNumber = Integer.parseInt(csvElement.getFormula().split("_")[0]);
                            cell = Integer.parseInt(csvElement.getFormula().split("_")[1]);
                            isValidationOnParticularRow = true;
                        } else {
                            cell = Integer.parseInt(csvElement.getFormula());
                        }
                        // Header names are keyed as "1_" plus the column number. When a name is
                        // found, every "#" in the label is replaced by it; when none is found, the
                        // label keeps its "#" and the business label prefix below is replaced by
                        // an empty string.
                        String colName = csvDataRecord.getHeaderData().get(1 + "_" + cell);
                        String titleCaseForBusinessError = "";
                        if (colName != null) {
                            titleCaseForBusinessError = CsvUtility.titleCaseConversion(colName);
                            csvElement.setFormulaVals(errorCodeLabelMap.get(csvElement.getErrCode()).replace("#", colName));
                        }

                        // There are three outcomes. Rows left after reduceCount are scanned. If no
                        // rows are left, cell 1_cell is reported without reading its value, unless
                        // the column is 1. If no rows were reported at all, cell 1_cell is always
                        // reported.
                        if (csvDataRecord.getTotalRowCount() > 0L) {
                            if (csvDataRecord.getTotalRowCount() - reduceCount != 0l) {
                                for (int row = 1; row <= csvDataRecord.getTotalRowCount() - reduceCount; row++) {
                                    // With a pinned row, the first pass jumps straight to it and
                                    // the break below ends the loop. The row is therefore checked
                                    // even if it lies past the counted range, as long as at least
                                    // one row is counted.
                                    if (rowNumber > 0) {
                                        row = rowNumber;
                                    }
                                    if (StringUtils.isBlank(csvDataRecord.getTabularData().get(row + "_" + cell))) {
                                        CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType(csvElement.getErrType()), formulaResult);
                                        CsvElementData elementData = new CsvElementData();
                                        elementData.setElementInfo(row + "_" + cell);
                                        elementData.setElementValue(csvDataRecord.getTabularData().get(row + "_" + cell));
                                        elementDatas.add(elementData);
                                        LOGGER.debug("CsvMandatoryValidator --> Mandatory validation error -  " + elementData);
                                    }
                                    if (isValidationOnParticularRow) {
                                        break;
                                    }
                                }
                            } else if (cell != 1) {
                                CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType(csvElement.getErrType()), formulaResult);
                                CsvElementData elementData = new CsvElementData();
                                elementData.setElementInfo(1 + "_" + cell);
                                elementData.setElementValue(csvDataRecord.getTabularData().get(1 + "_" + cell));
                                elementDatas.add(elementData);
                                LOGGER.debug("CsvMandatoryValidator --> Mandatory validation error -  " + elementData);
                            }
                        } else {
                            CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType(csvElement.getErrType()), formulaResult);
                            CsvElementData elementData = new CsvElementData();
                            elementData.setElementInfo(1 + "_" + cell);
                            elementData.setElementValue(csvDataRecord.getTabularData().get(1 + "_" + cell));
                            elementDatas.add(elementData);
                            LOGGER.debug("CsvMandatoryValidator --> Mandatory validation error, no row has been reported -  " + elementData);
                        }
                        if (!CollectionUtils.isEmpty(elementDatas)) {
                            // The business label's text before its first "_" is replaced, wherever
                            // it occurs, by the title-cased column name. For example,
                            // "COL_missing" with the title case "Account Id" becomes "Account
                            // Id_missing". The error code must also have a business label.
                            csvElement.setBusinessErrorCodeLabel(errorCodeBusinessLabelMap.get(csvElement.getErrCode()).replace(errorCodeBusinessLabelMap.get(csvElement.getErrCode()).split("_")[0], titleCaseForBusinessError));
                            csvElement.setElementDataList(elementDatas);
                            csvElements.add(csvElement);
                        }
                    }
                }
                // The result gets elements only when some element failed, and that is what gates
                // the helper call below.
                if (CollectionUtils.isNotEmpty(csvElements)) {
                    csvValidationResult.setElement(csvElements);
                }
            }
            // Writes back the row count read on entry, so the record leaves this method with that
            // count whatever happened in between.
            csvDataRecord.setTotalRowCount(rowCountBeforeProcess);
            if (CollectionUtils.isNotEmpty(csvValidationResult.getElement())) {
                CsvFormulaValidatorHelper.fetchCsvTableResultByTableName(formulaResult, tableCode, csvValidationResult, csvDataRecord);
            }
        } else {
            // Reached when the table code is null or absent from the extracted records.
            CsvFormulaValidatorHelper.addTableNotFoundError(tableCode, returnTableMapsSet, formulaResult, errorCodeLabelMap, errorCodeBusinessLabelMap);
        }
        LOGGER.debug("CsvMandatoryValidator --> Mandatory Result - " + csvValidationResult);
        LOGGER.info("CsvMandatoryValidator --> Mandatory validation End !!!");
    }
}
