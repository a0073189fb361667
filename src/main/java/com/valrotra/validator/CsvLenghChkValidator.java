/*
 * Checks that the text length of cells in one CSV table falls within an element's minimum and
 * maximum, and records each failing cell. validate resolves the table by code. For each element
 * whose error code has a label, it parses a column or a single row and column from the element's
 * formula, fills the label's placeholders and scans the cells. Elements with failures are
 * collected into a CsvValidationResult, which goes to CsvFormulaValidatorHelper only when
 * non-empty. A missing table is reported through the helper's table-not-found path instead.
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

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CsvLenghChkValidator implements CsvFormulaValidator {

  public static final Logger LOGGER = LoggerFactory.getLogger(CsvLenghChkValidator.class);

  @Override
  public void validate(CsvValidationFormula csvValidationFormula,
      CSVFileExtractorResult csvFileExtractorResult, CsvFormulaResult formulaResult,
      String jobProcessingId, Set<ReturnTableMap> returnTableMapsSet,
      Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap)
      throws CSVValidatorException {

    LOGGER.info("CsvLenghChkValidator --> Length check Start !!!");
    CsvValidationResult csvValidationResult = new CsvValidationResult();
    csvValidationResult.setFormulaType(CsvFormulaType.LENGTH_CHK.getFormulaType());

    final List<CsvElement> elements = csvValidationFormula.getElement();
    final String tableCode = csvValidationFormula.getTableCode();
    final List<CsvElement> csvElements = new ArrayList<>();

    // Null or unknown table codes go to the table-not-found error in the outer else; a code mapped
    // to a null record is handled by the inner else.
    if (tableCode != null && csvFileExtractorResult.getCsvDataRecords().containsKey(tableCode)) {
      final CSVDataRecord csvDataRecord = csvFileExtractorResult.getCsvDataRecords().get(tableCode);
      if (!CollectionUtils.isEmpty(elements)) {
        if (csvDataRecord != null) {
          for (final CsvElement csvElement : elements) {
            Boolean isErrorCodeExist = false;
            if (errorCodeLabelMap.containsKey(csvElement.getErrCode())) {
              csvElement.setFormulaVals(errorCodeLabelMap.get(csvElement.getErrCode()));
              isErrorCodeExist = true;
            }
            if (isErrorCodeExist) {
              final List<CsvElementData> elementDatas = new ArrayList<>();
              Integer cell = 0;
              int rowNumber = 0;
              boolean isValidationOnParticularRow = false;
              // Formula is either "row_cell" for a single row or just "cell" for the whole column
              if (csvElement.getFormula().contains("_")) {
                // "4_2" checks only row 4 of column 2, while "2" checks column 2 on every scanned
                // row. A non-numeric part throws NumberFormatException.
                rowNumber = Integer.parseInt(csvElement.getFormula().split("_")[0]);
                cell = Integer.parseInt(csvElement.getFormula().split("_")[1]);
                isValidationOnParticularRow = true;
              } else {
                cell = Integer.parseInt(csvElement.getFormula());
              }

              LOGGER.info("Formula for length check:: " + csvElement.getFormula());
              final String colName = csvDataRecord.getHeaderData().get("1_" + cell);
              String titleCaseForBusinessError = "";
              if (colName != null) {
                titleCaseForBusinessError = CsvUtility.titleCaseConversion(colName);
                // Label placeholders: "$" becomes the minimum, "%" the maximum and "#" the column
                // name, and an unset bound is written as the text "null". Without a header for the
                // column, the label is used unchanged.
                csvElement.setFormulaVals(errorCodeLabelMap.get(
                    csvElement.getErrCode()).replace("$", String.valueOf(csvElement.getMinLength()))
                        .replace("%", String.valueOf(csvElement.getMaxLength())).replace("#", colName));
              }
              boolean isNullAllow = false;
              if (Boolean.TRUE.toString().equalsIgnoreCase(csvElement.getIsNullAllow())) {
                isNullAllow = true;
              }
              String dataValue = null;
              // Scanned rows run from 1 to totalRowCount - reduceCount, so 12 rows with a reduce
              // count of 1 checks rows 1 to 11; a difference below 1 checks nothing.
              final int reduceCount = CsvFormulaValidatorHelper
                  .getReduceCount(csvValidationFormula);
              for (int row = 1; row <= csvDataRecord.getTotalRowCount() - reduceCount; row++) {
                // On its first pass, a single-row formula jumps straight to its row.
                if (rowNumber > 0) {
                  row = rowNumber;
                }
                dataValue = csvDataRecord.getTabularData().get(row + "_" + cell);
                if (StringUtils.isBlank(dataValue)) {
                  if (!isNullAllow) {
                    CsvFormulaValidatorHelper.updateErrorWarnCounter(
                        CsvErrorType.getErrorType(csvElement.getErrType()), formulaResult);
                    final CsvElementData elementData = new CsvElementData();
                    elementData.setElementInfo(row + "_" + cell);
                    elementData.setElementValue(dataValue);
                    elementDatas.add(elementData);
                    LOGGER.debug("CsvLenghChkValidator --> Length check error - " + elementData);
                  } else {
                    // This break is needed because continue skips the break at the bottom: row++
                    // followed by the reset to rowNumber would revisit the same cell without end.
                    if (isValidationOnParticularRow) {
                      break;
                    }
                    continue;
                  }
                } else if (csvElement.getMinLength() != null
                    && dataValue.length() < csvElement.getMinLength()) {
                  // Bounds are tested in order, so a cell yields at most one finding. With min 3
                  // and max 5, "ab" fails the minimum, "abcdef" fails the maximum and "abcd"
                  // passes. A null bound skips that test, and length counts UTF-16 chars.
                  CsvFormulaValidatorHelper.updateErrorWarnCounter(
                      CsvErrorType.getErrorType(csvElement.getErrType()), formulaResult);
                  final CsvElementData elementData = new CsvElementData();
                  elementData.setElementInfo(row + "_" + cell);
                  elementData.setElementValue(dataValue);
                  elementDatas.add(elementData);
                  LOGGER.debug("CsvLenghChkValidator --> Length check error - " + elementData);
                } else if (csvElement.getMaxLength() != null
                    && dataValue.length() > csvElement.getMaxLength()) {
                  CsvFormulaValidatorHelper.updateErrorWarnCounter(
                      CsvErrorType.getErrorType(csvElement.getErrType()), formulaResult);
                  final CsvElementData elementData = new CsvElementData();
                  elementData.setElementInfo(row + "_" + cell);
                  elementData.setElementValue(dataValue);
                  elementDatas.add(elementData);
                  LOGGER.debug("CsvLenghChkValidator --> Length check error - " + elementData);
                }
                if (isValidationOnParticularRow) {
                  break;
                }
              }
              if (!CollectionUtils.isEmpty(elementDatas)) {
                // Text before the first underscore of the business label is replaced by the
                // title-cased column name, or by an empty string when no header was found; every
                // occurrence of that prefix is swapped.
                csvElement.setBusinessErrorCodeLabel(
                    errorCodeBusinessLabelMap.get(csvElement.getErrCode()).replace(
                        errorCodeBusinessLabelMap.get(csvElement.getErrCode()).split("_")[0],
                        titleCaseForBusinessError));
                csvElement.setElementDataList(elementDatas);
                csvElements.add(csvElement);
              }
            }
          }
          if (CollectionUtils.isNotEmpty(csvElements)) {
            csvValidationResult.setElement(csvElements);
          }
        } else {
          CsvFormulaValidatorHelper.addTableNotFoundError(tableCode, returnTableMapsSet,
              formulaResult, errorCodeLabelMap, errorCodeBusinessLabelMap);
        }
      }
      // Forwards the result only if an element failed; when the elements were empty or the record
      // was null, no element was set.
      if (CollectionUtils.isNotEmpty(csvValidationResult.getElement())) {
        CsvFormulaValidatorHelper.fetchCsvTableResultByTableName(formulaResult, tableCode,
            csvValidationResult, csvDataRecord);
      }
    } else {
      CsvFormulaValidatorHelper.addTableNotFoundError(tableCode, returnTableMapsSet, formulaResult,
          errorCodeLabelMap, errorCodeBusinessLabelMap);
    }
    LOGGER.debug("CsvLenghChkValidator --> Length check Result - " + csvValidationResult);
    LOGGER.info("CsvLenghChkValidator --> Length check End !!!");
  }
}
