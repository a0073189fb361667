/*
 * Compares the number of rows in an extracted CSV table with a limit and records a mismatch as
 * error data. The limit is either a preset maximum on the element or a number read from a cell
 * that the element's formula points to. For each labelled element, validate replaces '?'
 * placeholders in the formula and condition tag with the row count of the tagged table, builds
 * formulaWithValue, reads the limit cell's row and column from it and sets the element's maximum
 * from that cell. It then lowers the table's total row count by reduceCount, chooses one of three
 * outcomes and restores the count. Failing elements go into a CsvValidationResult passed to
 * CsvFormulaValidatorHelper; a missing table is reported as not found.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CsvRowCountCompareValidator implements CsvFormulaValidator {

    private final Logger LOGGER = LoggerFactory.getLogger(CsvRowCountCompareValidator.class);
    
    /**
     * Elements are changed in place: formulaVals, condition tag, maximum row count, business label
     * and element data list are all written onto the CsvElement.
     */
    @Override
    public void validate(CsvValidationFormula csvValidationFormula, CSVFileExtractorResult csvFileExtractorResult,
            CsvFormulaResult formulaResult, String jobProcessingId, Set<ReturnTableMap> returnTableMapsSet, 
            Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap) throws CSVValidatorException {
        LOGGER.info("CsvRowCountCompareValidator --> Row compare validation Start !!!");
        CsvValidationResult csvValidationResult = new CsvValidationResult();
        csvValidationResult.setFormulaType(CsvFormulaType.ROW_COUNT_COMPARE.getFormulaType());
        List<CsvElement> elements = csvValidationFormula.getElement();
        String tableCode = csvValidationFormula.getTableCode();
        List<CsvElement> csvElements = new ArrayList<>();
        // A null or unextracted table code goes to the else branch, where only a table-not-found
        // error is added.
        if(tableCode != null && csvFileExtractorResult.getCsvDataRecords().containsKey(tableCode)) {
            CSVDataRecord csvDataRecord = csvFileExtractorResult.getCsvDataRecords().get(tableCode);
            // Set by the tag loop below to the record of the tagged table that holds the limit
            // cell; it stays null when no tag pair matched.
            CSVDataRecord csvDataRecordToGetRowCount=null;
            // The row count is reduced by reduceCount for the comparison and restored from this
            // value after each element.
            Long rowCountBeforeProcess = csvDataRecord.getTotalRowCount();
            if (!CollectionUtils.isEmpty(elements) && csvDataRecord != null) {
                for(CsvElement csvElement : elements) {
                    Boolean isErrorCodeExist = false;
                    // Elements with no label for their error code are skipped with no error.
                    if(errorCodeLabelMap.containsKey(csvElement.getErrCode())) {
                        csvElement.setFormulaVals(errorCodeLabelMap.get(csvElement.getErrCode()));
                        isErrorCodeExist =true;
                    }
                    if(isErrorCodeExist) {
                        List<CsvElementData> elementDatas = new ArrayList<>();
                        int reduceCount=CsvFormulaValidatorHelper.getReduceCount(csvValidationFormula);
                        // Collects the formula one ' '-prefixed token at a time, with '?' replaced
                        // by a row count; the limit cell's row and column are later read from it
                        // by splitting on '_'.
                        StringBuilder formulaWithValue =new StringBuilder();
                        boolean isAllTableReported=true;
                        if (!StringUtils.isBlank(csvElement.getFormulaTag())) {
                            String[] formulaTagArray = csvElement.getFormulaTag().split(",");
                            String[] conditionTagArray = csvElement.getConditionTag().split(",");
                            for (String tCode : formulaTagArray) {
                                if (csvFileExtractorResult.getCsvDataRecords().get(tCode.trim()) == null) {
                                    isAllTableReported = false;
                                    break;
                                }
                            }
                            // One missing tagged table skips this element; later elements are
                            // still checked.
                            if (!isAllTableReported) {
                                continue;
                            }
                            for (String tCode : formulaTagArray) {
                                for (String cTag : conditionTagArray) {
                                    // A condition tag is paired with a table code when it starts
                                    // with that code. A '?' in the tag selects placeholder
                                    // substitution; otherwise the formula is appended as it
                                    // stands.
                                    if (cTag.contains(tCode) && cTag.startsWith(tCode)) {
                                        if (cTag.contains("?")) {
                                            String formula = csvElement.getFormula();
                                            StringTokenizer stringTokenizer = new StringTokenizer(formula);
                                            while (stringTokenizer.hasMoreElements()) {
                                                String tokenVal = null;
                                                String token = (String) stringTokenizer.nextElement();
                                                // Only tokens that start with '$', hold '?' and
                                                // split into three parts on '_' are rewritten, using
                                                // the row count of the table named by the condition
                                                // tag's text before its first '_'. Example: formula
                                                // '$T1_?_4' with tag 'T1_?' and 12 rows in T1
                                                // appends ' $T1_12_4' and stores the tag 'T1_12'.
                                                // Other tokens are appended unchanged.
                                                if (StringUtils.isNotBlank(token) && token.contains("_") && token.startsWith("$") && 
                                                        token.contains("?") && token.split("_").length == 3 ) {
                                                    csvDataRecordToGetRowCount = csvFileExtractorResult.getCsvDataRecords()
                                                            .get(cTag.split("_")[0]);
                                                    Long rowCount = csvDataRecordToGetRowCount.getTotalRowCount();
                                                    tokenVal = token.replace("?", rowCount.toString());
                                                    cTag = cTag.replace("?", rowCount.toString());
                                                    csvElement.setConditionTag(cTag);
                                                } else {
                                                    tokenVal = token;
                                                }
                                                formulaWithValue =formulaWithValue.append(" " + tokenVal);
                                            }
                                        }else {
                                            String formula = csvElement.getFormula();
                                            formulaWithValue.append(" " + formula);
                                            Integer cell = 0;
                                            int row = 0;
                                            if(StringUtils.isNotBlank(csvElement.getFormula())) {
                                                // Part 0 of the split is the '$'-prefixed table
                                                // code, so parts 1 and 2 are the row and column.
                                                // Later tokens are appended after the first, so
                                                // these parts come from the first token whenever it
                                                // holds two '_'.
                                                row = Integer.parseInt(formulaWithValue.toString().split("_")[1]);
                                                cell = Integer.parseInt(formulaWithValue.toString().split("_")[2]);
                                                csvDataRecordToGetRowCount = csvFileExtractorResult.getCsvDataRecords()
                                                        .get(cTag.split("_")[0]);
                                                // The limit is set only when the cell holds a
                                                // parsable number, a decimal cut to its whole part.
                                                // Otherwise the preset maximum stays.
                                                if(StringUtils.isNotBlank(csvDataRecordToGetRowCount.getTabularData().get(row + "_" + cell)) && NumberUtils.isParsable(csvDataRecordToGetRowCount.getTabularData().get(row + "_" + cell))) {
                                                    csvElement.setMaxRowCount(
                                                            Double.valueOf(csvDataRecordToGetRowCount.getTabularData().get(row + "_" + cell)).intValue());
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        }
                        // Row and column are parsed again outside the tag loop, and the limit is
                        // set again from the record last assigned to csvDataRecordToGetRowCount.
                        // The table's count is lowered by reduceCount only here, so only an
                        // element with a formula is compared against the reduced count.
                        int row=0;
                        Integer cell=0;
                        if(StringUtils.isNotBlank(csvElement.getFormula())) {
                            row = Integer.parseInt(formulaWithValue.toString().split("_")[1]);
                            cell = Integer.parseInt(formulaWithValue.toString().split("_")[2]);
                            if(StringUtils.isNotBlank(csvDataRecordToGetRowCount.getTabularData().get(row + "_" + cell)) && NumberUtils.isParsable(csvDataRecordToGetRowCount.getTabularData().get(row + "_" + cell))) {
                                csvElement.setMaxRowCount(Double.valueOf(csvDataRecordToGetRowCount.getTabularData().get(row + "_" + cell)).intValue());
                            }
                            csvDataRecord.setTotalRowCount(rowCountBeforeProcess-reduceCount);
                            }
                        boolean isNullAllow=false;
                        if(Boolean.TRUE.toString().equalsIgnoreCase(csvElement.getIsNullAllow())) {
                            isNullAllow=true;
                        }
                        Map<String, String> relativeField =new LinkedHashMap<>();
                        // Three outcomes, in order: a blank limit cell is an error unless nulls
                        // are allowed, a non-numeric one is an error, and only a numeric one leads
                        // to the row count comparison. With no formula, row is 0 and both cell
                        // checks are skipped.
                        if (row != 0 && StringUtils.isBlank(csvDataRecordToGetRowCount.getTabularData().get(row + "_" + cell))) {
                                if (!isNullAllow) {
                                    CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType(csvElement.getErrType()),
                                            formulaResult);
                                    CsvElementData elementData = new CsvElementData();
                                    elementData.setElementInfo(row + "_" + cell);
                                    elementData.setElementValue(csvDataRecordToGetRowCount.getTabularData().get(row + "_" + cell));
                                    elementDatas.add(elementData);
                                    LOGGER.info("CsvRegexValidator --> Regex validation error - " + elementData);
                                }
                        }else if(row != 0 && !NumberUtils.isParsable(csvDataRecordToGetRowCount.getTabularData().get(row + "_" + cell))){
                            CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType(csvElement.getErrType()),
                                    formulaResult);
                            CsvElementData elementData = new CsvElementData();
                            elementData.setElementInfo("");
                            elementData.setElementValue(csvDataRecordToGetRowCount.getTabularData().get(row + "_" + cell));
                            elementDatas.add(elementData);
                            LOGGER.info("CsvRegexValidator --> Regex validation error - " + elementData);
                        }else if (!evaluateDataAndCompare(csvDataRecord, csvElement)) {
                            CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType(csvElement.getErrType()),
                                    formulaResult);
                            CsvElementData elementData =new CsvElementData();
                            elementData.setRelativeField(relativeField);
                            elementDatas.add(elementData);
                            LOGGER.debug("CsvRowCountCompareValidator --> Row compare validation error occured for data - "+elementData);
                        } 
                        // Restored for each element, so every element's comparison starts from the
                        // count saved on entry.
                        csvDataRecord.setTotalRowCount(rowCountBeforeProcess);
                        // Only elements with at least one error get a business label and join the
                        // result.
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
            }
            // The table result is fetched only when some element failed; the restore after it
            // repeats the one done for each element.
            if(CollectionUtils.isNotEmpty(csvValidationResult.getElement())) {
                CsvFormulaValidatorHelper.fetchCsvTableResultByTableName(formulaResult, tableCode, csvValidationResult, csvDataRecord);
            }
            csvDataRecord.setTotalRowCount(rowCountBeforeProcess);
        }else {
            CsvFormulaValidatorHelper.addTableNotFoundError(tableCode, returnTableMapsSet, formulaResult, errorCodeLabelMap, errorCodeBusinessLabelMap);
        }
        LOGGER.debug("CsvRowCountCompareValidator --> Row count Compare Result - "+csvValidationResult);
        LOGGER.info("CsvRowCountCompareValidator -->  Row count Compare validation End !!!");
    }

    /**
     * Without a formula, the table passes when its total row count minus one does not exceed the
     * maximum; with a formula, the count, already lowered by reduceCount in validate, must equal
     * the maximum exactly. Example: with maximum 10 and no formula, 11 rows pass (10 ≤ 10) and 12
     * rows fail (11 > 10); with a formula, reduceCount 1 and a limit cell of 10, 11 rows become 10
     * and pass.
     */
    private boolean evaluateDataAndCompare(CSVDataRecord csvDataRecord, CsvElement csvElement) {
        long totalRowInTable =csvDataRecord.getTotalRowCount()-1;
        long maxAllowedRow =csvElement.getMaxRowCount();
        if(StringUtils.isBlank(csvElement.getFormula()) && totalRowInTable > maxAllowedRow) {
            return false;
        }
        if(StringUtils.isNotBlank(csvElement.getFormula())) {
            totalRowInTable=csvDataRecord.getTotalRowCount();
            if(!(totalRowInTable==maxAllowedRow)) {
                return false;
            }
        }
        return true;
    }

}
