/*
 * Checks the cells of one CSV table against values returned by a REST call, and records each
 * failing cell as error data on the formula result. validate finds the table named by the formula.
 * For each element whose error code has a label, it collects the cells the element's formula
 * addresses and reports blank cells along the way. It then fills the placeholders in the element's
 * method URI from cells of the same or other tables, calls the service through RestClient, and
 * compares the collected values with the returned list. Elements with at least one failing cell
 * are gathered into a CsvValidationResult, which CsvFormulaValidatorHelper attaches to the formula
 * result after all elements are done; each call also overwrites the given elements' formula
 * values, method URI, business label and element data.
 */
package com.valrotra.validator;

import com.valrotra.bean.CsvElement;
import com.valrotra.bean.CsvValidationFormula;
import com.valrotra.bean.ReturnTableMap;
import com.valrotra.bean.ValueCheckRequestFieldPosition;
import com.valrotra.bean.output.CsvElementData;
import com.valrotra.bean.output.CsvFormulaResult;
import com.valrotra.bean.output.CsvValidationResult;
import com.valrotra.csvProcessing.bean.CSVDataRecord;
import com.valrotra.csvProcessing.bean.CSVFileExtractorResult;
import com.valrotra.helper.CsvFormulaValidatorHelper;
import com.valrotra.util.CsvErrorType;
import com.valrotra.util.CsvFormulaType;
import com.valrotra.util.RestClient;
import com.valrotra.util.exceptions.CSVValidatorException;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Has no instance fields besides the logger; all working state lives in the arguments and in the
 * locals of validate.
 */
public class CsvValueCheckReqBody implements CsvFormulaValidator {

    public static final Logger LOGGER = LoggerFactory.getLogger(CsvValueCheckReqBody.class);

