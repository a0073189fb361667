/*
 * Checks that a total cell in a table equals the sum of a column and records each mismatch and
 * each non-numeric cell as an element error. The column summed is either in the same table or in
 * one or more other extracted tables. For each formula element whose error code has a label in
 * errorCodeLabelMap, validate parses the formula into a total cell and an optional list of
 * other-table columns. It then reads the total, sums the column, rounds both and compares them
 * through CsvUtility.evaluateFormula. Failing elements go into a CsvValidationResult handed to
 * fetchCsvTableResultByTableName, and a table code absent from the extracted records is reported
 * through addTableNotFoundError instead.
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
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>This is implementation class of {@link CsvFormulaValidator} to validate the sum of all table records</p>
 */
public class CsvChildTotalValidator implements CsvFormulaValidator {

    private final Logger LOGGER = LoggerFactory.getLogger(CsvChildTotalValidator.class);

    /**
     * Runs the child-total check for one formula definition and returns nothing: its output is the
     * counters and results added to formulaResult, plus setters called on the elements it receives
     * (formulaVals, formulaRounding, businessErrorCodeLabel, elementDataList).
     */
    @Override
    public void validate(CsvValidationFormula csvValidationFormula, CSVFileExtractorResult csvFileExtractorResult, CsvFormulaResult formulaResult, String jobProcessingId,Set<ReturnTableMap> returnTableMapsSet, Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap) throws CSVValidatorException {
        LOGGER.info("CsvChildTotalValidator --> Child Total validation Start !!!");
        CsvValidationResult csvValidationResult = new CsvValidationResult();
        csvValidationResult.setFormulaType(CsvFormulaType.CHILD_TOTAL.getFormulaType());



        List<CsvElement> elements = csvValidationFormula.getElement();
        String tableCode = csvValidationFormula.getTableCode();
        // returnCode is the part of the table code before the first '-', e.g. 'R319' for
        // 'R319-T059', and stays empty when the code is blank.
        String returnCode = "";
        if(StringUtils.isNotBlank(tableCode)){
            returnCode = tableCode.split("-")[0];
        }

        List<CsvElement> csvElements = new ArrayList<>();

        // A null table code, or one not among the extracted records, goes straight to the
        // table-not-found branch at the end, so no element is checked.
        if(tableCode!=null && csvFileExtractorResult.getCsvDataRecords().containsKey(tableCode)){
            CSVDataRecord csvDataRecord = csvFileExtractorResult.getCsvDataRecords().get(tableCode);
            // With no elements nothing is checked and no error is recorded, even though the table
            // exists.
            if (!CollectionUtils.isEmpty(elements)) {
                if (csvDataRecord != null) {


                    for (CsvElement csvElement : elements) {
                        Boolean isErrorCodeExist=false;
                        // Only elements whose error code has a label are validated; the label
                        // becomes formulaVals, which the two special tables below may rewrite.
                        if (errorCodeLabelMap.containsKey(csvElement.getErrCode())) {
                            csvElement.setFormulaVals(errorCodeLabelMap.get(csvElement.getErrCode()));
                            isErrorCodeExist=true;
                        }

                        if(isErrorCodeExist){

                            List<CsvElementData> elementDatas = new ArrayList<>();
                            Double cellTotal;
                            String formula=csvElement.getFormula();

                            String otherTableInfo="";
                            Integer cell;
                            boolean isGrandTotalIsInAnotherTable=false;

                            // "total==table_x_cell,..." compares the total against columns of other tables
                            if(StringUtils.contains(formula,"==")){
                                // On the left of '==' a 'row_cell' form names both the total row
                                // and its column, e.g. '12_4' gives row 12 and column 4, while a
                                // bare number gives only the column.
                                if(formula.split("==")[0].contains("_")){
                                    cell = Integer.parseInt(formula.split("==")[0].split("_")[1].trim());
                                }else{
                                    cell = Integer.parseInt(formula.split("==")[0].trim());
                                }
                                // The text right of '==' is a comma list of entries whose column
                                // part is summed in place of this table's column.
                                otherTableInfo=formula.split("==")[1].trim();
                                isGrandTotalIsInAnotherTable=true;

                            }else{
                                // Without '==' the whole formula is parsed as the column number,
                                // so any other text throws NumberFormatException.
                                cell = Integer.parseInt(csvElement.getFormula());
                            }


                            Long rowCount=csvDataRecord.getTotalRowCount();

                            // When getTotalRowCountAvailable is 'true' the default total row is
                            // the one before the last, e.g. 10 rows gives row 9; otherwise it is
                            // the last row.
                            if (Boolean.TRUE.toString().equalsIgnoreCase(csvValidationFormula.getTotalRowCountAvailable())) {
                                rowCount--;
                            }

                            Double finalTotalVal=null;

                            String finalTotal ="";
                            // An explicit row from the formula overrides rowCount as the place the
                            // total is read.
                            if(formula.split("==")[0].contains("_")){
                                LOGGER.info("CsvChildTotalValidator --> under IF");
                                finalTotal = csvDataRecord.getTabularData().get(formula.split("==")[0].split("_")[0].trim()+"_"+cell);
                            }
                            else{
                                LOGGER.info("CsvChildTotalValidator --> under else");
                                finalTotal = csvDataRecord.getTabularData().get(rowCount.intValue()+"_"+cell);
                            }
                            LOGGER.info("CsvChildTotalValidator --> finalTotal = {}",finalTotal);

                            // A missing, blank or non-numeric total is compared as 0.0.
                            finalTotalVal=0.0;

                            if(!(StringUtils.isBlank(finalTotal)) && NumberUtils.isParsable(finalTotal)) {
                                finalTotalVal =  Double.parseDouble(finalTotal);
                            }

                            cellTotal=0.0;
                            // reduceCount only trims rows from the end of the same-table sum; sums
                            // over other tables read every row of those tables.
                            int reduceCount=CsvFormulaValidatorHelper.getReduceCount(csvValidationFormula);

                            if(isGrandTotalIsInAnotherTable){

                                // Entries are split on commas with spaces around them dropped, and
                                // all of them add into the same cellTotal, e.g. 'TA_1_5, TB_1_3'
                                // adds column 5 of TA and column 3 of TB.
                                List<String> otherTableInfoList = Arrays.asList(otherTableInfo.split("\\s*,\\s*"));
                                for (String otherTableInfoData : otherTableInfoList) {
                                    // A table of the list that is not in the extracted records is
                                    // reported as table-not-found and adds nothing; part [2] must
                                    // be an integer.
                                    CSVDataRecord cdr= csvFileExtractorResult.getCsvDataRecords().get(otherTableInfoData.split("_")[0]);
                                    if (cdr == null) {
                                        CsvFormulaValidatorHelper.addTableNotFoundError(otherTableInfoData.split("_")[0], returnTableMapsSet, formulaResult, errorCodeLabelMap, errorCodeBusinessLabelMap);
                                        continue;
                                    }
                                    Integer otherTableCell=Integer.parseInt(otherTableInfoData.split("_")[2]);
                                    // Rows of the other table run from 1 to its own total row
                                    // count.
                                    for(int row = 1; row <= cdr.getTotalRowCount(); row++) {

                                        // For these two table codes only rows of the other table
                                        // whose column 3 equals, ignoring case, column 1 of this
                                        // table's total row are summed.
                                        if(tableCode.equalsIgnoreCase("R319-T059") || tableCode.equalsIgnoreCase("R319-T061")){
                                            CSVDataRecord cr = csvFileExtractorResult.getCsvDataRecords().get(tableCode);
                                            // Here the left of '==' must be in 'row_cell' form,
                                            // since its row part is parsed as the total row.
                                            int totalRowNumber = Integer.valueOf (formula.split("==")[0].split("_")[0].trim());


                                            String titleCaseForBusinessError = "";

                                            // The label is rebuilt from the stored label on each
                                            // row: '*' becomes this table's header of the total
                                            // column, '#' its row 1 value, and '%' the other
                                            // table's name followed by its header of the summed
                                            // column.
                                            if(cr.getTabularData().get(totalRowNumber+ "_" + 1) != null){
                                                titleCaseForBusinessError = CsvUtility.titleCaseConversion(cr.getTabularData().get(totalRowNumber+ "_" + 1));

                                                csvElement.setFormulaVals(errorCodeLabelMap.get(csvElement.getErrCode())
                                                        .replace("*", cr.getHeaderData().get("1" + "_" + cell))
                                                        .replace("#", csvDataRecord.getTabularData().get("1" + "_" + cell))
                                                        .replace("%", cdr.getTableName()+ " " + cdr.getHeaderData().get("1" + "_" + otherTableCell)));
                                            }


                                            if(cdr.getTabularData().get(row+ "_" + 3) != null && cr.getTabularData().get(totalRowNumber+ "_" + 1) != null && cdr.getTabularData().get(row+ "_" + 3).equalsIgnoreCase(cr.getTabularData().get(totalRowNumber+ "_" + 1))) {
                                                // A parsable cell adds to the total; a non-blank
                                                // cell that is not a number becomes an error row
                                                // with Actual Total ' - ', and blank cells are
                                                // skipped.
                                                if (NumberUtils.isParsable(cdr.getTabularData().get(row + "_" + otherTableCell))) {
                                                    String cellValue = cdr.getTabularData().get(row + "_" + otherTableCell);
                                                    if (!StringUtils.isBlank(cellValue)) {
                                                        cellTotal += new Double(cellValue);
                                                    }
                                                } else if (StringUtils.isNotBlank(cdr.getTabularData().get(row + "_" + otherTableCell))) {
                                                    Map<String, String> relativeFields = new LinkedHashMap<String, String>();
                                                    relativeFields.put("Actual Total", " - ");

                                                    // Errors here point at the other table's row and
                                                    // summed column, not at this table.
                                                    CsvElementData elementData = CsvFormulaValidatorHelper.getErrorDetail(row, otherTableCell, cdr, relativeFields);
                                                    elementDatas.add(elementData);
                                                    LOGGER.debug("CsvChildTotalValidator --> Child total validation error occured for data - " + elementData);
                                                }
                                            }

                                        }else{
                                            // Same handling as the filtered branch above, applied
                                            // to every row of the other table.
                                            if (NumberUtils.isParsable(cdr.getTabularData().get(row + "_" + otherTableCell))) {
                                                String cellValue = cdr.getTabularData().get(row + "_" + otherTableCell);
                                                if (!StringUtils.isBlank(cellValue)) {
                                                    cellTotal += new Double(cellValue);
                                                }
                                            } else if (StringUtils.isNotBlank(cdr.getTabularData().get(row + "_" + otherTableCell))) {
                                                Map<String, String> relativeFields = new LinkedHashMap<String, String>();
                                                relativeFields.put("Actual Total", " - ");

                                                CsvElementData elementData = CsvFormulaValidatorHelper.getErrorDetail(row, otherTableCell, cdr, relativeFields);
                                                elementDatas.add(elementData);
                                                LOGGER.debug("CsvChildTotalValidator --> Child total validation error occured for data - " + elementData);
                                            }
                                        }

                                    }
                                }

                            }else{
                                // Same-table sum over rows 1 to total row count minus reduceCount,
                                // e.g. 10 rows and a reduceCount of 1 sums rows 1 to 9.
                                for (int row = 1; row <= csvDataRecord.getTotalRowCount() - reduceCount; row++) {
                                    if (NumberUtils.isParsable(csvDataRecord.getTabularData().get(row + "_" + cell))) {
                                        String cellValue = csvDataRecord.getTabularData().get(row + "_" + cell);
                                        if (!StringUtils.isBlank(cellValue)) {
                                            cellTotal += new Double(cellValue);
                                        }
                                    } else if (StringUtils.isNotBlank(csvDataRecord.getTabularData().get(row + "_" + cell))) {
                                        Map<String, String> relativeFields = new LinkedHashMap<String, String>();
                                        relativeFields.put("Actual Total", " - ");

                                        // The error row is located in this table at the row and
                                        // total column being summed.
                                        CsvElementData elementData = CsvFormulaValidatorHelper.getErrorDetail(row, cell, csvDataRecord, relativeFields);
                                        elementDatas.add(elementData);
                                        LOGGER.debug("CsvChildTotalValidator --> Child total validation error occured for data - " + elementData);
                                    }

                                }
                            }


                            // A missing rounding is set to 2 on the element itself, so later uses
                            // of the element see 2.
                            if (csvElement.getFormulaRounding() == null) {
                                csvElement.setFormulaRounding(2);
                            }
                            // Both sides are rounded to the same number of places and joined as
                            // 'total = sum' text for evaluateFormula.
                            String result1=CsvUtility.getRoundOffVal(finalTotalVal.toString(),csvElement.getFormulaRounding());
                            String result2=CsvUtility.getRoundOffVal(cellTotal.toString(),csvElement.getFormulaRounding());



                            String expToCheck = result1 + " = " + result2;

                            if (!CsvUtility.evaluateFormula(expToCheck, false, csvElement.getFormulaRounding().intValue())) {
                                // A false comparison counts one error or warning by the element's
                                // errType; the non-numeric cell rows found above add error rows
                                // but never touch this counter.
                                CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType(csvElement.getErrType()), formulaResult);
                                Map<String, String> relativeFields = new LinkedHashMap<String, String>();

                                 // A whole-number sum is shown without decimals, e.g. '150.00'
                                 // becomes '150', while '150.25' is kept as is.
                                 if  ((new Double(result2)) %1==0){
                                     relativeFields.put("Actual Total",  new String((new Double(result2)).intValue()+""));
                                 }
                                 else {
                                     relativeFields.put("Actual Total",  new String(result2));
                                 }

                                CsvElementData elementData =null;
                                // The mismatch is reported at the total cell: the explicit formula
                                // row if given, otherwise rowCount.
                                if(formula.split("==")[0].contains("_")){
                                    elementData = CsvFormulaValidatorHelper.getErrorDetail(Integer.valueOf(formula.split("==")[0].split("_")[0].trim()), cell, csvDataRecord, relativeFields);
                                }else{
                                    elementData = CsvFormulaValidatorHelper.getErrorDetail(rowCount.intValue(), cell, csvDataRecord, relativeFields);
                                }
                                elementDatas.add(elementData);
                                LOGGER.debug("CsvChildTotalValidator --> Child total validation error occured for data - " + elementData);
                            }


                            // Only elements with at least one error row are kept, with the
                            // business label and the error rows set on them.
                            if (!CollectionUtils.isEmpty(elementDatas)) {
                                csvElement.setBusinessErrorCodeLabel(errorCodeBusinessLabelMap.get(csvElement.getErrCode()));
                                csvElement.setElementDataList(elementDatas);
                                csvElements.add(csvElement);
                            }
                        }
                    }
                    // The element list is set only when non-empty, so the check below skips tables
                    // where every element passed.
                    if(CollectionUtils.isNotEmpty(csvElements))
                        csvValidationResult.setElement(csvElements);
                }else{
                    // The table code is a key in the records but maps to null, which is reported
                    // like a missing table.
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

        LOGGER.debug("CsvChildTotalValidator --> Child Total Result - " + csvValidationResult);
        LOGGER.info("CsvChildTotalValidator --> Child Total validation End !!!");
    }
}
