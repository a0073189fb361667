/*
 * Contract for formula validators: each receives one formula, the extracted CSV tables, the table
 * map set and the error-label maps, and reports findings by mutating the given CsvFormulaResult
 * instead of returning a value.
 */
package com.valrotra.validator;

import com.valrotra.bean.CsvValidationFormula;
import com.valrotra.bean.ReturnTableMap;
import com.valrotra.bean.output.CsvFormulaResult;
import com.valrotra.csvProcessing.bean.CSVFileExtractorResult;
import com.valrotra.util.exceptions.CSVValidatorException;

import java.util.Map;
import java.util.Set;

public interface CsvFormulaValidator {

  void validate(CsvValidationFormula csvValidationFormula,
      CSVFileExtractorResult csvFileExtractorResult, CsvFormulaResult formulaResult, String jobId,
      Set<ReturnTableMap> returnTableMapsSet, Map<String, String> errorCodeLabelMap,
      Map<String, String> errorCodeBusinessLabelMap)
      throws CSVValidatorException;

}
