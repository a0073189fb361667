/*
 * Checks the cells of one column of an extracted CSV table against a regular expression, element
 * by element, and records each blank or failing cell as error data on the element and in the
 * formula result. For each element whose error code has a label, validate may first turn a '?' row
 * placeholder in the formula into a real row number. It then reads the formula as a column number
 * or as a row_column pair, walks the rows, and tests each value with
 * CsvRegexCheckValidatorHelper.regexCheck, skipping values that isNotApplicable excuses. Elements
 * with errors are collected into a CsvValidationResult that is handed to CsvFormulaValidatorHelper
 * under the table code; a missing table is reported through the same helper instead.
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
import com.valrotra.helper.CsvRegexCheckValidatorHelper;
import com.valrotra.util.CommonConstants;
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

public class CsvRegexValidator implements CsvFormulaValidator {

    private final Logger LOGGER = LoggerFactory.getLogger(CsvRegexValidator.class);
    
    /**
     * Elements are changed in place: the formula, formulaVals, business label and element data
     * list are written onto each CsvElement, and the formulaResult counters go up once per failing
     * cell.
     */
    @Override
    public void validate(CsvValidationFormula csvValidationFormula, CSVFileExtractorResult csvFileExtractorResult,
            CsvFormulaResult formulaResult, String jobProcessingId, Set<ReturnTableMap> returnTableMapsSet, 
            Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap) throws CSVValidatorException {
        LOGGER.info("CsvRegexValidator --> Regex validation Start !!!");
        CsvValidationResult csvValidationResult = new CsvValidationResult();
        csvValidationResult.setFormulaType(CsvFormulaType.REGEX.getFormulaType());
        List<CsvElement> elements = csvValidationFormula.getElement();
        String tableCode  = csvValidationFormula.getTableCode();
        List<CsvElement> csvElements = new ArrayList<>();
        // A null table code, or one absent from the extracted records, falls to the else branch,
        // which reports the table as not found and checks nothing.
        if(tableCode != null && csvFileExtractorResult.getCsvDataRecords().containsKey(tableCode)) {
            CSVDataRecord csvDataRecord = csvFileExtractorResult.getCsvDataRecords().get(tableCode);
            // Saved so that the record's total row count is written back to this value at the end
            // of the found-table branch.
            Long rowCountBeforeProcess = csvDataRecord.getTotalRowCount();
            if (!CollectionUtils.isEmpty(elements) && csvDataRecord != null) {
                for (CsvElement csvElement : elements) {
                    Boolean isErrorCodeExist = false;
                    // Elements whose error code has no label in errorCodeLabelMap are skipped
                    // entirely, with no error recorded.
                    if (errorCodeLabelMap.containsKey(csvElement.getErrCode())) {
                        isErrorCodeExist = true;

                    }
                    if(isErrorCodeExist) {
                        List<CsvElementData> elementDatas = new ArrayList<>();
                        boolean isAllTableReported=true;
                        if (!StringUtils.isBlank(csvElement.getFormulaTag())) {
                            // formulaTag is read here as a comma-separated list of table codes and
                            // conditionTag as a comma-separated list of condition tags; each table
                            // code is trimmed for the lookup below.
                            String[] formulaTagArray = csvElement.getFormulaTag().split(",");
                            String[] conditionTagArray = csvElement.getConditionTag().split(",");
                            for (String tCode : formulaTagArray) {
                                if (csvFileExtractorResult.getCsvDataRecords().get(tCode.trim()) == null) {
                                    isAllTableReported = false;
                                    break;
                                }
                            }
                            // When one tagged table was not extracted, this element goes
                            // unchecked; later elements are still checked.
                            if (!isAllTableReported) {
                                continue;
                            }
                            for (String tCode : formulaTagArray) {
                                for (String cTag : conditionTagArray) {
                                    // Only a condition tag that begins with the table code and
                                    // holds a '?' triggers substitution; the test runs for every
                                    // tag combination, so several matching pairs repeat the
                                    // substitution.
                                    if (cTag.contains(tCode) && cTag.startsWith(tCode) && cTag.contains("?")) {

                                        String formula = csvElement.getFormula();
                                        StringTokenizer stringTokenizer = new StringTokenizer(formula);
                                        while (stringTokenizer.hasMoreElements()) {
                                            String tokenVal = null;
                                            String token = (String) stringTokenizer.nextElement();
                                            // A token qualifies when it starts with '?' and splits
                                            // on '_' into exactly two parts. Its row count comes
                                            // from the record of tableCode, not of the tagged
                                            // table tCode. Example: with 10 rows, '?_3' becomes
                                            // '10_3' and '?-1_3' becomes '9_3'.
                                            if (StringUtils.isNotBlank(token) && token.contains("_") && token.startsWith("?") && token.split("_").length ==2) {
                                                CSVDataRecord csvDataRecordToGetRowCount = csvFileExtractorResult.getCsvDataRecords().get(tableCode);
                                                Long rowCount = csvDataRecordToGetRowCount.getTotalRowCount();
                                                if(token.startsWith("?-")) {
                                                    rowCount = rowCount - 1;
                                                    tokenVal = token.replace("?-1", rowCount.toString());
                                                }else {
                                                    tokenVal = token.replace("?", rowCount.toString());
                                                }
                                                // The whole formula is replaced by this one
                                                // substituted token, so afterwards the element holds
                                                // the numeric form and no longer the '?'.
                                                csvElement.setFormula(tokenVal);
                                            }
                                        }
                                    }
                                }
                            }

                        }
                        Integer cell = 0;
                        int rowNumber=0;
                        boolean isValidationOnParticularRow = false;
                        // A formula with '_' names one cell as row_column and the loop below stops
                        // after one pass; without '_' the formula is a column number checked on
                        // every row. Example: '4_2' checks only row 4, column 2, while '2' checks
                        // column 2 on rows 1 to the reduced count. A non-numeric part makes
                        // parseInt throw NumberFormatException.
                        if (csvElement.getFormula().contains("_")) {
                            rowNumber = Integer.parseInt(csvElement.getFormula().split("_")[0]);
                            cell = Integer.parseInt(csvElement.getFormula().split("_")[1]);
                            isValidationOnParticularRow=true;
                        } else {
                            cell = Integer.parseInt(csvElement.getFormula());
                        }
                        // Header names are keyed by row 1, so the column title is looked up as
                        // '1_' plus the column number.
                        String colName = csvDataRecord.getHeaderData().get("1_" + cell);
                        String titleCaseForBusinessError = "";
                        // For the common regex error code, the '#' in the label is filled with the
                        // column name and a title-cased name is kept for the business label; any
                        // other code, or a column with no header, uses the label as is.
                        if (colName != null
                                && csvElement.getErrCode().equals(CommonConstants.COMMON_REGEX_ERROR_CODE.getConstantVal())) {
                            titleCaseForBusinessError = CsvUtility.titleCaseConversion(colName);
                            csvElement.setFormulaVals(errorCodeLabelMap.get(csvElement.getErrCode()).replace("#",colName));
                        } else {
                            csvElement.setFormulaVals(errorCodeLabelMap.get(csvElement.getErrCode()));
                        }
                        // reduceCount trims rows from the end of the scan; isNullAllow is true
                        // only when the element's flag reads 'true' in any letter case.
                        int reduceCount=CsvFormulaValidatorHelper.getReduceCount(csvValidationFormula);
                        boolean isNullAllow=false;
                        if(Boolean.TRUE.toString().equalsIgnoreCase(csvElement.getIsNullAllow())) {
                            isNullAllow=true;
                        }
                        // Rows run from 1 to totalRowCount minus reduceCount. For a single cell
                        // the counter is forced to rowNumber and the break below ends the loop
                        // after that pass. If the reduced count is below 1 the body never runs,
                        // even for a single cell, and a row part of 0 leaves the check on row 1.
                        for (int row = 1; row <= csvDataRecord.getTotalRowCount()-reduceCount; row++) {
                            if(rowNumber>0) {
                                row=rowNumber;
                            }
                            // A blank value is reported only when nulls are not allowed and never
                            // reaches the regex; a non-blank value fails when the regex does not
                            // match and isNotApplicable does not excuse it.
                            if (StringUtils.isBlank(csvDataRecord.getTabularData().get(row + "_" + cell))) {
                                if (!isNullAllow) {
                                    CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType(csvElement.getErrType()),
                                            formulaResult);
                                    CsvElementData elementData = new CsvElementData();
                                    elementData.setElementInfo(row + "_" + cell);
                                    elementData.setElementValue(csvDataRecord.getTabularData().get(row + "_" + cell));
                                    elementDatas.add(elementData);
                                    LOGGER.info("CsvRegexValidator --> Regex validation error - " + elementData);
                                }
                            } else if (!CsvRegexCheckValidatorHelper.regexCheck(csvElement.getCondition(), csvDataRecord.getTabularData().get(row + "_" + cell)) && !isNotApplicable(csvDataRecord.getTabularData().get(row + "_" + cell), csvElement.getFormulaTag())) {
                                CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType(csvElement.getErrType()),
                                        formulaResult);
                                CsvElementData elementData = new CsvElementData();
                                elementData.setElementInfo(row + "_" + cell);
                                elementData.setElementValue(csvDataRecord.getTabularData().get(row + "_" + cell));
                                elementDatas.add(elementData);
                                LOGGER.info("CsvRegexValidator --> Regex validation error - " + elementData);
                            }
                            if(isValidationOnParticularRow) {
                                break;
                            }
                        }
                        if (!CollectionUtils.isEmpty(elementDatas)) {
                            // The business label's text before its first '_' is replaced, at every
                            // occurrence, by the title-cased column name; with no header found
                            // that name is empty, so the prefix is removed. Example: 'Column_is
                            // invalid' with the title-cased name 'Account Name' becomes 'Account
                            // Name_is invalid'.
                            if (csvElement.getErrCode().equals(CommonConstants.COMMON_REGEX_ERROR_CODE.getConstantVal())) {
                                csvElement.setBusinessErrorCodeLabel(
                                        errorCodeBusinessLabelMap.get(csvElement.getErrCode()).replace(
                                                errorCodeBusinessLabelMap.get(csvElement.getErrCode()).split("_")[0],
                                                titleCaseForBusinessError));
                            } else {
                                csvElement.setBusinessErrorCodeLabel(errorCodeBusinessLabelMap.get(csvElement.getErrCode()));
                            }

                            // Only elements with at least one failing cell reach the result list.
                            csvElement.setElementDataList(elementDatas);
                            csvElements.add(csvElement);
                        }
                    }
                }
                if (CollectionUtils.isNotEmpty(csvElements)) {
                    csvValidationResult.setElement(csvElements);
                }
            }
            // The table result is fetched only when at least one element failed.
            if(CollectionUtils.isNotEmpty(csvValidationResult.getElement())) {
                CsvFormulaValidatorHelper.fetchCsvTableResultByTableName(formulaResult, tableCode, csvValidationResult, csvDataRecord);
            }
            // Writes back the count saved on entry, so the record leaves validate with the total
            // row count it came in with.
            csvDataRecord.setTotalRowCount(rowCountBeforeProcess);
        }else {
            CsvFormulaValidatorHelper.addTableNotFoundError(tableCode, returnTableMapsSet, formulaResult, errorCodeLabelMap,
                    errorCodeBusinessLabelMap);

        }
        LOGGER.debug("CsvRegexValidator --> Regex Result - "+csvValidationResult);
        LOGGER.info("CsvRegexValidator --> Regex validation End !!!");
    }

    /**
     * Returns true when the trimmed value equals any trimmed entry of formulaTag split on '|'; a
     * blank formulaTag matches nothing. Example: formulaTag 'NA | N/A' excuses the value ' N/A'.
     * value must be non-null, which the caller ensures by testing it for blank first.
     */
    private boolean isNotApplicable(String value, String formulaTag) {
        if (StringUtils.isNotBlank(formulaTag)) {
            String[] formulaTagArr = formulaTag.split("\\|");
            for (String formula : formulaTagArr) {
                if (formula.trim().equals(value.trim())) {
                    return true;
                }
            }
        }
        return false;

    }

}