    /**
     * Failures are counted on formulaResult through updateErrorWarnCounter. Its
     * CSVValidatorException leaves this method when raised outside a lambda, but is only logged
     * inside the forEach lambdas below. Tabular data is keyed "row_column", with rows counted from
     * 1. A null table code, or one absent from the file, adds only a table-not-found error, and a
     * formula with no elements reports nothing at all.
     */
    @Override
    public void validate(CsvValidationFormula csvValidationFormula, CSVFileExtractorResult csvFileExtractorResult, CsvFormulaResult formulaResult, String jobProcessingId, Set<ReturnTableMap> returnTableMapsSet, Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap) throws CSVValidatorException {

        LOGGER.info("CsvValueChkValidator --> Value check validation Start !!!");
        CsvValidationResult csvValidationResult = new CsvValidationResult();
        // Declared outside the element loop, so it keeps the previous element's URL. If the URI
        // block below throws before assigning it, the next API call uses that earlier value, or
        // the empty string for the first element.
        String url = "";
        csvValidationResult.setFormulaType(CsvFormulaType.VALUE_CHK_REQ_BODY.getFormulaType());
        List<CsvElement> elements = csvValidationFormula.getElement();
        String tableCode = csvValidationFormula.getTableCode();
        List<CsvElement> csvElements = new ArrayList<>();
        // Only containsKey is checked here. A key mapped to null still enters, and is reported as
        // table-not-found further down, but only when the formula has elements.
        if (tableCode != null && csvFileExtractorResult.getCsvDataRecords().containsKey(tableCode)) {
            CSVDataRecord csvDataRecord = csvFileExtractorResult.getCsvDataRecords().get(tableCode);
            if (!CollectionUtils.isEmpty(elements)) {
                if (csvDataRecord != null) {
                    for (CsvElement csvElement : elements) {
                        Boolean isErrorCodeExist = false;

                        // Elements whose error code has no label are skipped entirely: no cells
                        // are read, no API call is made and no error is reported. The label
                        // becomes the element's formula values.
                        if (errorCodeLabelMap.containsKey(csvElement.getErrCode())) {
                            csvElement.setFormulaVals(errorCodeLabelMap.get(csvElement.getErrCode()));

                            isErrorCodeExist = true;
                        }
                        if (isErrorCodeExist) {
                            List<CsvElementData> elementDatas = new ArrayList<>();
                            // Every cell format scans rows from 1 to the total row count minus
                            // this count, inclusive; with 10 rows and a count of 2, rows 1 to 8
                            // are read.
                            int reduceCount = CsvFormulaValidatorHelper.getReduceCount(csvValidationFormula);
                            String cellPostion = csvElement.getFormula();
                            LOGGER.info("cellPostion --> cellPostion " + cellPostion);
                            Map<String, String> fieldPositionValueMap = new HashMap<>();
                            Map<String, String[]> fieldPositionValueMapForDynamicValues = new HashMap<>();
                            // A formula "A~B" names two columns that are checked together in each
                            // row. A formula with three or more "~" parts, or with an empty right
                            // side such as "A~" (split drops trailing empty strings, giving length
                            // 1), falls through to the later formats.
                            if (cellPostion.contains("~") && cellPostion.split("~").length == 2) {
                                String[] dataCellArray = cellPostion.split("~");
                                for (int row = 1; row <= csvDataRecord.getTotalRowCount() - reduceCount; row++) {
                                    // If either cell is blank, the pair is not sent to the
                                    // service.
                                    if (StringUtils.isBlank(csvDataRecord.getTabularData().get(row + "_" + dataCellArray[0])) || StringUtils.isBlank(csvDataRecord.getTabularData().get(row + "_" + dataCellArray[1]))) {
                                        // Both cells blank is an error only when null is not
                                        // allowed. Exactly one blank cell, handled in the else
                                        // below, is always an error whatever the null flag says.
                                        // Either way both cells of the row are reported, the blank
                                        // one with its blank or null value.
                                        if (StringUtils.isBlank(csvDataRecord.getTabularData().get(row + "_" + dataCellArray[0]))
                                                && StringUtils.isBlank(csvDataRecord.getTabularData().get(row + "_" + dataCellArray[1]))) {
                                            if (!Boolean.TRUE.toString().equalsIgnoreCase(csvElement.getIsNullAllow())) {
                                                CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType(csvElement.getErrType()), formulaResult);
                                                for (int i = 0; i < dataCellArray.length; i++) {
                                                    CsvElementData elementData = new CsvElementData();
                                                    elementData.setElementInfo(row + "_" + dataCellArray[i]);
                                                    elementData.setElementValue(csvDataRecord.getTabularData().get(row + "_" + dataCellArray[i]));
                                                    elementDatas.add(elementData);
                                                    LOGGER.info("CsvValueChkValidator --> Value check validation error - " + elementData);
                                                }
                                            }
                                        } else {
                                            CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType(csvElement.getErrType()), formulaResult);
                                            for (int i = 0; i < dataCellArray.length; i++) {
                                                CsvElementData elementData = new CsvElementData();
                                                elementData.setElementInfo(row + "_" + dataCellArray[i]);
                                                elementData.setElementValue(csvDataRecord.getTabularData().get(row + "_" + dataCellArray[i]));
                                                elementDatas.add(elementData);
                                                LOGGER.info("CsvValueChkValidator --> Value check validation error - " + elementData);
                                            }
                                        }
                                    } else {
                                        // A complete pair is stored under a combined key and
                                        // value: row 3 with columns 4 and 5 gives key "3_4~3_5"
                                        // and value "x~y". The later checks split both on "~" to
                                        // report the two cells separately.
                                        fieldPositionValueMap.put(row + "_" + dataCellArray[0] + "~" + row + "_" + dataCellArray[1],
                                                csvDataRecord.getTabularData().get(row + "_" + dataCellArray[0]) + "~" + csvDataRecord.getTabularData().get(row + "_" + dataCellArray[1]));
                                    }
                                }

                            } else if (cellPostion.contains("_")) {
                                // A formula "R_C" picks a single cell. The row part must be a
                                // number, or parseInt throws NumberFormatException out of
                                // validate. The cell is stored even when blank, and nothing is
                                // stored if the row lies outside the scanned range.
                                String[] cellPosition = cellPostion.split("_");
                                int exact_row = Integer.parseInt(cellPosition[0]);
                                String col = cellPosition[1];
                                for (int row = 1; row <= csvDataRecord.getTotalRowCount() - reduceCount; row++) {
                                    if (row == exact_row) {
                                        fieldPositionValueMap.put(row + "_" + cellPosition[1], csvDataRecord.getTabularData().get(row + "_" + cellPosition[1]));
                                    }
                                }
                            } else if (cellPostion.contains("?")) {
                                LOGGER.debug("Contains ?");
                                // Every "?" is removed and the rest is used as a column. Each
                                // scanned row maps "row_column" to a pair: column 1's value and
                                // the target cell, either possibly null, with no blank check here.
                                // Each such pair drives one API call further down.
                                String cellPosition = cellPostion.replace("?", "");
                                for (int row = 1; row <= csvDataRecord.getTotalRowCount() - reduceCount; row++) {
                                    String position = row + "_" + cellPosition;
                                    String country = csvDataRecord.getTabularData().get(row + "_" + "1");
                                    String currency = csvDataRecord.getTabularData().get(row + "_" + cellPosition);
                                    fieldPositionValueMapForDynamicValues.put(position, new String[]{country, currency});
                                }
                                LOGGER.info("fieldPositionValueMapForDynamicValues -->  " + fieldPositionValueMapForDynamicValues.size());
                            } else {
                                // Any other formula is a bare column. Non-blank cells are
                                // collected, and blank ones are errors unless nulls are allowed.
                                for (int row = 1; row <= csvDataRecord.getTotalRowCount() - reduceCount; row++) {
                                    if (StringUtils.isNotBlank(csvDataRecord.getTabularData().get(row + "_" + cellPostion))) {
                                        fieldPositionValueMap.put(row + "_" + cellPostion, csvDataRecord.getTabularData().get(row + "_" + cellPostion));
                                    } else if (!Boolean.TRUE.toString().equalsIgnoreCase(csvElement.getIsNullAllow())) {
                                        CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType(csvElement.getErrType()), formulaResult);
                                        CsvElementData elementData = new CsvElementData();
                                        elementData.setElementInfo(row + "_" + cellPostion);
                                        elementData.setElementValue(csvDataRecord.getTabularData().get(row + "_" + cellPostion));
                                        elementDatas.add(elementData);
                                        LOGGER.info("CsvValueChkValidator --> Value check validation error - " + elementData);
                                    }
                                }
                            }

                            // Turns the element's method URI into the URL to call. A "#" marks a
                            // placeholder of the form "#TABLE_ROW_COLUMN", which is replaced by
                            // that cell's value from the named table; that table need not be the
                            // one being validated.
                            try {
                                // Tables whose code contains R199 or R340 go to the second branch,
                                // which reads cells without any date handling.
                                if (csvElement.getMethodURI().contains("#") && !tableCode.contains("R199") && !tableCode.contains("R340")) {
                                    String uriData = csvElement.getMethodURI();
                                    // Splitting on "/#" leaves the text before the first
                                    // placeholder in part 0 and one placeholder in each later
                                    // part. For "base/#T1_2_3" the parts are "base" and "T1_2_3",
                                    // and "T1_2_3" split on "_" gives table T1, row 2, column 3. A
                                    // placeholder with fewer than two underscores throws the
                                    // ArrayIndexOutOfBoundsException caught below.
                                    String[] uriParts = uriData.split("/#");
                                    String firstTbCode = uriParts[1];
                                    String secondTbCode = "";
                                    String filterTBCode2 = "";
                                    String filterTBCode1 = firstTbCode.split("_")[0];
                                    List<String> tableCodeList;
                                    // A second placeholder adds its table to the list, so the loop
                                    // below runs once per placeholder even when both name the same
                                    // table.
                                    if (uriParts.length > 2) {
                                        secondTbCode = uriParts[2];
                                        filterTBCode2 = secondTbCode.split("_")[0];
                                        tableCodeList = Arrays.asList(filterTBCode1, filterTBCode2);
                                    } else {
                                        tableCodeList = Arrays.asList(filterTBCode1);
                                    }
                                    SimpleDateFormat formatter = new SimpleDateFormat("ddMMyyyy");

                                    CSVDataRecord csvRecordData = null;
                                    String tableData1 = null;
                                    String tableData2 = null;
                                    for (String table_code : tableCodeList) {
                                        csvRecordData = csvFileExtractorResult.getCsvDataRecords().get(table_code);
                                        // The first pass fills tableData1 and any second pass
                                        // fills tableData2. With one placeholder the list has a
                                        // single table, so tableData2 stays null. A table or cell
                                        // missing from the file reads as blank.
                                        if (tableData1 == null) {
                                            // defaultString turns a missing table or cell into an
                                            // empty string. tableData1 is therefore never null
                                            // after this, and every later loop pass takes the
                                            // second-placeholder path.
                                            tableData1 = StringUtils.defaultString(csvRecordData == null ? null : csvRecordData.getTabularData().get(firstTbCode.split("_")[1] + "_" + firstTbCode.split("_")[2]));
                                            // A value containing "/" only has its slashes turned
                                            // into "-" and is never parsed as a date. A value that
                                            // fails the strict parse below is kept as read.
                                            if (tableData1.contains("/")) {
                                                tableData1 = tableData1.replaceAll("/", "-");
                                            } else if (tableData1.contains("/") && tableData1.contains("-")
                                                    || firstTbCode.contains("R199") || firstTbCode.contains("R340") || firstTbCode.contains("R337")) {
                                                // Values from these tables are used as they are
                                                continue;
                                            } else {
                                                // Assuming the date is in format "ddMMyyyy"
                                                SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");
                                                dateFormat.setLenient(false); // Ensure strict parsing
                                                try {
                                                    Date date = dateFormat.parse(tableData1);
                                                    SimpleDateFormat targetDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                                                    tableData1 = targetDateFormat.format(date);
                                                } catch (ParseException e) {
                                                    // handle invalid date format
                                                    System.err.println("Invalid date format: " + tableData1);
                                                }
                                            }
                                        } else {
                                            // Unlike the first value, this one may stay null.
                                            tableData2 = csvRecordData == null ? null : csvRecordData.getTabularData().get(secondTbCode.split("_")[1] + "_" + secondTbCode.split("_")[2]);
                                        }
                                        ;
                                    }
                                    // Exactly two placeholders give "base/first/second", where a
                                    // blank or missing second value becomes the text "null". Any
                                    // other placeholder count puts only the first value in the
                                    // URL.
                                    if (uriParts.length == 3) {
                                        if (tableData2 != null && !tableData2.isEmpty()) {
                                            tableData2 = tableData2.trim();
                                        } else {
                                            tableData2 = null;
                                        }
                                        // split("#")[0] keeps the "/" before the first "#", so
                                        // only one separator is added between the two values.
                                        url = uriData.split("#")[0] + encodePathSegment(tableData1.trim()) + "/" + encodePathSegment(tableData2);
                                    } else {
                                        url = uriData.split("#")[0] + encodePathSegment(tableData1.trim());
                                    }
                                    // Overwrites the element's URI with the resolved URL. Values
                                    // are percent-encoded, so the result holds no "#", and a later
                                    // validate on the same element object calls this URL
                                    // unchanged.
                                    csvElement.setMethodURI(url);
                                    LOGGER.info("Response API - " + url);
                                } else if (csvElement.getMethodURI().contains("#")) {
                                    // With limit -1, split keeps trailing empty parts, so the part
                                    // count minus one equals the number of "#" characters;
                                    // "base/#T1_2_3/#T1_2_4" gives 2.
                                    int count = csvElement.getMethodURI().split("\\#", -1).length - 1;
                                    String uriData = csvElement.getMethodURI();
                                    String[] uriParts = uriData.split("/#");
                                    String firstTbCode = uriParts[1];
                                    String filterTBCode1 = firstTbCode.split("_")[0];
                                    List<String> tableCodeList = Arrays.asList(filterTBCode1);
                                    CSVDataRecord csvRecordData = null;
                                    String tableData1 = null;
                                    // With several placeholders, all cells are read from the first
                                    // placeholder's table. Each value is appended after a '/',
                                    // with an empty or missing cell written as "null".
                                    if (count > 1) {
                                        // Here the URL is cut at "/#", so each value brings its
                                        // own leading "/" below; "base/#T1_2_3/#T1_2_4" becomes
                                        // "base/v1/v2".
                                        url = uriData.split("/#")[0];
                                        for (String table_code : tableCodeList) {
                                            csvRecordData = csvFileExtractorResult.getCsvDataRecords().get(table_code);
                                            for (int i = 1; i < uriParts.length; i++) {
                                                // Row and column come from each placeholder in turn,
                                                // but the table is always the first placeholder's.
                                                String temp = csvRecordData == null ? null : csvRecordData.getTabularData().get(uriParts[i].split("_")[1] + "_" + uriParts[i].split("_")[2]);
                                                if (StringUtils.isEmpty(temp))
                                                    temp = null;
                                                try {
                                                    if (temp != null) {
                                                        temp = URLEncoder.encode(temp, "UTF-8");
                                                    }
                                                    LOGGER.info("TEMP - " + temp);
                                                } catch (UnsupportedEncodingException e) {
                                                    e.printStackTrace();
                                                    temp = null;
                                                }
                                                // A null value is appended as the text "null".
                                                url = url + "/" + temp;
                                            }
                                        }
                                        csvElement.setMethodURI(url);
                                        LOGGER.info("Response API - " + url);
                                    } else {
                                        for (String table_code : tableCodeList) {
                                            csvRecordData = csvFileExtractorResult.getCsvDataRecords().get(table_code);
                                            // The list holds one table, so this loop runs once.
                                            tableData1 = csvRecordData == null ? null : csvRecordData.getTabularData().get(firstTbCode.split("_")[1] + "_" + firstTbCode.split("_")[2]);

                                            if (StringUtils.isEmpty(tableData1)) {
                                                tableData1 = null;
                                            }
                                        }
                                        // A single placeholder goes after the text before '#', so
                                        // the slash before it stays. An empty or missing cell
                                        // gives the segment "null".
                                        url = uriData.split("#")[0] + encodePathSegment(tableData1);
                                        csvElement.setMethodURI(url);
                                        LOGGER.info("Response API - " + url);
                                    }
                                } else {
                                    // A URI without "#" is used as is.
                                    url = csvElement.getMethodURI();
                                }
                            } catch (ArrayIndexOutOfBoundsException ex) {
                                // The exception is only logged. The element still goes on to the
                                // API call with whatever url holds.
                                LOGGER.error("Exception occoured while  " + ex);
                            }
                            // Cells from the pair, single-cell and column formats are sent here as
                            // one request. The "?" format fills only the other map and is handled
                            // in the next branch.
                            if (fieldPositionValueMap != null && fieldPositionValueMap.size() > 0) {
                                ValueCheckRequestFieldPosition valueCheckRequestFieldPosition = new ValueCheckRequestFieldPosition();
                                LOGGER.info("Calling API - " + csvElement.getMethodURI());
                                valueCheckRequestFieldPosition.setLabelKeyMap(fieldPositionValueMap);
                                LOGGER.info("Calling API - " + csvElement.getMethodURI());
                                // The whole position-to-value map goes in the request body, along
                                // with the URL and the element's key-fetch flag and method type.
                                // The returned list holds the accepted values.
                                List<String> responseDataList = RestClient.getResponseFromAPI(url, csvElement.getIsKeyFetch(), csvElement.getMethodType(), valueCheckRequestFieldPosition);
                                if (!CollectionUtils.isEmpty(responseDataList)) {
                                    // Runs once per collected cell or pair, in HashMap order, so
                                    // errors are not added in row order. The error counter's
                                    // checked exception cannot leave a lambda, hence the local
                                    // try-catch blocks, which log it and go on.
                                    fieldPositionValueMap.forEach((k, v) -> {
                                        // The test uses the resolved URI. If it contains "crr" or
                                        // "slr", values are compared numerically with the first
                                        // response entry; otherwise they are checked for
                                        // membership in the response list.
                                        if (!(csvElement.getMethodURI().contains("crr") || csvElement.getMethodURI().contains("slr"))) {
                                            // Only the cell value is upper-cased, so a response
                                            // entry matches only if it is itself upper case: cell
                                            // "abc" matches "ABC" but not "Abc". For a pair, only
                                            // its first cell is compared.
                                            if (!tableCode.contains("R340") && !responseDataList.contains(v.split("~")[0].toUpperCase())) {
                                                try {
                                                    CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType(csvElement.getErrType()), formulaResult);
                                                } catch (CSVValidatorException e) {
                                                    LOGGER.error("Exception occoured while update the error count" + e);
                                                }
                                                // A pair is reported as both of its cells, except
                                                // for R199 tables, where one entry is made under the
                                                // combined key with the first value.
                                                if (v.split("~").length == 2 && !tableCode.contains("R199")) {
                                                    for (int i = 0; i < v.split("~").length; i++) {
                                                        CsvElementData elementData = new CsvElementData();

                                                        elementData.setElementInfo(k.split("~")[i]);
                                                        elementData.setElementValue(v.split("~")[i]);
                                                        elementDatas.add(elementData);
                                                        LOGGER.info("CsvValueChkValidator --> Value check validation error - " + elementData);
                                                    }
                                                } else {
                                                    CsvElementData elementData = new CsvElementData();
                                                    elementData.setElementInfo(k);
                                                    elementData.setElementValue(v.split("~")[0]);
                                                    elementDatas.add(elementData);
                                                    LOGGER.info("CsvValueChkValidator --> Value check validation error - " + elementData);
                                                }
                                            } else if (tableCode.contains("R340") && !responseDataList.contains(v.toUpperCase())) {
                                                // For R340 tables the whole value, including a "~"
                                                // pair, must appear upper-cased in the response, and
                                                // only its first part is reported.
                                                try {
                                                    CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType(csvElement.getErrType()), formulaResult);
                                                } catch (CSVValidatorException e) {
                                                    LOGGER.error("Exception occoured while update the error count" + e);
                                                }
                                                CsvElementData elementData = new CsvElementData();
                                                elementData.setElementInfo(k);
                                                elementData.setElementValue(v.split("~")[0]);
                                                elementDatas.add(elementData);
                                                LOGGER.info("CsvValueChkValidator --> Value check validation error - " + elementData);
                                            }
                                        } else {
                                            // BigDecimal.equals also compares scale, so both sides
                                            // are set to two decimals first; "1.5" and "1.50" then
                                            // match, and 1.005 rounds HALF_UP to 1.01. Only the
                                            // first response entry is used. A cell value that is
                                            // not a number (blank, or a "~" pair) is reported; a
                                            // non-numeric response throws NumberFormatException
                                            // out of validate.
                                            BigDecimal formattedResponse = new BigDecimal(responseDataList.get(0)).setScale(2, BigDecimal.ROUND_HALF_UP);
                                            BigDecimal formattedV = NumberUtils.isParsable(v) ? new BigDecimal(v).setScale(2, BigDecimal.ROUND_HALF_UP) : null;

                                            if (!formattedResponse.equals(formattedV)) {
                                                try {
                                                    CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType(csvElement.getErrType()), formulaResult);
                                                    CsvElementData elementData = new CsvElementData();
                                                    elementData.setElementInfo(k);
                                                    elementData.setElementValue(v);
                                                    elementDatas.add(elementData);
                                                    LOGGER.info("CsvValueChkValidator --> Value check validation error - " + elementData);
                                                } catch (CSVValidatorException e) {
                                                    LOGGER.error("Exception occoured while update the error count" + e);
                                                }
                                            }
                                        }
                                    });
                                }else {
                                    // An empty or null response fails every collected entry. Each
                                    // is counted once and a pair is reported as both cells, with
                                    // no table-code exceptions here.
                                    fieldPositionValueMap.forEach((k, v) -> {
                                        try {
                                            CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType(csvElement.getErrType()), formulaResult);

                                        } catch (CSVValidatorException e) {
                                            LOGGER.error("Exception occoured while udate the error count" + e);
                                        }
                                        if (v.split("~").length == 2) {
                                            for (int i = 0; i < v.split("~").length; i++) {
                                                CsvElementData elementData = new CsvElementData();

                                                elementData.setElementInfo(k.split("~")[i]);
                                                elementData.setElementValue(v.split("~")[i]);
                                                elementDatas.add(elementData);
                                            }
                                        } else {
                                            CsvElementData elementData = new CsvElementData();
                                            elementData.setElementInfo(k);
                                            elementData.setElementValue(v.split("~")[0]);
                                            elementDatas.add(elementData);
                                        }
                                    });
                                }
                            } else if (fieldPositionValueMapForDynamicValues != null && fieldPositionValueMapForDynamicValues.size() > 0) {
                                // The body carries fieldPositionValueMap, which is empty in this
                                // branch, so the calls differ only by their URLs.
                                ValueCheckRequestFieldPosition valueCheckRequestFieldPosition = new ValueCheckRequestFieldPosition();
                                valueCheckRequestFieldPosition.setLabelKeyMap(fieldPositionValueMap);
                                String tempURL = null;
                                // Makes one API call per scanned row, in HashMap order. The row's
                                // column-1 value is appended to the URL, and the response lists
                                // the values accepted for it.
                                for (Map.Entry<String, String[]> entry : fieldPositionValueMapForDynamicValues.entrySet()) {
                                    String position = entry.getKey();
                                    String[] values = entry.getValue();
                                    String country = values[0];
                                    String currency = values[1];

                                    LOGGER.info("values : " + values + "country : " + country + " currency : " + currency);

                                    // A blank or null column-1 value gives the URL segment "null";
                                    // any other value is trimmed and encoded.
                                    if (country != null && !country.isEmpty()) {
                                        tempURL = url + "/" + encodePathSegment(country.trim());
                                    } else {
                                        country = null;
                                        tempURL = url + "/" + country;
                                    }
                                    LOGGER.info("Calling tempURL  : " + tempURL);
                                    boolean matchFound = false;
                                    List<String> responseDataList = RestClient.getResponseFromAPI(tempURL, csvElement.getIsKeyFetch(), csvElement.getMethodType(), valueCheckRequestFieldPosition);
                                    if (!CollectionUtils.isEmpty(responseDataList)) {
                                        for (String trueCurrencies : responseDataList) {
                                            // The match is exact and case-sensitive, with no
                                            // trimming on either side.
                                            if (currency.equals(trueCurrencies)) {
                                                matchFound = true;
                                                break;
                                            }
                                        }
                                        // If no match was found, add the position, country, currency to elementDatas
                                        if (!matchFound) {
                                            try {

                                                CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType(csvElement.getErrType()), formulaResult);
                                            } catch (CSVValidatorException e) {
                                                LOGGER.error("Exception occurred while updating the error count: " + e);
                                            }
                                            CsvElementData elementData = new CsvElementData();
                                            elementData.setElementInfo(position);
                                            elementData.setElementValue(currency);
                                            elementDatas.add(elementData);
                                            LOGGER.info("CsvValueChkValidator --> Value check validation error - " + elementData);
                                        }
                                    } else {
                                        // An empty or null response also fails the row, which is
                                        // reported with its position and target cell value.
                                        try {
                                            CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType(csvElement.getErrType()), formulaResult);
                                        } catch (CSVValidatorException e) {
                                            LOGGER.error("Exception occoured while update the error count" + e);
                                        }
                                        CsvElementData elementData = new CsvElementData();
                                        elementData.setElementInfo(position);
                                        elementData.setElementValue(currency);
                                        elementDatas.add(elementData);
                                        LOGGER.info("CsvValueChkValidator --> Value check validation error - " + elementData);
                                    }
                                }
                            }
                            // The element is added to the result only if it has at least one
                            // failing cell. The business label is looked up by the same error code
                            // that passed the label check above.
                            if (!CollectionUtils.isEmpty(elementDatas)) {
                                csvElement.setBusinessErrorCodeLabel(errorCodeBusinessLabelMap.get(csvElement.getErrCode()));
                                csvElement.setElementDataList(elementDatas);
                                csvElements.add(csvElement);
                            }

                            // Sets the same csvElements list each time, so the result ends up
                            // holding every failing element of the formula.
                            if (CollectionUtils.isNotEmpty(csvElements)) {
                                csvValidationResult.setElement(csvElements);
                            }
                        }
                    }

                } else {
                    // Reached only when the table key exists but maps to null, and the formula has
                    // elements.
                    CsvFormulaValidatorHelper.addTableNotFoundError(tableCode, returnTableMapsSet, formulaResult, errorCodeLabelMap, errorCodeBusinessLabelMap);
                }
            }
            // Results are attached to formulaResult only when at least one element recorded a
            // failing cell.
            if (CollectionUtils.isNotEmpty(csvValidationResult.getElement())) {
                CsvFormulaValidatorHelper.fetchCsvTableResultByTableName(formulaResult, tableCode, csvValidationResult, csvDataRecord);
            }
        } else {
            // Covers a null table code and a table absent from the extracted file.
            CsvFormulaValidatorHelper.addTableNotFoundError(tableCode, returnTableMapsSet, formulaResult, errorCodeLabelMap, errorCodeBusinessLabelMap);
        }

        LOGGER.debug("CsvValueChkValidator --> Value check validation Result - " + csvValidationResult);
        LOGGER.info("CsvValueChkValidator --> Value check validation End !!!");
    }

    /**
     * Uses URLEncoder's form encoding, so a space becomes "+" and "/" becomes "%2F", which keeps a
     * value inside one path segment. A null input gives null, which string concatenation writes as
     * "null"; an encoding failure also gives null.
     */
    private static String encodePathSegment(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("Exception occoured while encoding URL value " + e);
            return null;
        }
    }
}
