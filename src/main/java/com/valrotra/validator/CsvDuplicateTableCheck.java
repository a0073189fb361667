/*
 * Flags tables whose name appears more than once among all extracted CSV records. For each element
 * with a labelled error code, validate walks every record in the map's iteration order and
 * remembers the names it has seen. The second and later records that share a name each raise the
 * error counter and are collected. Only the element's first duplicate is attached as element data.
 * If any element failed, the collected records are passed to CsvFormulaValidatorHelper for the
 * formula's table code.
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

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CsvDuplicateTableCheck implements CsvFormulaValidator {
  public static final Logger LOGGER = LoggerFactory.getLogger(CsvDuplicateTableCheck.class);

  @Override
  public void validate(CsvValidationFormula csvValidationFormula,
      CSVFileExtractorResult csvFileExtractorResult, CsvFormulaResult formulaResult,
      String jobProcessingId, Set<ReturnTableMap> returnTableMapsSet,
      Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap)
      throws CSVValidatorException {
    LOGGER.info("CsvDuplicateTableCheck --> Duplicate table check start !!!");
    CsvValidationResult csvValidationResult = new CsvValidationResult();
    csvValidationResult.setFormulaType(CsvFormulaType.DUPLICATE_TABLE_CHECK.getFormulaType());

    final List<CsvElement> elements = csvValidationFormula.getElement();
    final String tableCode = csvValidationFormula.getTableCode();
    final List<CsvElement> csvElements = new ArrayList<>();
    List<CSVDataRecord> csvDataRecordList = null;
    if (!CollectionUtils.isEmpty(elements)) {
      for (final CsvElement csvElement : elements) {
        Boolean isErrorCodeExist = false;
        if (errorCodeLabelMap.containsKey(csvElement.getErrCode())) {
          csvElement
              .setFormulaVals(errorCodeLabelMap.get(csvElement.getErrCode()));
          isErrorCodeExist = true;
        }

        if (isErrorCodeExist) {
          // The duplicate record list is rebuilt for each element, so when several elements
          // qualify, only the records gathered for the last one reach the helper call below.
          csvDataRecordList = new ArrayList<>();
          boolean first = true;
          List<String> tableNameList = new ArrayList<>();
          for (Map.Entry<String, CSVDataRecord> tableDataEntry : csvFileExtractorResult
              .getCsvDataRecords().entrySet()) {
            // With records named A, B, A, the third gets false and is counted; a null record
            // returns true and adds no name.
            boolean resultFlag = checkIfTableNameWithStateNameRepeated(tableNameList,
                tableDataEntry.getValue());
            final List<CsvElementData> elementDatas = new ArrayList<>();
            Map<String, String> relativeField = new LinkedHashMap<>();
            if (!resultFlag) {
              CsvFormulaValidatorHelper.updateErrorWarnCounter(
                  CsvErrorType.getErrorType(csvElement.getErrType()), formulaResult);
              final CsvElementData elementData = new CsvElementData();
              elementData.setRelativeField(relativeField);
              // Duplicate findings carry no cell address: element info is a single space and the
              // relative-field map is left empty.
              elementData.setElementInfo(" ");
              elementDatas.add(elementData);
              csvDataRecordList.add(tableDataEntry.getValue());
              LOGGER.debug(
                  "CsvDuplicateTableCheck --> Duplicate table check error occoured - "
                      + elementData);
            }
            // Only the first duplicate found is attached to the element
            if (first) {
              // elementDatas is recreated for each record, so it is non-empty only for a record
              // just found to be a duplicate. Later duplicates still raise the counter and join
              // csvDataRecordList but are not attached.
              if (!CollectionUtils.isEmpty(elementDatas)) {
                csvElement.setBusinessErrorCodeLabel(
                    errorCodeBusinessLabelMap.get(csvElement.getErrCode()));
                csvElement.setElementDataList(elementDatas);
                csvElements.add(csvElement);
                first = false;
              }
            }
          }
          if (CollectionUtils.isNotEmpty(csvElements)) {
            csvValidationResult.setElement(csvElements);
          }
        }
      }
      // Runs once after all elements; the formula's table code is not checked against the
      // extracted records here.
      if (CollectionUtils.isNotEmpty(csvValidationResult.getElement())) {
        CsvFormulaValidatorHelper.fetchCsvTableResultByTableNameForR147(formulaResult, tableCode,
            csvValidationResult, csvDataRecordList);
      }
    }
    LOGGER.info("CsvDuplicateTableCheck --> Row count validation End !!!");
  }

  /**
   * Returns false when the record's table name was seen before; otherwise it registers the new
   * name and returns true, using a linear scan of the list.
   */
  private boolean checkIfTableNameWithStateNameRepeated(List<String> tableNameList,
      CSVDataRecord csvDataRecord) {
    if (csvDataRecord != null) {
      if (tableNameList.contains(csvDataRecord.getTableName())) {
        return false;
      } else {
        tableNameList.add(csvDataRecord.getTableName());
      }
    }
    return true;
  }


}
