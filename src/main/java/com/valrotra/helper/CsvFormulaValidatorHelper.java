/*
 * Shared static helpers for CSV formula validation. A factory maps each formula type to a new
 * validator object, and the other methods build error entries and file them into a
 * CsvFormulaResult. Results are grouped per table in a map keyed by table code, which is created
 * on first use and keeps insertion order. The table-level error builders first raise the error
 * count through updateErrorWarnCounter and then file the result, so the filing step can take that
 * count back when it drops a repeated missing-table entry. Small utilities build cell keys of the
 * form row_cell and count the summary rows to leave out.
 */
package com.valrotra.helper;

import com.valrotra.bean.CsvElement;
import com.valrotra.bean.CsvValidationFormula;
import com.valrotra.bean.ReturnTableMap;
import com.valrotra.bean.output.CsvElementData;
import com.valrotra.bean.output.CsvFormulaResult;
import com.valrotra.bean.output.CsvTableResult;
import com.valrotra.bean.output.CsvValidationResult;
import com.valrotra.csvProcessing.bean.CSVDataRecord;
import com.valrotra.util.CsvErrorType;
import com.valrotra.util.CsvFormulaType;
import com.valrotra.util.exceptions.CSVValidatorErrorConstants;
import com.valrotra.util.exceptions.CSVValidatorException;
import com.valrotra.validator.CsvAcrossRowSummation;
import com.valrotra.validator.CsvChildTotalValidator;
import com.valrotra.validator.CsvConditionalValidator;
import com.valrotra.validator.CsvDateCompareValidator;
import com.valrotra.validator.CsvDateValidator;
import com.valrotra.validator.CsvDuplicateTableCheck;
import com.valrotra.validator.CsvFormulaValidator;
import com.valrotra.validator.CsvLenghChkValidator;
import com.valrotra.validator.CsvMandatoryValidator;
import com.valrotra.validator.CsvNumberSequenceCheck;
import com.valrotra.validator.CsvRegexValidator;
import com.valrotra.validator.CsvRowCountCompareValidator;
import com.valrotra.validator.CsvSequenceCheckValidator;
import com.valrotra.validator.CsvStrValueCheckValidator;
import com.valrotra.validator.CsvSummationValidator;
import com.valrotra.validator.CsvUniqueColCheckValidator;
import com.valrotra.validator.CsvUniqueValueCheck;
import com.valrotra.validator.CsvValueCheckReqBody;
import com.valrotra.validator.CsvValueChkMandatoryValidator;
import com.valrotra.validator.CsvValueChkValidator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CsvFormulaValidatorHelper {

	public static final Logger LOGGER = LoggerFactory.getLogger(CsvFormulaValidatorHelper.class);
	
	/**
	 * Prefix of every error code built here; joined with TABLE_MISSING_CODE it gives
	 * "ER000T00901", the key used to look up missing-table labels.
	 */
	public static final String ERROR_CODE_LABEL = "ER000";
	public static final String TABLE_MISSING_CODE = "T00901";
	public static final String ERROR_CONSTANT = "error";
	/**
	 * Placed after ERROR_CODE_LABEL and a table-code prefix to form the row header conflict code,
	 * e.g. ER000R101T16073.
	 */
	public static final String ROW_HEADER_CONFLICT_CODE = "T16073";

	/**
	 * Removed from table names when a new table result is created.
	 */
	public static final String TILDA = "~";
	/**
	 * Separator in cell keys (row_cell) and in the numbered table keys used for per-record
	 * results.
	 */
	public static final String UNDERSCORE = "_";
	
	
	/**
	 * Returns a new validator on each call, so no validator state is shared between calls. Any
	 * formula type not listed falls to default and yields null, which callers must check. A null
	 * type throws NullPointerException from the enum switch.
	 */
	public static CsvFormulaValidator getValidatorInstance(CsvFormulaType formulaType) {

		CsvFormulaValidator formulaValidator = null;

		switch (formulaType) {

		case MANDATORY:
			formulaValidator = new CsvMandatoryValidator();
			break;

		case CHILD_TOTAL:
			formulaValidator = new CsvChildTotalValidator();
			break;

		case SUMMATION:
			formulaValidator = new CsvSummationValidator();
			break;
		case LENGTH_CHK:
			formulaValidator = new CsvLenghChkValidator();
			break;

		case REGEX:
			formulaValidator = new CsvRegexValidator();
			break;

		case SEQUENCE_CHECK:
			formulaValidator = new CsvSequenceCheckValidator();
			break;

		case UNIQUE_COL_CHECK:
			formulaValidator = new CsvUniqueColCheckValidator();
			break;

		case VALUE_STR_CHECK:
			formulaValidator = new CsvStrValueCheckValidator();
			break;

		case DATE_CHK:
			formulaValidator = new CsvDateValidator();
			break;

		case VALUE_CHK:
			formulaValidator = new CsvValueChkValidator();
			break;

		case VALUE_CHK_MANDATORY:
			formulaValidator = new CsvValueChkMandatoryValidator();
			break;

		case DATE_COMP:
			formulaValidator = new CsvDateCompareValidator();
			break;

		case ROW_COUNT_COMPARE:
			formulaValidator = new CsvRowCountCompareValidator();
			break;

		case ACROSS_ROW_SUMMATION:
			formulaValidator = new CsvAcrossRowSummation();
			break;

		case VALUE_CHK_REQ_BODY:
			formulaValidator = new CsvValueCheckReqBody();
			break;

		case DUPLICATE_TABLE_CHECK:
			formulaValidator = new CsvDuplicateTableCheck();
			break;

		case UNIQUE_VALUE_CHECK:
			formulaValidator = new CsvUniqueValueCheck();
			break;

		case NUMBER_SEQUENCE_CHECK:
			formulaValidator = new CsvNumberSequenceCheck();
			break;
			
		case CONDITIONAL:
			formulaValidator = new CsvConditionalValidator();
			break;

		default:
			break;
		}

		return formulaValidator;
	}

	/**
	 * Adds one to the warning or error count of the result. Any other non-null type leaves both
	 * counts unchanged, while a null type is rejected with the FORMULA_TYPE_NOT_SUPPORTED code and
	 * message.
	 */
	public static void updateErrorWarnCounter(CsvErrorType errorType, CsvFormulaResult formulaResult)
			throws CSVValidatorException {
		if (errorType != null) {
			switch (errorType) {
			case WARNING:
				formulaResult.setWarningCount(formulaResult.getWarningCount() + 1);
				break;
			case ERROR:
				formulaResult.setErrorCount(formulaResult.getErrorCount() + 1);
				break;
			default:
				break;
			}
		} else {
			throw new CSVValidatorException(CSVValidatorErrorConstants.FORMULA_TYPE_NOT_SUPPORTED.getCsvErrorCode(),
					CSVValidatorErrorConstants.FORMULA_TYPE_NOT_SUPPORTED.getCsvErrorMsg());
		}
	}

	/**
	 * Files one validation result under its table code. The existing table result is reused if the
	 * map holds the code; otherwise a new one is built from the record's name, with "~" removed
	 * (e.g. "Loans~" becomes "Loans"), and from its header data. The first result always starts a
	 * fresh list, and later ones are appended, except missing-table results, which are checked for
	 * repeats.
	 */
	public static void fetchCsvTableResultByTableName(CsvFormulaResult formulaResult, String tableCode,
			CsvValidationResult csvValidationResult, CSVDataRecord csvDataRecord) {

		CsvTableResult csvTableResult = null;

		if (!MapUtils.isEmpty(formulaResult.getCsvTableResults())
				&& formulaResult.getCsvTableResults().containsKey(tableCode)) {
			csvTableResult = formulaResult.getCsvTableResults().get(tableCode);
		}

		if (csvTableResult == null) {
			csvTableResult = new CsvTableResult();
			csvTableResult.setTableName(csvDataRecord.getTableName().replace(TILDA, ""));
			csvTableResult.setTableCode(tableCode);
			csvTableResult.setHeaderData(csvDataRecord.getHeaderData());
		}

		if (csvTableResult.getCsvValidationResults() != null) {
			// avoids adding the same missing table error twice
			if (csvValidationResult.getFormulaType().equalsIgnoreCase(CsvFormulaType.MISSING_TABLE.getFormulaType())) {
				// On a match the new result is dropped. Because callers such as
				// setTableValidationError have already counted it, one error is taken back, and
				// the count is never pushed below zero.
				boolean isMatch = false;
				for (CsvValidationResult oldCsvValidationResult : csvTableResult.getCsvValidationResults()) {
					// Check whether an earlier result already refers to this table code
					if (!isMatch) {
						for (CsvElement csvElement : oldCsvValidationResult.getElement()) {
							if (!isMatch) {
								for (CsvElementData csvElementData : csvElement.getElementDataList()) {
									if (csvElementData.getElementInfo().equalsIgnoreCase(tableCode)) {
										isMatch = true;
										break;
									}
								}
							}
						}
					}
				}
				// Here if no data found in csvTableResult and Missing Table is there
				if (!isMatch) {
					csvTableResult.getCsvValidationResults().add(csvValidationResult);

				} else if (formulaResult.getErrorCount() > 0) {
					// Here if data present in csvTableResult and Missing Table is there
					formulaResult.setErrorCount(formulaResult.getErrorCount() - 1);
				}

			} else {
				csvTableResult.getCsvValidationResults().add(csvValidationResult);
			}
		} else {
			List<CsvValidationResult> csvValidationResults = new ArrayList<>();
			csvValidationResults.add(csvValidationResult);

			csvTableResult.setCsvValidationResults(csvValidationResults);
		}

		// Putting back an existing table result replaces it with the same object and keeps its
		// place in the map. A missing map is created as a LinkedHashMap, so tables keep the order
		// in which they were first reported.
		if (formulaResult.getCsvTableResults() != null) {
			formulaResult.getCsvTableResults().put(tableCode, csvTableResult);
		} else {
			Map<String, CsvTableResult> csvTableResults = new LinkedHashMap<>();
			csvTableResults.put(tableCode, csvTableResult);
			formulaResult.setCsvTableResults(csvTableResults);
		}
	}

	/**
	 * Builds a missing-table error whose single element data carries the table code as info and
	 * the name as value, with labels looked up under ER000T00901. The count is raised before
	 * filing so the filing step can undo it when the table already has this entry. For example, a
	 * second call for table T1 leaves the error count unchanged.
	 */
	public static void setTableValidationError(CsvFormulaResult formulaResult, String tableName, String tableCode,
			Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap)
			throws CSVValidatorException {
		CsvElementData elementData = new CsvElementData();
		elementData.setElementInfo(tableCode);
		elementData.setElementValue(tableName);

		List<CsvElementData> elementDatas = new ArrayList<>();
		elementDatas.add(elementData);

		CsvElement csvElement = new CsvElement();

		String errorCode = ERROR_CODE_LABEL + TABLE_MISSING_CODE;

		csvElement.setBusinessErrorCodeLabel(errorCodeBusinessLabelMap.get(errorCode));
		csvElement.setFormulaVals(errorCodeLabelMap.get(errorCode));
		csvElement.setElementDataList(elementDatas);
		csvElement.setErrType(ERROR_CONSTANT);
		csvElement.setErrCode(errorCode);

		List<CsvElement> csvElements = new ArrayList<>();
		csvElements.add(csvElement);

		CsvValidationResult csvValidationResult = new CsvValidationResult();
		csvValidationResult.setFormulaType(CsvFormulaType.MISSING_TABLE.getFormulaType());
		csvValidationResult.setElement(csvElements);

		// Only code and name are set on this record; the name becomes the table result's name when
		// the table is new.
		CSVDataRecord csvDataRecord = new CSVDataRecord();
		csvDataRecord.setTableCode(tableCode);
		csvDataRecord.setTableName(tableName);

		CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.ERROR, formulaResult);
		CsvFormulaValidatorHelper.fetchCsvTableResultByTableName(formulaResult, tableCode, csvValidationResult,
				csvDataRecord);
	}

	/**
	 * Reports a missing table unless the table is marked optional. Only the first entry whose code
	 * matches, ignoring case, is used. An unknown or blank code still reports an error, with an
	 * empty table name.
	 */
	public static void addTableNotFoundError(String tableCode, Set<ReturnTableMap> returnTableMapsSet,
			CsvFormulaResult formulaResult, Map<String, String> errorCodeLabelMap,
			Map<String, String> errorCodeBusinessLabelMap) throws CSVValidatorException {

		boolean isErrorDisplay = Boolean.TRUE;
		String tableName = "";

		// finding table name for the table code
		if (!StringUtils.isBlank(tableCode)) {
			for (ReturnTableMap returnTableMap : returnTableMapsSet) {
				if (tableCode.equalsIgnoreCase(returnTableMap.getTableCode())) {
					if (Boolean.TRUE.equals(returnTableMap.getIsOptional())) {
					isErrorDisplay = Boolean.FALSE;
				} else {
					tableName = returnTableMap.getTableName();
				}
					break;
				}
			}
		}
		if (isErrorDisplay) {
		setTableValidationError(formulaResult, tableName, tableCode, errorCodeLabelMap, errorCodeBusinessLabelMap);
	}

	}

	/**
	 * Counts summary rows to leave out, adding one for each of the total row count flag and the
	 * grand total flag that equals "true" ignoring case. Both flags set gives 2, and null flags
	 * give 0.
	 */
	public static int getReduceCount(CsvValidationFormula csvValidationFormula) {

		int reduceCount = 0;

		if (Boolean.TRUE.toString().equalsIgnoreCase(csvValidationFormula.getTotalRowCountAvailable())) {
			reduceCount += 1;
		}

		if (Boolean.TRUE.toString().equalsIgnoreCase(csvValidationFormula.getGrandTotalAvailable())) {
			reduceCount += 1;
		}

		return reduceCount;
	}

	/**
	 * Element info is the cell key row_cell, e.g. row 3 cell 5 gives "3_5". The value is whatever
	 * the record's tabular data holds under that same key, and the relative fields map is attached
	 * as given.
	 */
	public static CsvElementData getErrorDetail(int row, int cell, CSVDataRecord csvDataRecord, Map<String, String> relativeFields) {
		CsvElementData elementData = new CsvElementData();
		elementData.setElementInfo(new StringBuilder().append(row).append(UNDERSCORE).append(cell).toString());
		elementData.setElementValue(
				csvDataRecord.getTabularData().get(new StringBuilder().append(row).append(UNDERSCORE).append(cell).toString()));
		elementData.setRelativeField(relativeFields);
		return elementData;
	}

	public static List<String> getMasterList() {
		// A new list is built on each call, so changes made by one caller do not reach another.
		List<String> masterDataList = new ArrayList<>();

		masterDataList.add("TOP");
		masterDataList.add("ATS");
		masterDataList.add("DZD");
		masterDataList.add("UGX");
		masterDataList.add("INR");
		masterDataList.add("DZD");
		masterDataList.add("UGX");
		masterDataList.add("INR");
		masterDataList.add("INDIA");
		masterDataList.add("Afghanistan");
		masterDataList.add("Belgium");

		return masterDataList;
	}
	/**
	 * Adds the row header conflict error (T16073) for the given table code.
	 * */
	
	public static void rowHeaderConflict(String tableCode, Set<ReturnTableMap> returnTableMapsSet,
			CsvFormulaResult formulaResult, Map<String, String> errorCodeLabelMap,
			Map<String, String> errorCodeBusinessLabelMap) throws CSVValidatorException {
		
		// Stays empty when the code is blank or matches no entry. The conflict error is added
		// either way; unlike addTableNotFoundError, there is no optional-table check.
		String tableName="";
		
		// finding table name for the table code
		if (!StringUtils.isBlank(tableCode)) {
			for (ReturnTableMap returnTableMap : returnTableMapsSet) {
				if (tableCode.equalsIgnoreCase(returnTableMap.getTableCode())) {
					tableName = returnTableMap.getTableName();
					break;
				}
			}
		}
		setHeaderNameConflictError(formulaResult, tableName, tableCode, errorCodeLabelMap, errorCodeBusinessLabelMap);
	}
	
	
	/**
	 * Sets the row header conflict error (T16073) on the formula result.
	 * */
	private static void setHeaderNameConflictError(CsvFormulaResult formulaResult, String tableName, String tableCode,
			Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap)
			throws CSVValidatorException {
		CsvElementData elementData = new CsvElementData();
		elementData.setElementInfo(tableCode);
		elementData.setElementValue(tableName);

		List<CsvElementData> elementDatas = new ArrayList<>();
		elementDatas.add(elementData);

		CsvElement csvElement = new CsvElement();
		
		// Only the part before the first "-" goes into the error code, e.g. tableCode "R101-A"
		// gives ER000R101T16073; a code with no "-" is used whole.
		String[] returnTableCode= tableCode.split("-");

		String errorCode = new StringBuilder(ERROR_CODE_LABEL).append(returnTableCode[0]).append(ROW_HEADER_CONFLICT_CODE).toString();

		csvElement.setBusinessErrorCodeLabel(errorCodeBusinessLabelMap.get(errorCode));
		csvElement.setFormulaVals(errorCodeLabelMap.get(errorCode));
		csvElement.setElementDataList(elementDatas);
		csvElement.setErrType(ERROR_CONSTANT);
		csvElement.setErrCode(errorCode);

		List<CsvElement> csvElements = new ArrayList<>();
		csvElements.add(csvElement);

		CsvValidationResult csvValidationResult = new CsvValidationResult();
		// This formula type is not MISSING_TABLE, so fetchCsvTableResultByTableName appends the
		// result without the repeat check, and each call adds another conflict entry and another
		// error.
		csvValidationResult.setFormulaType(CsvFormulaType.ACROSS_ROW_SUMMATION.getFormulaType());
		csvValidationResult.setElement(csvElements);

		CSVDataRecord csvDataRecord = new CSVDataRecord();
		csvDataRecord.setTableName(tableName);

		CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.ERROR, formulaResult);
		CsvFormulaValidatorHelper.fetchCsvTableResultByTableName(formulaResult, tableCode, csvValidationResult,
				csvDataRecord);
	}

	
	/**
	 * Adds the validation result to a separate table result for each data record.
	 */
	public static void fetchCsvTableResultByTableNameForR147(CsvFormulaResult formulaResult, String tableCode,
			CsvValidationResult csvValidationResult, List<CSVDataRecord> csvDataRecordList) {

		CsvTableResult csvTableResult=null;
		
		CSVDataRecord csvDataRecord=null;
		// Records are numbered from 1, so each one gets its own key tableCode_n; e.g. table T1
		// with two records fills "T1_1" and "T1_2", and a null code becomes "null_1". The same
		// validation result object is filed under every key, and an empty list files nothing.
		int count=0;

		for(Iterator<CSVDataRecord> iterator = csvDataRecordList.iterator(); iterator.hasNext();) {
			
			csvDataRecord=iterator.next();
			count += 1;
			
			if (formulaResult.getCsvTableResults() != null) {
				csvTableResult = formulaResult.getCsvTableResults().get(new StringBuilder(String.valueOf(tableCode)).append(UNDERSCORE).append(count).toString());
			}
			
			if (csvTableResult == null) {
				csvTableResult = new CsvTableResult();
				csvTableResult.setTableName(csvDataRecord.getTableName().replace(TILDA, ""));
				csvTableResult.setTableCode(new StringBuilder(String.valueOf(tableCode)).append(UNDERSCORE).append(count).toString());
				csvTableResult.setHeaderData(csvDataRecord.getHeaderData());
			}

			if (csvTableResult.getCsvValidationResults() != null) {
				// avoids adding the same missing or duplicate table error twice
				if (StringUtils.equalsAny(csvValidationResult.getFormulaType(),
						CsvFormulaType.MISSING_TABLE.getFormulaType(), CsvFormulaType.DUPLICATE_TABLE_CHECK.getFormulaType())) {
					boolean isMatch = false;
					for (CsvValidationResult oldCsvValidationResult : csvTableResult.getCsvValidationResults()) {
						// Check whether an earlier result already refers to this table code
						if (!isMatch) {
							for (CsvElement csvElement : oldCsvValidationResult.getElement()) {
								if (!isMatch) {
									for (CsvElementData csvElementData : csvElement.getElementDataList()) {
										if (csvElementData.getElementInfo().equalsIgnoreCase(tableCode)) {
											isMatch = true;
											break;
										}
									}
								}
							}
						}
					}
					// Here if no data found in csvTableResult and Missing Table is there
					if (!isMatch) {
						csvTableResult.getCsvValidationResults().add(csvValidationResult);

					} else if (formulaResult.getErrorCount() > 0) {
						// Here if data present in csvTableResult and Missing Table is there
						formulaResult.setErrorCount(formulaResult.getErrorCount() - 1);
					}

				} else {
					csvTableResult.getCsvValidationResults().add(csvValidationResult);
				}
			} else {
				List<CsvValidationResult> csvValidationResults = new ArrayList<>();
				csvValidationResults.add(csvValidationResult);

				csvTableResult.setCsvValidationResults(csvValidationResults);
			}

			if (formulaResult.getCsvTableResults() != null) {
				// Storing again under the same numbered key is harmless for a reused entry and needed
				// for a new one.
				formulaResult.getCsvTableResults().put(csvTableResult.getTableCode(), csvTableResult);
			} else {
				Map<String, CsvTableResult> csvTableResults = new LinkedHashMap<>();
				csvTableResults.put(csvTableResult.getTableCode(), csvTableResult);
				formulaResult.setCsvTableResults(csvTableResults);
			}
			// Cleared so the next record starts from its own map lookup and never inherits this
			// table result.
			csvTableResult=null;
		}
	}
	
}
