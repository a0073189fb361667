/*
 * Checks that cells of one CSV table parse as dates in a per-element format and records each
 * failing cell. validate looks up the formula's table by code. For each element whose error code
 * has a label, it resolves a column (or one row and column) from the element's formula, scans the
 * matching cells and attaches the element with its failing cells to a CsvValidationResult. That
 * result goes to CsvFormulaValidatorHelper only when at least one element failed; a missing table
 * is reported through the same helper instead. Elements taken from the formula are mutated in
 * place.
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

public class CsvDateValidator implements CsvFormulaValidator {

  private final Logger LOGGER = LoggerFactory.getLogger(CsvDateValidator.class);

  @Override
  public void validate(CsvValidationFormula csvValidationFormula,
      CSVFileExtractorResult csvFileExtractorResult, CsvFormulaResult formulaResult,
      String jobProcessingId, Set<ReturnTableMap> returnTableMapsSet,
      Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap)
      throws CSVValidatorException {
    LOGGER.info("CsvRegexValidator --> Date Check validation Start !!!");
    CsvValidationResult csvValidationResult = new CsvValidationResult();
    csvValidationResult.setFormulaType(CsvFormulaType.DATE_CHK.getFormulaType());

    final List<CsvElement> elements = csvValidationFormula.getElement();
    final String tableCode = csvValidationFormula.getTableCode();
    final List<CsvElement> csvElements = new ArrayList<>();

    // A null table code, or one absent from the extracted records, goes straight to the
    // table-not-found error in the outer else; a code mapped to a null record is caught by the
    // inner else.
    if (tableCode != null && csvFileExtractorResult.getCsvDataRecords().containsKey(tableCode)) {
      final CSVDataRecord csvDataRecord = csvFileExtractorResult.getCsvDataRecords().get(tableCode);
      if (!CollectionUtils.isEmpty(elements)) {
        if (csvDataRecord != null) {
          for (final CsvElement csvElement : elements) {
            Boolean isErrorCodeExist = false;
            // Elements whose error code has no label are skipped entirely: no cells are checked
            // and nothing is counted for them.
            if (errorCodeLabelMap.containsKey(csvElement.getErrCode())) {
              csvElement
                  .setFormulaVals(errorCodeLabelMap.get(csvElement.getErrCode()));
              isErrorCodeExist = true;
            }
            if (isErrorCodeExist) {
              final List<CsvElementData> elementDatas = new ArrayList<>();
              Integer cell = 0;
              int rowNumber = 0;
              boolean isValidationOnParticularRow = false;
              // Formula is either "row_cell" for a single row or just "cell" for the whole column
              if (csvElement.getFormula().contains("_")) {
                // A formula of "3_5" gives rowNumber 3 and cell 5; "5" leaves rowNumber 0 and
                // scans every row of column 5. A non-numeric part throws NumberFormatException out
                // of validate.
                rowNumber = Integer.parseInt(csvElement.getFormula().split("_")[0]);
                cell = Integer.parseInt(csvElement.getFormula().split("_")[1]);
                isValidationOnParticularRow = true;
              } else {
                cell = Integer.parseInt(csvElement.getFormula());
              }

              // Header names sit under row 1, keyed "1_<cell>". Without a header the label keeps
              // its "#", and the business-label prefix below is replaced with an empty string.
              final String colName = csvDataRecord.getHeaderData().get("1_" + cell);
              String titleCaseForBusinessError = "";
              if (colName != null) {
                titleCaseForBusinessError = CsvUtility
                    .titleCaseConversion(colName);
                csvElement.setFormulaVals(errorCodeLabelMap
                    .get(csvElement.getErrCode()).replace("#", colName));
              }
              // Rows 1 to totalRowCount - reduceCount are scanned, so 10 rows with a reduce count
              // of 2 gives rows 1 to 8. If the difference is below 1 the loop body never runs, and
              // not even a single-row formula is checked.
              final int reduceCount = CsvFormulaValidatorHelper
                  .getReduceCount(csvValidationFormula);
              boolean isNullAllow = false;
              // Only the text "true", in any letter case, allows blanks; null or any other value
              // makes a blank cell an error.
              if (Boolean.TRUE.toString().equalsIgnoreCase(csvElement.getIsNullAllow())) {
                isNullAllow = true;
              }
              for (int row = 1; row <= csvDataRecord.getTotalRowCount() - reduceCount; row++) {
                // A row-specific formula overrides the loop counter on its first pass, and the
                // break at the bottom stops the loop after that one cell.
                if (rowNumber > 0) {
                  row = rowNumber;
                }
                // Blank cells (null, empty or whitespace-only) never reach the date parser; they
                // are either errors or accepted silently, depending on isNullAllow.
                if (StringUtils.isBlank(csvDataRecord.getTabularData().get(row + "_" + cell))) {
                  if (!isNullAllow) {
                    CsvFormulaValidatorHelper.updateErrorWarnCounter(
                        CsvErrorType.getErrorType(csvElement.getErrType()), formulaResult);
                    final CsvElementData elementData = new CsvElementData();
                    elementData.setElementInfo(row + "_" + cell);
                    elementData.setElementValue(csvDataRecord.getTabularData().get(row + "_" + cell));
                    elementDatas.add(elementData);
                    LOGGER.debug(
                        "CsvRegexValidator --> Date Check validation Error - " + elementData);
                  }
                } else if (!CsvDateCheckValidatorHelper
                    .isDateValid(csvDataRecord.getTabularData().get(row + "_" + cell),
                        csvElement.getCondition(), false)) {
                  // A non-blank cell is checked with the element's condition as the date format.
                  // Each failure raises the error or warning counter once and is recorded with its
                  // "row_cell" key and raw value.
                  CsvFormulaValidatorHelper.updateErrorWarnCounter(
                      CsvErrorType.getErrorType(csvElement.getErrType()), formulaResult);
                  final CsvElementData elementData = new CsvElementData();
                  elementData.setElementInfo(row + "_" + cell);
                  elementData
                      .setElementValue(csvDataRecord.getTabularData().get(row + "_" + cell));
                  elementDatas.add(elementData);
                  LOGGER.debug("CsvRegexValidator --> Date Check validation Error - " + elementData);
                }

                if (isValidationOnParticularRow) {
                  break;
                }
              }
              if (!CollectionUtils.isEmpty(elementDatas)) {
                // The business label's text before its first underscore is replaced by the
                // title-cased column name, so "COL_not a valid date" becomes "<Column>_not a valid
                // date". String.replace swaps every occurrence of that prefix, not just the first.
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
      // This check also runs when the elements were empty or the record was null, but no element
      // was set in those cases, so nothing is forwarded.
      if (CollectionUtils.isNotEmpty(csvValidationResult.getElement())) {
        CsvFormulaValidatorHelper.fetchCsvTableResultByTableName(formulaResult, tableCode,
            csvValidationResult, csvDataRecord);
      }
    } else {
      CsvFormulaValidatorHelper.addTableNotFoundError(tableCode, returnTableMapsSet, formulaResult,
          errorCodeLabelMap, errorCodeBusinessLabelMap);
    }
    LOGGER.debug("CsvRegexValidator --> Date Check Result - " + csvValidationResult);
    LOGGER.info("CsvRegexValidator --> Date Check validation End !!!");
  }

}
