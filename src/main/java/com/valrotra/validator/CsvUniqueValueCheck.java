/*
 * Checks one column of a CSV table for blank cells and for repeated values, and records each
 * offending cell in the formula result. validate finds the table by the formula's table code. For
 * each element whose error code has a label, it reads the element's formula as a column number and
 * walks the data rows. Non-blank cells go through uniqueValueCheck, which stores seen values in a
 * list that lasts for that element's whole column. Elements with findings are merged into the
 * formula result for the table, and a missing table or record is reported as a table-not-found
 * error.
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
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CsvUniqueValueCheck implements CsvFormulaValidator {

	public static final Logger LOGGER = LoggerFactory.getLogger(CsvUniqueValueCheck.class);

	@Override
	public void validate(CsvValidationFormula csvValidationFormula, CSVFileExtractorResult csvFileExtractorResult,
			CsvFormulaResult formulaResult, String jobProcessingId, Set<ReturnTableMap> returnTableMapsSet,
			Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap)
			throws CSVValidatorException {
		LOGGER.info("CsvUniqueValueCheck --> unique value validation Start !!!");
		CsvValidationResult csvValidationResult = new CsvValidationResult();
		csvValidationResult.setFormulaType(CsvFormulaType.UNIQUE_VALUE_CHECK.getFormulaType());
		List<CsvElement> elements = csvValidationFormula.getElement();
		String tableCode = csvValidationFormula.getTableCode();
		List<CsvElement> csvElements = new ArrayList<>();
		if (tableCode != null && csvFileExtractorResult.getCsvDataRecords().containsKey(tableCode)) {
			CSVDataRecord csvDataRecord = csvFileExtractorResult.getCsvDataRecords().get(tableCode);

			if (!CollectionUtils.isEmpty(elements)) {
				if (csvDataRecord != null) {
					for (CsvElement csvElement : elements) {
						// Clears data from any earlier pass, so an element with no findings
						// carries none.
						csvElement.setElementDataList(null);

						Boolean isErrorCodeExist = false;
						if (errorCodeLabelMap.containsKey(csvElement.getErrCode())) {
							isErrorCodeExist = true;
						}
						if (isErrorCodeExist) {
							LOGGER.info("CsvUniqueValueCheck --> Error code " + csvElement.getErrCode());
							List<CsvElementData> elementDatas = new ArrayList<>();
							List<String> listToCheck = new ArrayList<>();
							// A non-numeric formula throws NumberFormatException, which this
							// method does not catch.
							Integer cell = Integer.parseInt(csvElement.getFormula()); // must be a valid cell # as
																						// formula
							
							csvElement.setFormulaVals(errorCodeLabelMap.get(csvElement.getErrCode()));
							int reduceCount = CsvFormulaValidatorHelper.getReduceCount(csvValidationFormula);
							boolean isNullAllow = false;
							// Only the text "true", in any case, allows blanks; null or any other
							// value makes each blank cell an error.
							if(Boolean.TRUE.toString().equalsIgnoreCase(csvElement.getIsNullAllow())) {
								isNullAllow = true;
							}
							// Rows run from 1 to the total minus reduceCount, so a total of 10
							// with reduceCount 1 checks rows 1 to 9; cells are keyed "row_column",
							// such as "3_2".
							for (int row = 1; row <= csvDataRecord.getTotalRowCount() - reduceCount; row++) {
								if (StringUtils.isBlank(csvDataRecord.getTabularData().get(row + "_" + cell))) {
									if(!isNullAllow) {
										CsvFormulaValidatorHelper.updateErrorWarnCounter(
												CsvErrorType.getErrorType(csvElement.getErrType()), formulaResult);
										CsvElementData elementData = new CsvElementData();
										elementData.setElementInfo(row + "_" + cell);
										elementData.setElementValue(csvDataRecord.getTabularData().get(row + "_" + cell));
										elementDatas.add(elementData);
										LOGGER.info("CsvUniqueValueCheck -->  validation error - " + elementData);
									}
								} else {
									// A new listToCheck is made for each element, so values are
									// compared only within this element's column.
									if (!uniqueValueCheck(csvElement.getIsUniqueValueCheck(),
											csvDataRecord.getTabularData().get(row + "_" + cell), listToCheck, csvElement.getIsPairCheck(), csvElement.getSplitType())) {
										// need to check if value is not applicable then do not add to error
										if(!isNotApplicable(csvDataRecord.getTabularData().get(row + "_" + cell),csvElement.getFormulaTag())) {
											CsvFormulaValidatorHelper.updateErrorWarnCounter(
													CsvErrorType.getErrorType(csvElement.getErrType()), formulaResult);
											CsvElementData elementData = new CsvElementData();
											elementData.setElementInfo(row + "_" + cell);
											elementData.setElementValue(csvDataRecord.getTabularData().get(row + "_" + cell));
											elementDatas.add(elementData);
											LOGGER.info("CsvUniqueValueCheck --> validation error - " + elementData);
										}
									}
								}
							}
							if (!CollectionUtils.isEmpty(elementDatas)) {
								csvElement.setBusinessErrorCodeLabel(errorCodeBusinessLabelMap.get(csvElement.getErrCode()));
								csvElement.setElementDataList(elementDatas);
								csvElements.add(csvElement);
							}
						}
					} // for elements loop end
					// The result gets an element list only when at least one element has findings,
					// and that list gates the merge below.
					if (CollectionUtils.isNotEmpty(csvElements)) {
						csvValidationResult.setElement(csvElements);
					}
				} else {
					CsvFormulaValidatorHelper.addTableNotFoundError(tableCode, returnTableMapsSet, formulaResult, errorCodeLabelMap, errorCodeBusinessLabelMap);
				}
			} // element end isEmpty

			if (CollectionUtils.isNotEmpty(csvValidationResult.getElement())) {
				CsvFormulaValidatorHelper.fetchCsvTableResultByTableName(formulaResult, tableCode, csvValidationResult, csvDataRecord);
			}
		} else {
			CsvFormulaValidatorHelper.addTableNotFoundError(tableCode, returnTableMapsSet, formulaResult, errorCodeLabelMap, errorCodeBusinessLabelMap);
		}
		LOGGER.debug("CsvUniqueValueCheck -->  Result - " + csvValidationResult);
		LOGGER.info("CsvUniqueValueCheck -->  validation End !!!");
	}

	/**
	 * Returns false when the value fails. In unique mode a value fails if it is already stored.
	 * With pair check and a split type, it also fails if its reversed pair is stored; for example,
	 * "B - A" fails after "A - B". A value that passes is stored. In the other mode, only the
	 * first value is stored, and each later value passes only if it equals it, so "X", "X", "Y"
	 * flags "Y".
	 */
	private boolean uniqueValueCheck(String isUniqueValueCheck, String value, List<String> listToCheck, String isPairCheck, String splitType) {
		if (Boolean.TRUE.toString().equals(isUniqueValueCheck)) {
			if (listToCheck.size() == 0) {
				listToCheck.add(value);
				return true;
			} else {
				if (listToCheck.contains(value))
					return false;
				else {
					// The reversed form is rebuilt with single spaces around the splitter. It
					// matches only stored values written in that exact layout.
					if(StringUtils.isNotBlank(isPairCheck) && isPairCheck.equals(Boolean.TRUE.toString())) {
						if (StringUtils.isNotBlank(splitType)) {
							// a pair already seen in reversed order counts as a duplicate
							String reversePair = reverseBySplitter(value, splitType);
							if (StringUtils.isNotBlank(reversePair)) {
								if (listToCheck.contains(reversePair))
									return false;
							}
						} 
					}
					listToCheck.add(value);
					return true;
				}
			}

		} else {
			if (listToCheck.size() == 0) {
				listToCheck.add(value);
				return true;
			} else {
				if (listToCheck.contains(value))
					return true;
				else
					return false;
			}
		}
	}
	
	private String reverseBySplitter(String value, String splitType) {
		// String.split treats splitType as a regular expression. Only values with exactly two
		// parts are reversed; any other value returns null, and the reversed-pair lookup is
		// skipped.
		if (value.split(splitType).length == 2) {
			String[] valArr = new String[value.split(splitType).length];
			valArr[0] = value.split(splitType)[0];
			valArr[1] = value.split(splitType)[1];

			String val1 = "";
			String val2 = "";

			if (org.apache.commons.lang3.StringUtils.isNotBlank(valArr[0])) {
				val1 = valArr[0].trim();
			}
			if (org.apache.commons.lang3.StringUtils.isNotBlank(valArr[1])) {
				val2 = valArr[1].trim();
			}
			// With splitter "-", the value " A - B" gives "B - A".
			return val2 + " " + splitType + " " + val1;
		}
		return null;
	}
	
	/**
	 * Splits the tags on a literal pipe and compares trimmed text, so tags "N/A|NA" match the
	 * value " NA ".
	 */
	private boolean isNotApplicable(String value, String formulaTag) {
		if(StringUtils.isNotBlank(formulaTag)) {
			String[] formulaTagArr = formulaTag.split("\\|");
			for (String formula : formulaTagArr) {
				if(formula.trim().equals(value.trim())) {
					return true;
				}
			}
		}
		return false;
	}

}
