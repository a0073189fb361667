/*
 * Runs conditional cross-field checks on tables pulled from a CSV return and records every failure
 * in the shared CsvFormulaResult. validate picks the checks: the R337 ones run when their table
 * was extracted, and the form checks run when the formula's table code names R173 or R339. Each
 * check reads cells from a "row_col" keyed map with 1-based rows, bumps the error or warning
 * counter once per failing row or value, and gathers the failing cells. If anything failed, the
 * check wraps those cells in one CsvElement with its error code and two looked-up labels and
 * passes it to CsvFormulaValidatorHelper.fetchCsvTableResultByTableName. Apart from formulaResult,
 * the checks share no state, so their order only fixes the order of the results.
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
import com.valrotra.util.CsvUtility;
import com.valrotra.util.exceptions.CSVValidatorException;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CsvConditionalValidator implements CsvFormulaValidator {

	private final Logger LOGGER = LoggerFactory.getLogger(CsvConditionalValidator.class);

	/**
	 * The R337 checks depend on which tables were extracted, not on the formula's table code, so a
	 * formula for any table still triggers them. The form checks depend only on the table code.
	 */
	@Override
	public void validate(CsvValidationFormula csvValidationFormula, CSVFileExtractorResult csvFileExtractorResult,
			CsvFormulaResult formulaResult, String jobProcessingId, Set<ReturnTableMap> returnTableMapsSet,
			Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap)
			throws CSVValidatorException {
		LOGGER.info("CsvConditionalValidator --> Conditional validation Start !!!");

		if (csvFileExtractorResult.getCsvDataRecords().containsKey("R337-T003")) {
			validationForVostro(csvValidationFormula, csvFileExtractorResult, formulaResult, jobProcessingId,
					returnTableMapsSet, errorCodeLabelMap, errorCodeBusinessLabelMap);
		}

		// Warning runs before error. Their row conditions never overlap. A zero count with a zero
		// amount is a warning, a zero count with a non-zero amount is an error, and a row with a
		// non-zero count produces neither.
		if (csvFileExtractorResult.getCsvDataRecords().containsKey("R337-T004")) {
			validationWarningForAcountAndAmount(csvValidationFormula, csvFileExtractorResult, formulaResult,
					jobProcessingId, returnTableMapsSet,errorCodeLabelMap, errorCodeBusinessLabelMap);
			validationForAcountAndAmount(csvValidationFormula, csvFileExtractorResult, formulaResult, jobProcessingId,
					returnTableMapsSet, errorCodeLabelMap, errorCodeBusinessLabelMap);
		}
		// This is a substring test, so any table code containing "R173" or "R339", such as
		// "R173-T002", reaches the form checks.
		if (csvValidationFormula.getTableCode().contains("R173") || csvValidationFormula.getTableCode().contains("R339")) {
			validationForForm1(csvValidationFormula, csvFileExtractorResult, formulaResult, jobProcessingId,
					returnTableMapsSet, errorCodeLabelMap, errorCodeBusinessLabelMap);
		}

		LOGGER.info("CsvConditionalValidator --> Conditional validation Ends !!!");
	}

	/**
	 * Flags R337-T004 rows whose amount (column 3) and account count (column 4) are both zero,
	 * raising one warning per row. Every flagged row adds two cells to a single ER337T00012
	 * element. For example, row 2 with amount "" and count "0" gives amt 0.0 and numOfAcc 0, so
	 * "2_3"="0.0" and "2_4"="0" are recorded.
	 */
	private void validationWarningForAcountAndAmount(CsvValidationFormula csvValidationFormula, CSVFileExtractorResult csvFileExtractorResult, CsvFormulaResult formulaResult, String jobProcessingId,
			Set<ReturnTableMap> returnTableMapsSet,Map<String, String> errorCodeLabelMap,
			Map<String, String> errorCodeBusinessLabelMap) throws CSVValidatorException {

		List<CsvElementData> elementDatas = new ArrayList<>();
		CsvValidationResult csvValidationResult = new CsvValidationResult();
		List<CsvElement> csvElements = new ArrayList<>();
		CSVDataRecord csvDataRecord = csvFileExtractorResult.getCsvDataRecords().get("R337-T004");
		csvValidationResult.setFormulaType("Field Compare");
		// The loop runs from row 1 to the record's total row count inclusive, so a count of 0
		// scans nothing.
		Long rowNumber = csvDataRecord.getTotalRowCount();
		// A row with a blank or missing count is compared as having 0 accounts.
		int numOfAcc = 0;
		if (csvDataRecord != null) {

			for (int row = 1; row <= rowNumber; row++) {

				String amount = csvDataRecord.getTabularData().get(row + "_" + 3);
				String numberOfAccounts = csvDataRecord.getTabularData().get(row + "_" + 4);

				if (numberOfAccounts != null && !numberOfAccounts.isEmpty()) {

					// A count that is not a plain integer, such as "3.0", throws
					// NumberFormatException out of the scan.
					numOfAcc = Integer.parseInt(numberOfAccounts);
				} else {
					numOfAcc = 0;
				}

				// A blank or missing amount counts as 0. A non-numeric one throws
				// NumberFormatException, which is not caught here, so the scan stops.
				double amt = StringUtils.isBlank(amount) ? 0 : Double.parseDouble(amount);

				if (numOfAcc == 0 && amt == 0.0) {
					// If bumping the counter fails, the exception is only printed and the row is
					// still recorded.
					try {
						CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType("warning"), formulaResult);
					} catch (CSVValidatorException e) {
						e.printStackTrace();
					}
					CsvElementData elementData1 = new CsvElementData();
					CsvElementData elementData2 = new CsvElementData();
					elementData1.setElementInfo(row + "_" + 3);
					// The parsed number is stored, not the cell text, so "" and "0" are both
					// reported as "0.0".
					elementData1.setElementValue(String.valueOf(amt));

					elementData2.setElementInfo(row + "_" + 4);
					elementData2.setElementValue(String.valueOf(numOfAcc));

					elementDatas.add(elementData1);
					elementDatas.add(elementData2);
					LOGGER.info("CsvValueChkValidator --> Value check validation error - " + elementData1);
				}

			}
		}
		// An element is built only when at least one row was flagged, so a clean table adds
		// nothing to formulaResult.
		if (!elementDatas.isEmpty()) {
			CsvElement element = new CsvElement();
			element.setErrCode("ER337T00012");
			element.setFormulaVals(errorCodeLabelMap.get(element.getErrCode()));
			element.setBusinessErrorCodeLabel(errorCodeBusinessLabelMap.get(element.getErrCode()));
			element.setElementDataList(elementDatas);
			csvElements.add(element);
			csvValidationResult.setElement(csvElements);

			if (!csvValidationResult.getElement().isEmpty()) {
				CsvFormulaValidatorHelper.fetchCsvTableResultByTableName(formulaResult, "R337-T004", csvValidationResult, csvDataRecord);
			} else {
				CsvFormulaValidatorHelper.addTableNotFoundError("R337-T004", returnTableMapsSet, formulaResult,errorCodeLabelMap, errorCodeBusinessLabelMap);
			}

		}
		LOGGER.info("CsvConditionalValidator --> Conditional for R337-T004 validation Completed !!!" + csvValidationFormula);
	
		
	}

	/**
	 * Flags R337-T004 rows with a zero or blank account count but a non-zero amount, counting each
	 * as an error under ER337T00013. For example, amount "150.5" with count "" records
	 * "1_3"="150.5" and "1_4"="0".
	 */
	private void validationForAcountAndAmount(CsvValidationFormula csvValidationFormula,
			CSVFileExtractorResult csvFileExtractorResult, CsvFormulaResult formulaResult, String jobProcessingId,
			Set<ReturnTableMap> returnTableMapsSet, Map<String, String> errorCodeLabelMap,
			Map<String, String> errorCodeBusinessLabelMap) throws CSVValidatorException {
		List<CsvElementData> elementDatas = new ArrayList<>();
		CsvValidationResult csvValidationResult = new CsvValidationResult();
		List<CsvElement> csvElements = new ArrayList<>();
		CSVDataRecord csvDataRecord = csvFileExtractorResult.getCsvDataRecords().get("R337-T004");
		csvValidationResult.setFormulaType("Field Compare");
		Long rowNumber = csvDataRecord.getTotalRowCount();

		if (csvDataRecord != null) {

			for (int row = 1; row <= rowNumber; row++) {

				String amount = csvDataRecord.getTabularData().get(row + "_" + 3);
				String numberOfAccounts = csvDataRecord.getTabularData().get(row + "_" + 4);

				// As in the warning check, a blank or missing count or amount counts as 0.
				int numOfAcc = StringUtils.isBlank(numberOfAccounts) ? 0 : Integer.parseInt(numberOfAccounts);

				double amt = StringUtils.isBlank(amount) ? 0 : Double.parseDouble(amount);

				// In Java -0.0 == 0.0 holds, so an amount of "-0" is treated as zero and is not
				// flagged.
				if (numOfAcc == 0 && amt != 0.0) {
					try {
						CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType("error"), formulaResult);
					} catch (CSVValidatorException e) {
						e.printStackTrace();
					}
					CsvElementData elementData1 = new CsvElementData();
					CsvElementData elementData2 = new CsvElementData();
					elementData1.setElementInfo(row + "_" + 3);
					elementData1.setElementValue(String.valueOf(amt));

					elementData2.setElementInfo(row + "_" + 4);
					elementData2.setElementValue(String.valueOf(numOfAcc));

					elementDatas.add(elementData1);
					elementDatas.add(elementData2);
					LOGGER.info("CsvValueChkValidator --> Value check validation error - " + elementData1);
				}

			}
		}
		// As in the warning check, all flagged rows of the table share one element, and two cells
		// are added per row.
		if (!elementDatas.isEmpty()) {
			CsvElement element = new CsvElement();
			element.setErrCode("ER337T00013");
			element.setFormulaVals(errorCodeLabelMap.get(element.getErrCode()));
			element.setBusinessErrorCodeLabel(errorCodeBusinessLabelMap.get(element.getErrCode()));
			element.setElementDataList(elementDatas);
			csvElements.add(element);
			csvValidationResult.setElement(csvElements);

			if (!csvValidationResult.getElement().isEmpty()) {
				CsvFormulaValidatorHelper.fetchCsvTableResultByTableName(formulaResult, "R337-T004", csvValidationResult, csvDataRecord);
			} else {
				CsvFormulaValidatorHelper.addTableNotFoundError("R337-T004", returnTableMapsSet, formulaResult,errorCodeLabelMap, errorCodeBusinessLabelMap);
			}

		}
		LOGGER.info("CsvConditionalValidator --> Conditional for R337-T004 validation Completed !!!" + csvValidationFormula);
	}

	/**
	 * Checks R337-T003 rows whose type cell (column 3) is exactly "cr" or "dr", against the credit
	 * (column 4) and debit (column 5) cells. The comparison is case-sensitive, so "CR" or a blank
	 * type is never checked. Each failing row counts one error and adds its three cells to a
	 * single ER337T00006 element.
	 */
	private void validationForVostro(CsvValidationFormula csvValidationFormula,
			CSVFileExtractorResult csvFileExtractorResult, CsvFormulaResult formulaResult, String jobProcessingId,
			Set<ReturnTableMap> returnTableMapsSet, Map<String, String> errorCodeLabelMap,
			Map<String, String> errorCodeBusinessLabelMap) throws CSVValidatorException {

		List<CsvElementData> elementDatas = new ArrayList<>();
		CsvValidationResult csvValidationResult = new CsvValidationResult();
		csvValidationResult.setFormulaType("error");
		List<CsvElement> csvElements = new ArrayList<>();
		// Incremented together with each group of three added cells, so it is positive exactly
		// when elementDatas is non-empty.
		int containsError = 0;
		CSVDataRecord csvDataRecordForVostro = csvFileExtractorResult.getCsvDataRecords().get("R337-T003");
		Long rowNumber = csvDataRecordForVostro.getTotalRowCount();
		if (csvDataRecordForVostro != null) {

			for (int row = 1; row <= rowNumber; row++) {
				String currentAccountTypeValue = csvDataRecordForVostro.getTabularData().get(row + "_" + 3);
				String currentAccountCrValue = csvDataRecordForVostro.getTabularData().get(row + "_" + 4);
				String currentAccountDrValue = csvDataRecordForVostro.getTabularData().get(row + "_" + 5);

				// A "cr" row must have only a non-zero credit value, a "dr" row only a non-zero debit value
				if ("cr".equals(currentAccountTypeValue) || "dr".equals(currentAccountTypeValue)) {

					// Values are compared as numbers, so "0" and "0.00" are both zero; a blank or
					// non-numeric value is non-zero. Taken together, the three clauses fail every
					// "cr" row except credit non-zero with debit zero.
					if ("cr".equals(currentAccountTypeValue) && CsvUtility.isZero(currentAccountCrValue)
							&& !CsvUtility.isZero(currentAccountDrValue) || "cr".equals(currentAccountTypeValue)
							&& CsvUtility.isZero(currentAccountCrValue) && CsvUtility.isZero(currentAccountDrValue)
							|| "cr".equals(currentAccountTypeValue) && !CsvUtility.isZero(currentAccountCrValue)
									&& !CsvUtility.isZero(currentAccountDrValue)) {
						// For example, credit "100" with debit "0" passes, while credit "100" with
						// debit "5" fails on the third clause.
						try {
							CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType("error"), formulaResult);
						} catch (CSVValidatorException e) {
							e.printStackTrace();
						}
						CsvElementData elementData = new CsvElementData();
						CsvElementData elementData1 = new CsvElementData();
						CsvElementData elementData2 = new CsvElementData();
						elementData.setElementInfo(row + "_" + 3);
						elementData.setElementValue(currentAccountTypeValue);
						elementDatas.add(elementData);

						elementData1.setElementInfo(row + "_" + 4);
						elementData1.setElementValue(currentAccountCrValue);
						elementDatas.add(elementData1);

						elementData2.setElementInfo(row + "_" + 5);
						elementData2.setElementValue(currentAccountDrValue);
						elementDatas.add(elementData2);
						containsError++;
						LOGGER.info("CsvValueChkValidator --> Value check validation error - " + elementData);
					} else if ("dr".equals(currentAccountTypeValue) && !CsvUtility.isZero(currentAccountCrValue)
							&& CsvUtility.isZero(currentAccountDrValue) || "dr".equals(currentAccountTypeValue)
							&& CsvUtility.isZero(currentAccountCrValue) && CsvUtility.isZero(currentAccountDrValue)
							|| "dr".equals(currentAccountTypeValue) && !CsvUtility.isZero(currentAccountCrValue)
									&& !CsvUtility.isZero(currentAccountDrValue)) {
						// This branch mirrors the "cr" one: it fails every "dr" row except those
						// with a non-zero debit and a zero credit, e.g. credit "0" with debit "40"
						// passes.
						try {
							CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType("error"), formulaResult);
						} catch (CSVValidatorException e) {
							e.printStackTrace();
						}
						CsvElementData elementData = new CsvElementData();
						CsvElementData elementData1 = new CsvElementData();
						CsvElementData elementData2 = new CsvElementData();
						elementData.setElementInfo(row + "_" + 3);
						elementData.setElementValue(currentAccountTypeValue);
						elementDatas.add(elementData);

						elementData1.setElementInfo(row + "_" + 4);
						elementData1.setElementValue(currentAccountCrValue);
						elementDatas.add(elementData1);

						elementData2.setElementInfo(row + "_" + 5);
						elementData2.setElementValue(currentAccountDrValue);
						elementDatas.add(elementData2);
						containsError++;
						LOGGER.info("CsvValueChkValidator --> Value check validation error - " + elementData);
					}
				}
			}
			// The element is built once, after the scan, so all failing rows share one error
			// entry.
			if (!elementDatas.isEmpty() && containsError > 0) {
				CsvElement element = new CsvElement();
				element.setErrCode("ER337T00006");
				element.setFormulaVals(errorCodeLabelMap.get(element.getErrCode()));
				element.setBusinessErrorCodeLabel(errorCodeBusinessLabelMap.get(element.getErrCode()));
				element.setElementDataList(elementDatas);
				csvElements.add(element);
				csvValidationResult.setElement(csvElements);
				if (!csvValidationResult.getElement().isEmpty()) {
					CsvFormulaValidatorHelper.fetchCsvTableResultByTableName(formulaResult, "R337-T003", csvValidationResult, csvDataRecordForVostro);
					if (formulaResult.getCsvTableResults().containsKey("R337-T003")) {

						
					}
				} else {
					CsvFormulaValidatorHelper.addTableNotFoundError("R337-T003", returnTableMapsSet, formulaResult,errorCodeLabelMap, errorCodeBusinessLabelMap);
				}
			}
		}
	}

	/**
	 * Checks an R173 or R339 form table against the reporting end date held in its matching T001
	 * table. The table must have one row per day of that month, each column-1 date must fall
	 * between the first of the month and the end date, and no date may repeat. The row-count
	 * result is added here. The other two checks add their own elements, so one table can gain up
	 * to three.
	 */
	private void validationForForm1(CsvValidationFormula csvValidationFormula,
			CSVFileExtractorResult csvFileExtractorResult, CsvFormulaResult formulaResult, String jobProcessingId,
			Set<ReturnTableMap> returnTableMapsSet, Map<String, String> errorCodeLabelMap,
			Map<String, String> errorCodeBusinessLabelMap) throws CSVValidatorException {
		
		String tabelCode = csvValidationFormula.getTableCode();

		LOGGER.info("CsvConditionalValidator --> Conditional for " + tabelCode + " validation Start !!!"
				+ csvValidationFormula);

		
		
		
		CsvValidationResult csvValidationResult = new CsvValidationResult();
		csvValidationResult.setFormulaType("error");
		
		List<CsvElementData> elementDatas = new ArrayList<>();
		List<CsvElement> csvElements = new ArrayList<>();
		Long totalRowCount = null;
		
		// The reporting end date lives in the matching T001 table, found by swapping the trailing
		// table suffix, e.g. "R173-T002" becomes "R173-T001". If that table is missing, it is
		// reported as not found and the form checks are skipped.
		CSVDataRecord csvTableDataT001 = csvFileExtractorResult.getCsvDataRecords().get(tabelCode.replaceAll("-T\\d+$", "-T001"));
		if (csvTableDataT001 == null) {
			CsvFormulaValidatorHelper.addTableNotFoundError(tabelCode.replaceAll("-T\\d+$", "-T001"), returnTableMapsSet,
					formulaResult, errorCodeLabelMap, errorCodeBusinessLabelMap);
			return;
		}
		// Cell "1_6" is row 1, column 6 of the T001 table. If it is null or not strictly
		// dd/MM/yyyy, LocalDate.parse throws an unchecked exception that ends the whole validate
		// call.
		String reportingEndDateStr =   csvTableDataT001.getTabularData().get("1_6");
		LocalDate reportingEndDate = LocalDate.parse(reportingEndDateStr,
		        DateTimeFormatter.ofPattern("dd/MM/yyyy")); 
		
		
		// YearMonth gives the real month length, leap years included: an end date of "15/02/2024"
		// expects 29 rows.
		YearMonth yearMonth = YearMonth.of(reportingEndDate.getYear(), reportingEndDate.getMonth());
		
		
		// When the form table itself was not extracted, totalRowCount stays null. The count, range
		// and duplicate checks are then all skipped, and no not-found error is added.
		CSVDataRecord csvTableData = csvFileExtractorResult.getCsvDataRecords().get(tabelCode);
		if(csvTableData != null) {
			totalRowCount = csvTableData.getTotalRowCount();
		}
		
		if (totalRowCount != null) {
		
			// For example, a January end date expects 31 rows, so a table with 30 rows counts one
			// error.
			if(totalRowCount.intValue() != yearMonth.lengthOfMonth()) {
				
				System.out.println("Total row count matches the number of days in the month.");
				
				try {
					CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType("error"), formulaResult);
				} catch (CSVValidatorException e) {
					e.printStackTrace();
				}
				
				
					CsvElementData elementData = new CsvElementData();
					// The single recorded cell is pinned to "1_1" and carries the actual row
					// count, not a cell value.
					elementData.setElementInfo("1" + "_" + 1);
					elementData.setElementValue(totalRowCount.toString());
					elementDatas.add(elementData);
					
					LOGGER.info("CsvValueChkValidator --> Value check validation error - " + elementData);
			}
			
		}
		

		// validate only calls this method for codes containing R173 or R339, so one of the two
		// codes is always set. R173 is tested first.
		if (!elementDatas.isEmpty()) {
			CsvElement element = new CsvElement();
			
			if(tabelCode.contains("R173")) {
				element.setErrCode("ER173T02440");
			}else if(tabelCode.contains("R339")) {
				element.setErrCode("ER339T02434");
			}
			element.setFormulaVals(errorCodeLabelMap.get(element.getErrCode()));
			element.setBusinessErrorCodeLabel(errorCodeBusinessLabelMap.get(element.getErrCode()));
			element.setElementDataList(elementDatas);
			csvElements.add(element);
			csvValidationResult.setElement(csvElements);

			if (!csvValidationResult.getElement().isEmpty()) {
				CsvFormulaValidatorHelper.fetchCsvTableResultByTableName(formulaResult, tabelCode, csvValidationResult, csvTableData);
			} else {
				CsvFormulaValidatorHelper.addTableNotFoundError(tabelCode, returnTableMapsSet, formulaResult,errorCodeLabelMap, errorCodeBusinessLabelMap);
			}

		}
		
		
		// The end date and the month length come from the T001 table. The range check is handed
		// the end date, and the duplicate check does not read either value.
		if(null != csvTableData) {
			
			Map<String, String> tabularData = csvTableData.getTabularData();
			checkDateWithinReportingRange(csvValidationFormula, csvFileExtractorResult, formulaResult,
					jobProcessingId, returnTableMapsSet, errorCodeLabelMap, errorCodeBusinessLabelMap,
					reportingEndDate, tabularData, yearMonth.lengthOfMonth(), csvTableData);
			
			checkDuplicateRecords(csvValidationFormula, csvFileExtractorResult, formulaResult,
					jobProcessingId, returnTableMapsSet, errorCodeLabelMap, errorCodeBusinessLabelMap,
					reportingEndDate, tabularData, yearMonth.lengthOfMonth(), csvTableData);
			
			
		}
		
		

		LOGGER.info("CsvConditionalValidator --> Conditional for " + tabelCode + " validation Completed !!!"
				+ csvValidationFormula);
	}
	
	/**
	 * Scans column 1 of every row (keys ending in "_1") and flags each date already seen. Values
	 * are compared as LocalDate, not as text. The first occurrence met in the map's key order is
	 * kept, and each later one counts one error and records its raw cell text under ER173T02442 or
	 * ER339T02436.
	 */
	private void checkDuplicateRecords(CsvValidationFormula csvValidationFormula,
			CSVFileExtractorResult csvFileExtractorResult, CsvFormulaResult formulaResult, String jobProcessingId,
			Set<ReturnTableMap> returnTableMapsSet, Map<String, String> errorCodeLabelMap,
			Map<String, String> errorCodeBusinessLabelMap, LocalDate reportingEndDate, Map<String, String> tabularData,
			int lengthOfMonth, CSVDataRecord csvTableData) throws CSVValidatorException {
		
		LOGGER.info("checkDuplicateRecords --> Conditional validation starts !!!");

		Set<LocalDate> uniqueDates = new HashSet<>();

		CsvValidationResult csvValidationResult = new CsvValidationResult();
		csvValidationResult.setFormulaType("error");
		List<CsvElementData> elementDatas = new ArrayList<>();
		List<CsvElement> csvElements = new ArrayList<>();
		LocalDate date = null;

		DateTimeFormatter outputFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy");

		// Accepts any of the listed input layouts
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("[dd/MM/yyyy][d/MM/yyyy][MM-dd-yyyy][yyyy/MM/dd][MM/dd/yyyy]");
		
		String dateStr = null;
		for (String key : tabularData.keySet()) {
			if (key.endsWith("_" + 1)) {
				
				 try {
				     LocalDate formattedDate = LocalDate.parse(tabularData.get(key), formatter);
				     // Formatting and reparsing returns the same day, so the stored value is a
				     // plain LocalDate for the set.
				     date = LocalDate.parse(formattedDate.format(outputFormatter), outputFormatter);
				     System.out.println("Valid date format: " + date);
				 } catch (DateTimeParseException e) {
				     // An unparsable or blank value leaves date null, so it is neither added to
				     // the set nor flagged as a duplicate.
				     System.out.println("Invalid date format: " + date);
				 }

				// Set.add returns false when the date is already present, which is what marks the
				// duplicate.
				if (date != null && !uniqueDates.add(date)) {

					try {
						CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType("error"), formulaResult);
					} catch (CSVValidatorException e) {
						e.printStackTrace();
					}
					if (date == null) {
						dateStr = null;
					} else {
						dateStr = tabularData.get(key);
					}

					CsvElementData elementData = new CsvElementData();
					elementData.setElementInfo(key);
					elementData.setElementValue(dateStr);
					elementDatas.add(elementData);
					LOGGER.info("CsvValueChkValidator --> Value check validation error - " + elementData);
				}
			}
			// Reset after every key so that a value that fails to parse never reuses the previous
			// row's date.
			date = null;
		}

		if (!elementDatas.isEmpty()) {
			CsvElement element = new CsvElement();
			if(csvValidationFormula.getTableCode().contains("R173")) {
				element.setErrCode("ER173T02442");
			}else if(csvValidationFormula.getTableCode().contains("R339")) {
				element.setErrCode("ER339T02436");
			}
			element.setFormulaVals(errorCodeLabelMap.get(element.getErrCode()));
			element.setBusinessErrorCodeLabel(errorCodeBusinessLabelMap.get(element.getErrCode()));
			element.setElementDataList(elementDatas);
			csvElements.add(element);
			csvValidationResult.setElement(csvElements);

			if (!csvValidationResult.getElement().isEmpty()) {
				CsvFormulaValidatorHelper.fetchCsvTableResultByTableName(formulaResult, csvValidationFormula.getTableCode(), csvValidationResult,
						csvTableData);
			} else {
				CsvFormulaValidatorHelper.addTableNotFoundError(csvValidationFormula.getTableCode(), returnTableMapsSet, formulaResult,errorCodeLabelMap, errorCodeBusinessLabelMap);
			}

		}
		
		LOGGER.info("checkDuplicateRecords --> Conditional validation completed !!!");
	}

	/**
	 * Accepts only the strict dd/MM/yyyy layout with two-digit day and month, so "5/03/2024"
	 * returns false and "05/03/2024" true.
	 */
	public static boolean isValidDate(String input) {
        String format = "dd/MM/yyyy";

        try {
            LocalDate.parse(input, DateTimeFormatter.ofPattern(format));
            return true;
        } catch (DateTimeParseException e) {
            return false;
        }
    }

	/**
	 * Flags non-blank column-1 values that cannot be parsed or that fall outside the first of the
	 * reporting month through the reporting end date, both inclusive. Each one counts an error and
	 * records its raw cell text under ER173T02441 or ER339T02435. With an end date of 20/03/2024,
	 * "21/03/2024" and "28/02/2024" are flagged and "01/03/2024" passes. Blank or missing values
	 * are skipped entirely.
	 */
	private void checkDateWithinReportingRange(CsvValidationFormula csvValidationFormula,
			CSVFileExtractorResult csvFileExtractorResult, CsvFormulaResult formulaResult, String jobProcessingId,
			Set<ReturnTableMap> returnTableMapsSet, Map<String, String> errorCodeLabelMap,
			Map<String, String> errorCodeBusinessLabelMap, LocalDate reportingEndDate, Map<String, String> tabularData,
			int lengthOfMonth, CSVDataRecord csvTableData) throws CSVValidatorException {
		
		LOGGER.info(
				"validateProvidedDate --> Conditional for " + csvValidationFormula.getTableCode() + " validation starts !!!");

		

		CsvValidationResult csvValidationResult = new CsvValidationResult();
		csvValidationResult.setFormulaType("error");
		List<CsvElementData> elementDatas = new ArrayList<>();
		List<CsvElement> csvElements = new ArrayList<>();
		boolean isInvalidDate = false;

		// The first of the end date's month is the lower bound, e.g. 20/03/2024 gives 01/03/2024.
		LocalDate monthStartDate = reportingEndDate.withDayOfMonth(1);
		
		String dateStr = null;
		LocalDate date = null;

		DateTimeFormatter outputFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy");

		
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("[dd/MM/yyyy][d/MM/yyyy][MM-dd-yyyy][yyyy/MM/dd][MM/dd/yyyy]");
		

		
		

		for (String key : tabularData.keySet()) {
			// The null and empty test keeps blank cells out of the parse, so they are never
			// reported as invalid.
			if (key.endsWith("_" + 1) && (tabularData.get(key) != null && !tabularData.get(key).isEmpty())) {

				 try {
					     LocalDate formattedDate = LocalDate.parse(tabularData.get(key), formatter);
					     date = LocalDate.parse(formattedDate.format(outputFormatter), outputFormatter); 
					 } catch (DateTimeParseException e) {
					     isInvalidDate = true;
					     System.out.println("Invalid date format: " + tabularData.get(key));
					 }
				// isInvalidDate is tested first, so the short circuit never calls getMonthValue on
				// a null date after a failed parse.
				if (isInvalidDate || date.getMonthValue() != monthStartDate.getMonthValue()
						|| date.getYear() != monthStartDate.getYear() || date.isBefore(monthStartDate)
						|| date.isAfter(reportingEndDate)) {

					try {
						CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType("error"), formulaResult);
					} catch (CSVValidatorException e) {
						e.printStackTrace();
					}
					if (date == null) {
						dateStr = null;
					} else {
						dateStr = date.format(formatter);
					}

					CsvElementData elementData = new CsvElementData();
					elementData.setElementInfo(key);
					elementData.setElementValue(tabularData.get(key));
					elementDatas.add(elementData);
					LOGGER.info("CsvValueChkValidator --> Value check validation error - " + elementData);
				}
				// Cleared after each checked value so that one bad date does not flag the rows
				// that follow.
				isInvalidDate = false;

			}
			date = null;
		}

		// All out-of-range or unparsable dates of the table go into one element, which is added
		// only when at least one was found.
		if (!elementDatas.isEmpty()) {
			CsvElement element = new CsvElement();
			
			if(csvValidationFormula.getTableCode().contains("R173")) {
				element.setErrCode("ER173T02441");
			}else if(csvValidationFormula.getTableCode().contains("R339")) {
				element.setErrCode("ER339T02435");
			}
			element.setFormulaVals(errorCodeLabelMap.get(element.getErrCode()));
			element.setBusinessErrorCodeLabel(errorCodeBusinessLabelMap.get(element.getErrCode()));
			element.setElementDataList(elementDatas);
			csvElements.add(element);
			csvValidationResult.setElement(csvElements);

			if (!csvValidationResult.getElement().isEmpty()) {
				CsvFormulaValidatorHelper.fetchCsvTableResultByTableName(formulaResult, csvValidationFormula.getTableCode(), csvValidationResult,
						csvTableData);
			} else {
				CsvFormulaValidatorHelper.addTableNotFoundError(csvValidationFormula.getTableCode(), returnTableMapsSet, formulaResult,errorCodeLabelMap, errorCodeBusinessLabelMap);
			}

		}
		
		LOGGER.info(
				"validateProvidedDate --> Conditional for " + csvValidationFormula.getTableCode() + " validation Completed !!!");
	
	}

}
