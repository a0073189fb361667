/*
 * Checks date values in table rows against a formula and records the failing rows per element. The
 * comparison is either plain, against a reporting date read from a tagged table, or against one
 * cell of another extracted table. For each element whose error code has a label, validate works
 * out the reference value and the rows to check, rewriting the element's formula and conditionTag.
 * It then calls CsvDateCheckValidatorHelper.formulaEvaluation row by row, and each failure bumps
 * the counter in formulaResult and adds an error row. Elements with errors go into a
 * CsvValidationResult passed to fetchCsvTableResultByTableName, and a missing table code is
 * reported through addTableNotFoundError.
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
import com.valrotra.helper.CsvDateCheckValidatorHelper;
import com.valrotra.helper.CsvFormulaValidatorHelper;
import com.valrotra.util.CsvErrorType;
import com.valrotra.util.CsvFormulaType;
import com.valrotra.util.exceptions.CSVValidatorException;

import java.text.SimpleDateFormat;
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

/**
 * <p>This is implementation class of {@link CsvFormulaValidator} to compare dates of table records</p>
 */
public class CsvDateCompareValidator implements CsvFormulaValidator {

    private final Logger LOGGER = LoggerFactory.getLogger(CsvDateCompareValidator.class);

    /**
     * Runs the date comparison for one formula definition and returns nothing; setters are called
     * on the elements it receives, replacing their formula, conditionTag, formulaVals and
     * validation-row flag.
     */
    @Override
    public void validate(CsvValidationFormula csvValidationFormula, CSVFileExtractorResult csvFileExtractorResult, CsvFormulaResult formulaResult, String jobProcessingId, Set<ReturnTableMap> returnTableMapsSet, Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap) throws CSVValidatorException {
        LOGGER.info("CsvRegexValidator --> Date Compare validation Start !!!");
        CsvValidationResult csvValidationResult = new CsvValidationResult();
        csvValidationResult.setFormulaType(CsvFormulaType.DATE_COMP.getFormulaType());
        List<CsvElement> elements = csvValidationFormula.getElement();
        String tableCode = csvValidationFormula.getTableCode();

        List<CsvElement> csvElements = new ArrayList<>();

        // A null table code, or one not among the extracted records, skips every element and goes
        // to the table-not-found branch.
        if(tableCode!=null && csvFileExtractorResult.getCsvDataRecords().containsKey(tableCode)){
              CSVDataRecord csvDataRecord = csvFileExtractorResult.getCsvDataRecords().get(tableCode);
            if (!CollectionUtils.isEmpty(elements)) {
                if (csvDataRecord != null) {
                    for (CsvElement csvElement : elements) {
                        Boolean isErrorCodeExist = false;
                        // Elements whose error code has no label are skipped; for the rest the
                        // label becomes formulaVals.
                        if (errorCodeLabelMap.containsKey(csvElement.getErrCode())) {
                            csvElement.setFormulaVals(errorCodeLabelMap.get(csvElement.getErrCode()));
                            isErrorCodeExist = true;
                        }

                        LOGGER.info("CsvRegexValidator --> Error code !!!"+ csvElement.getErrCode());
                        if (isErrorCodeExist) {
                            LOGGER.info("CsvRegexValidator --> Error code Exist");
                            List<CsvElementData> elementDatas = new ArrayList<>();
                            int reduceCount = CsvFormulaValidatorHelper.getReduceCount(csvValidationFormula);
                            boolean isNullAllow = false;
                            // Only the text 'true', in any case, allows null values; the flag is
                            // passed on to the helper.
                            if (Boolean.TRUE.toString().equalsIgnoreCase(csvElement.getIsNullAllow())) {
                                isNullAllow = true;
                            }

                            String reportingDate = null;
                            String headerValue = null;
                            boolean isTableFormula = false;
                            boolean isMonthOrYearComparisonFormula = false;
                            boolean isMonthComparison = false;
                            boolean isYearComparison = false;
                            // Reset for each element; the branches below set it to 'true' when one
                            // row is to be checked, and the row loop then stops after a single
                            // pass.
                            csvElement.setIsValidationOnParticularRow("false");
                            // 0 means no fixed row, so every row in range is checked.
                            int rowNumber = 0;
                            Map<String, String> otherTableData = new HashMap<String, String>();

                            // An element whose tagged table was not extracted is skipped. Row 1 of
                            // the tagged table must have a value in the conditionTag column, or the
                            // contains call below fails.
                            if (!StringUtils.isBlank(csvElement.getFormulaTag()) && csvFileExtractorResult.getCsvDataRecords().get(csvElement.getFormulaTag().trim()) == null) {
                                continue;
                            }
                            // A '#' in a tagged formula means rows are compared with the reporting
                            // date read from the tagged table.
                            if (!StringUtils.isBlank(csvElement.getFormulaTag()) && csvElement.getFormula().contains("#")) {

                                isTableFormula = true;
                                //get reported date and its header from the first row of the tagged table.
                                reportingDate = csvFileExtractorResult.getCsvDataRecords().get(csvElement.getFormulaTag().trim()).getTabularData().get("1" + "_" + csvElement.getConditionTag());
                                headerValue = csvFileExtractorResult.getCsvDataRecords().get(csvElement.getFormulaTag().trim()).getHeaderData().get("1" + "_" + csvElement.getConditionTag());
                                // The tagged column is replaced by '#6' before the helper call, so
                                // the helper never sees the original conditionTag.
                                csvElement.setConditionTag("#6");

                                // A date without '/' is parsed as ddMMyyyy digits and rewritten in
                                // the element's condition pattern, e.g. as dd/MM/yyyy when that is
                                // the condition; if parsing fails the stack trace is printed and
                                // the raw text is kept.
                                if (!reportingDate.contains("/")) {
                                    SimpleDateFormat sdf = new SimpleDateFormat(csvElement.getCondition());
                                    SimpleDateFormat idf = new SimpleDateFormat("ddMMyyyy");

                                    try {
                                        reportingDate = sdf.format(idf.parse(reportingDate));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // A "row_rest" formula fixes the row. The stored formula keeps
                                // only the text between the first and second "_". In a formula
                                // such as "#6 <= 2_7" the row is the number before the "_", and
                                // dropping "2_" leaves "#6 <= 7".
                                if (csvElement.getFormula().contains("_")) {
                                    // In a formula that starts with the row, such as '2_#6 <= 7',
                                    // row 2 is fixed and the formula becomes '#6 <= 7'.
                                    if (StringUtils.isNumeric(csvElement.getFormula().split("_")[0])) {
                                        rowNumber = Integer.parseInt(csvElement.getFormula().split("_")[0]);
                                        csvElement.setFormula(csvElement.getFormula().split("_")[1]);
                                    } else {
                                        // Otherwise the row is the last space-separated word
                                        // before the first '_', and only the first ' digits_' is
                                        // cut from the formula.
                                        rowNumber = Integer.parseInt(StringUtils.substringAfterLast(csvElement.getFormula().split("_")[0], " "));
                                        csvElement.setFormula(csvElement.getFormula().replaceFirst(" \\d+_", " "));
                                    }
                                    // Any '_' in the formula makes this a single-row check;
                                    // without one every row is checked against the reporting date.
                                    csvElement.setIsValidationOnParticularRow("true");
                                } else {
                                    csvElement.setIsValidationOnParticularRow("false");
                                }
                            } else if (!StringUtils.isBlank(csvElement.getFormulaTag())) {

                                // This is for the table Comparison
                                String headerName = csvFileExtractorResult.getCsvDataRecords().get(csvElement.getFormulaTag().trim()).getHeaderData().get("1" + "_" + csvElement.getConditionTag().trim().split("_")[2]);

                                // conditionTag is read as three '_' parts, with part [1] the row
                                // and part [2] the column in the tagged table, e.g. 'TAG_3_5'
                                // takes the value at row 3, column 5 and the header of column 5.
                                String columnValue = csvFileExtractorResult.getCsvDataRecords().get(csvElement.getFormulaTag().trim()).getTabularData().get(csvElement.getConditionTag().trim().split("_")[1] + "_" + csvElement.getConditionTag().trim().split("_")[2]);
                                // A leading 'row_' on the first word fixes the row, and every copy
                                // of that prefix is removed, e.g. '4_#1 <= #2' gives row 4 and
                                // formula '#1 <= #2'.
                                if (csvElement.getFormula().contains("_")) {
                                    rowNumber = Integer.parseInt(csvElement.getFormula().split(" ")[0].split("_")[0]);
                                    csvElement.setFormula(csvElement.getFormula().replace(rowNumber + "_", ""));
                                }
                                // Set even when the formula names no row, in which case only row 1
                                // is checked.
                                csvElement.setIsValidationOnParticularRow("true");
                                // Get the header Information
                                otherTableData.put(csvElement.getConditionTag(), headerName + "~" + columnValue);
                            }
                            // Month comparison wins when both flags are 'true'; only the month
                            // flag also sets isMonthOrYearComparisonFormula.
                            if (Boolean.TRUE.toString().equalsIgnoreCase(csvElement.getIsMonthComparison())) {
                                isMonthOrYearComparisonFormula = true;
                                isMonthComparison = true;
                            } else if (Boolean.TRUE.toString().equalsIgnoreCase(csvElement.getIsYearComparison())) {
                                isYearComparison = true;
                            }

                            // Rows run from 1 to total row count minus reduceCount; when that
                            // range is empty no row is checked, even with a fixed row.
                            for (int row = 1; row <= csvDataRecord.getTotalRowCount() - reduceCount; row++) {
// a formula bound to a fixed row only validates that row
                                if(rowNumber > 0) row = rowNumber;
                                // Fresh for each row; the helper fills it with the fields shown
                                // for a failing row.
                                Map<String, String> relativeField = new LinkedHashMap<String, String>();
                       if (!CsvDateCheckValidatorHelper.formulaEvaluation(csvElement.getFormula(), row, csvDataRecord.getTabularData(), relativeField, csvElement.getCondition(), isTableFormula, reportingDate, csvElement.getConditionTag(), headerValue, otherTableData, isNullAllow, isMonthOrYearComparisonFormula, isMonthComparison, isYearComparison, csvElement.getReportedDateFormat())) {
                           // Each failing row counts once by errType and is reported by its row
                           // number.
                           CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType(csvElement.getErrType()), formulaResult);
                           CsvElementData elementData = new CsvElementData();
                           elementData.setElementInfo(String.valueOf(row));
                           elementData.setRelativeField(relativeField);
                           elementDatas.add(elementData);
                                    LOGGER.debug("CsvRegexValidator --> Date Compare validation error - " + elementData);
                       }
                       // A single-row check stops here, after either the fixed row or row 1.
                       if(csvElement.getIsValidationOnParticularRow().equals("true")) break;

                    }

                            // Only elements with at least one failing row are kept, with their
                            // business label and error rows set on them.
                            if (!CollectionUtils.isEmpty(elementDatas)) {
                                csvElement.setBusinessErrorCodeLabel(errorCodeBusinessLabelMap.get(csvElement.getErrCode()));
                                csvElement.setElementDataList(elementDatas);
                                csvElements.add(csvElement);
                            }

                        }
                    }
                    // The element list is set only when non-empty, so tables where every element
                    // passed publish nothing below.
                    if(CollectionUtils.isNotEmpty(csvElements))
                        csvValidationResult.setElement(csvElements);
                }else{
                    CsvFormulaValidatorHelper.addTableNotFoundError(tableCode,returnTableMapsSet,formulaResult,errorCodeLabelMap,errorCodeBusinessLabelMap);
                }
            }

            // Results for the table are published only when some element failed.
            if(CollectionUtils.isNotEmpty(csvValidationResult.getElement())){
                CsvFormulaValidatorHelper.fetchCsvTableResultByTableName(formulaResult, tableCode, csvValidationResult, csvDataRecord);
            }
        }else{
            CsvFormulaValidatorHelper.addTableNotFoundError(tableCode,returnTableMapsSet,formulaResult,errorCodeLabelMap,errorCodeBusinessLabelMap);
        }

        LOGGER.debug("CsvRegexValidator --> Date Compare Result - " + csvValidationResult);
        LOGGER.info("CsvRegexValidator --> Date Compare validation End !!!");
    }
}
