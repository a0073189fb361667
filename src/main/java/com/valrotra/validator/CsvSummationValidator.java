/*
 * Checks summation formulas against one table of an extracted CSV file and records each failing
 * row as an error on the formula result. For each formula element whose error code has a label,
 * the formula is first filled in from any other tables named in its formula tag: placeholders
 * become row counts, and referenced cells or column totals are gathered into a header~value map.
 * The rows of the main table, or one fixed row, are then evaluated through
 * CsvSummationValidatorHelper, and failures are counted and attached to the element. Elements with
 * errors form the validation result handed to CsvFormulaValidatorHelper; a missing table is
 * reported as table-not-found instead.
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
import com.valrotra.helper.CsvSummationValidatorHelper;
import com.valrotra.util.CsvErrorType;
import com.valrotra.util.CsvFormulaType;
import com.valrotra.util.exceptions.CSVValidatorException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CsvSummationValidator implements CsvFormulaValidator {

	public static final Logger LOGGER = LoggerFactory.getLogger(CsvSummationValidator.class);

	/**
	 * Works on the elements of csvValidationFormula in place: the label, condition tag, business
	 * label and error rows are set on the same CsvElement objects that end up in the result.
	 */
	@Override
	public void validate(CsvValidationFormula csvValidationFormula, CSVFileExtractorResult csvFileExtractorResult,
			CsvFormulaResult formulaResult, String jobProcessingId, Set<ReturnTableMap> returnTableMapsSet,
			Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap)
			throws CSVValidatorException {

		LOGGER.info("CsvSummationValidator --> Summation validation Start !!!");

		// validation result
		CsvValidationResult csvValidationResult = new CsvValidationResult();
		csvValidationResult.setFormulaType(CsvFormulaType.SUMMATION.getFormulaType());

		List<CsvElement> elements = csvValidationFormula.getElement();
		String tableCode = csvValidationFormula.getTableCode();
		List<CsvElement> csvElements = new ArrayList<>();

		// A null tableCode or one absent from the extracted records goes to the table-not-found
		// branch at the end; a key present with a null record is handled separately inside.
		if (tableCode != null && csvFileExtractorResult.getCsvDataRecords().containsKey(tableCode)) {
			CSVDataRecord csvDataRecord = csvFileExtractorResult.getCsvDataRecords().get(tableCode);

			// A null or empty element list produces neither errors nor a table-not-found entry.
			if (!CollectionUtils.isEmpty(elements)) {
				if (csvDataRecord != null) {
					for (CsvElement csvElement : elements) {

						// check whether error code present for given tableCode or not
						Boolean isErrorCodeExist = false;
						// The label is copied into formulaVals before validating; elements whose
						// error code has no label are skipped with only a log line.
						if (errorCodeLabelMap.containsKey(csvElement.getErrCode())) {
							csvElement.setFormulaVals(errorCodeLabelMap.get(csvElement.getErrCode()));
							isErrorCodeExist = true;
						}

						if (isErrorCodeExist) {

							List<CsvElementData> elementDatas = new ArrayList<>();
							LOGGER.info("CsvSummationValidator --> Error code " + csvElement.getErrCode());
							// reduceCount is subtracted from the main table's row count in the row
							// loops below, so that many last rows are not validated.
							int reduceCount = CsvFormulaValidatorHelper.getReduceCount(csvValidationFormula);

							// formula with its placeholders replaced by actual values
							StringBuilder formulaWithValue = new StringBuilder();
							// value of the referenced cell in the other table
							String columnValue = null;
							// to get summation columnValue column header value
							String headerValue = null;
							// conditionTags for cross table validation
							String conditionTags = null;
							boolean isTableFormula = false;
							boolean isValidationOnRowPosition = false;
							boolean isAllTableReported = true;
							// to retain corresponding column header and his columnValue for summation
							// checking.
							Map<String, String> otherTableData = new HashMap<>();

							// The formula tag lists, comma-separated, the other tables the formula
							// reads; the condition tag lists cells of those tables, each starting
							// with its table code.
							if (!StringUtils.isBlank(csvElement.getFormulaTag())) {
								isTableFormula = true;
								String[] formulaTagArray = csvElement.getFormulaTag().split(",");
								String[] conditionTagArray = csvElement.getConditionTag().split(",");

								// check that every referenced table is reported
								for (String tCode : formulaTagArray) {
									// One unreported table skips this element; later elements
									// are still validated.
									if (csvFileExtractorResult.getCsvDataRecords().get(tCode.trim()) == null) {
										isAllTableReported = false;
										break;
									}
								}
								// skip this element if any table code is not present in csvFileExtractorResult.
								if (!isAllTableReported)
									continue;

								// Each condition tag is paired with the table code it starts with,
								// and its marker (?, !, ^ or none) picks how its value is found;
								// order matters because ? and ^ tags rebuild formulaWithValue from
								// the previous result.
								for (String tCode : formulaTagArray) {
									for (String cTag : conditionTagArray) {
										if (cTag.contains(tCode) && cTag.startsWith(tCode)) {
											if (cTag.contains("?")) {
												// Each tag goes on from the formula the earlier tags filled.
												String formula = formulaWithValue.length() > 0 ? formulaWithValue.toString() : csvElement.getFormula();
												formulaWithValue.setLength(0);
												// Tokens are split on whitespace and rejoined with
												// one leading space each, so the formula's spacing
												// is normalised.
												StringTokenizer stringTokenizer = new StringTokenizer(formula);
												while (stringTokenizer.hasMoreElements()) {
													String tokenVal = null;
													String token = (String) stringTokenizer.nextElement();
													// A two-part token starting with ? refers to the
													// main table's last row, not the other table's: with
													// 10 rows, ?_3 becomes 10_3 and ?-1_3 becomes 9_3.
													if (StringUtils.isNotBlank(token) && token.contains("_")
															&& token.startsWith("?") && token.split("_").length == 2) {

														CSVDataRecord csvDataRecordToGetRowCount = csvFileExtractorResult
																.getCsvDataRecords().get(tableCode);
														Long rowCount = csvDataRecordToGetRowCount.getTotalRowCount();

														if (token.startsWith("?-")) {
															rowCount = rowCount - 1;
															tokenVal = token.replace("?-1", rowCount.toString());
														} else {
															tokenVal = token.replace("?", rowCount.toString());
														}
													} else if (StringUtils.isNotBlank(token) && token.contains("_")
															&& token.startsWith("$") && token.contains("?")
															&& token.split("_").length == 3 && token.equals("$" + cTag)) {

														// A three-part token equal to $ plus this condition
														// tag reads the other table's last row: with table F
														// of 4 rows, $F_?_2 becomes $F_4_2 and cTag becomes
														// F_4_2, so the lookups below and the stored
														// condition tag use the resolved row.
														CSVDataRecord csvDataRecordToGetRowCount = csvFileExtractorResult
																.getCsvDataRecords()
																.get(cTag.split("_")[0]);
														Long rowCount = csvDataRecordToGetRowCount.getTotalRowCount();

														tokenVal = token.replace("?", rowCount.toString());
														// replacing ? with the row count of the other table
														cTag = cTag.replace("?", rowCount.toString());
														csvElement.setConditionTag(cTag);
													} else {
														tokenVal = token;
													}
													formulaWithValue.append(" " + tokenVal);
												}

												// The cell key is cTag without its table prefix,
												// e.g. F_4_2 gives 4_2.
												columnValue = csvFileExtractorResult.getCsvDataRecords().get(tCode.trim())
														.getTabularData()
														.get(cTag.replace(tCode + "_", ""));
												// to get summation columnValue column header value--eg: F_1_2 --> 1_2
												headerValue = csvFileExtractorResult.getCsvDataRecords().get(tCode.trim())
														.getHeaderData()
														.get("1_" + cTag.split("_")[2]);
												otherTableData.put(cTag, headerValue + "~" + columnValue);

											}
											// condition tag with ! sign
											else if (cTag.contains("!")) {
												// ! expands over the rows of the main table less
												// reduceCount, not over the other table's rows: with
												// 3 rows, F_!_2 yields F_1_2, F_2_2 and F_3_2, each
												// stored with its header and value.
												String originalCTag = cTag;
												for (int row = 1; row <= csvDataRecord.getTotalRowCount()
														- reduceCount; row++) {
													cTag = originalCTag;
													// replacing row count to row number ! --> (row number)
													cTag = originalCTag.replace("!", String.valueOf(row));
													// conditionTags is declared per element and not
													// reset between tags, so each ! tag's expansions
													// follow those of earlier ! tags, and the whole
													// string replaces the element's condition tag.
													conditionTags = conditionTags + "," + cTag;
													columnValue = csvFileExtractorResult.getCsvDataRecords().get(tCode.trim())
															.getTabularData().get(cTag.replace(tCode + "_", ""));
													// to get summation columnValue column header value--eg: F_1_2 --> 1_2
													headerValue = csvFileExtractorResult.getCsvDataRecords().get(tCode.trim())
															.getHeaderData()
															.get("1_" + cTag.split("_")[2]);
													otherTableData.put(cTag, headerValue + "~" + columnValue);
												}
												csvElement.setConditionTag(conditionTags);
											}
											// condition tag with ^ sign: sum of all parsable values of the column
											// in the other table
											else if (cTag.contains("^")) {
												String formula = formulaWithValue.length() > 0 ? formulaWithValue.toString() : csvElement.getFormula();
												formulaWithValue.setLength(0);
												// Sums every parsable cell of the referenced column
												// over all rows of the other table, ignoring
												// reduceCount; blank cells are skipped and other
												// text is collected, e.g. 2, 3.5, x and an empty
												// cell give columnValue 5.5 and nonParsableNumber "x
												// + ", with later texts put in front.
												double cellTotal = 0;
												String nonParsableNumber = "";
												StringTokenizer stringTokenizer = new StringTokenizer(formula);
												while (stringTokenizer.hasMoreElements()) {
													String tokenVal = null;
													String token = (String) stringTokenizer.nextElement();
													if (StringUtils.isNotBlank(token) && token.contains("_")
															&& token.startsWith("$") && token.contains("^")
															&& token.split("_").length == 3 && token.equals("$" + cTag)) {

														CSVDataRecord csvDataRecordForAnotherTable = csvFileExtractorResult
																.getCsvDataRecords()
																.get(cTag.split("_")[0]);
														// The column number is the token's third part, e.g.
														// $F_^_4 reads column 4; the token itself stays
														// unchanged in the formula.
														int cell = Integer.parseInt(token.split("_")[2]);
														for (int row = 1; row <= csvDataRecordForAnotherTable
																.getTotalRowCount(); row++) {
															if (NumberUtils.isParsable(
																	csvDataRecordForAnotherTable.getTabularData().get(row + "_" + cell))) {
																String cellValue = csvDataRecordForAnotherTable
																		.getTabularData().get(row + "_" + cell);
																if (!StringUtils.isBlank(cellValue)) {
																	cellTotal += new Double(cellValue);
																}
															} else {
																if (StringUtils.isNotBlank(
																		csvDataRecordForAnotherTable.getTabularData().get(
																				row + "_" + cell))) {

																	nonParsableNumber = csvDataRecordForAnotherTable
																			.getTabularData().get(
																					row + "_" + cell)
																			+ " + "
																			+ nonParsableNumber;
																	LOGGER.debug(
																			"not a numver --> summation Child total validation error occured for data - "
																					+ csvDataRecordForAnotherTable
																							.getTabularData()
																							.get(row + "_"
																									+ cell));
																}
															}
														}
														tokenVal = token;
													} else {
														tokenVal = token;
													}
													formulaWithValue.append(" " + tokenVal);
												}
												columnValue = String.valueOf(cellTotal);
												headerValue = csvFileExtractorResult.getCsvDataRecords().get(tCode.trim())
														.getHeaderData().get("1_"
																+ cTag.split("_")[2]);
												otherTableData.put(cTag, headerValue + "~" + columnValue);
												// This key is shared, so each ^ condition adds its
												// non-parsable values to the earlier ones'.
												otherTableData.put("NonParsable",
														nonParsableNumber + StringUtils.defaultString(otherTableData.get("NonParsable")));

											}
											// normal table stitching
											else {
												// to get summation columnValue
												columnValue = csvFileExtractorResult.getCsvDataRecords().get(tCode.trim())
														.getTabularData()
														.get(cTag.replace(tCode + "_", ""));
												// to get summation columnValue column header value--eg: F_1_2 --> 1_2
												headerValue = csvFileExtractorResult.getCsvDataRecords().get(tCode.trim())
														.getHeaderData()
														.get("1_"
																+ cTag.split("_")[2]);
												otherTableData.put(cTag, headerValue + "~" + columnValue);
											}
										}
									}
								}
							}

							int rowPosition = 0;
							// The first token shaped "a_b" with a numeric a (not "#..." or "$table_c") fixes the row
							// to a; e.g. "5_2 = 5_3 + 5_4" validates row 5.
							if (StringUtils.isNotBlank(csvElement.getIsValidationOnParticularRow())
									&& csvElement.getIsValidationOnParticularRow().equals(Boolean.TRUE.toString())) {

								// The flag is passed to the helper even when no token fixes a row;
								// rowPosition then stays 0 and all rows are evaluated.
								isValidationOnRowPosition = Boolean.TRUE;
								StringTokenizer stringTokenizer = new StringTokenizer(
										formulaWithValue.toString().length() > 0 ? formulaWithValue.toString()
												: csvElement.getFormula());
								while (stringTokenizer.hasMoreElements()) {

									String token = (String) stringTokenizer.nextElement();
									if (StringUtils.isNotBlank(token) && token.contains("_") && !token.startsWith("#")
											&& token.split("_").length == 2 && StringUtils.isNumeric(token.split("_")[0])) {
										rowPosition = Integer.parseInt(
												token.split("_")[0]);
										break;
									}
								}
							}

							// The bound is checked before rowPosition replaces row, so a fixed row
							// is evaluated only when the table has at least one row left after
							// reduceCount.
							for (int row = 1; row <= csvDataRecord.getTotalRowCount() - reduceCount; row++) {

								// A new map per row, handed to the helper and attached to that
								// row's error record on failure, so each record carries only its
								// own row's entries in insertion order.
								Map<String, String> relativeField = new LinkedHashMap<>();

								// record to validate
								if (rowPosition != 0) {
									row = rowPosition;
								}

								// The filled formula is used when a ? or ^ tag rebuilt it,
								// otherwise the element's own formula; it is evaluated against the
								// main table's cells for this row together with otherTableData.
								boolean resultFlag = CsvSummationValidatorHelper.getFormulaResult(
										formulaWithValue.toString().length() > 0 ? formulaWithValue.toString()
												: csvElement.getFormula(),
										csvDataRecord.getTabularData(), csvElement.getFormulaRounding(), row,
										relativeField, isTableFormula, isValidationOnRowPosition, otherTableData);

								// error has occured
								if (!resultFlag) {
									// Each failing row adds one to the error or warning counter
									// chosen by the element's error type and one entry whose info
									// is the row number alone.
									CsvFormulaValidatorHelper.updateErrorWarnCounter(
											CsvErrorType.getErrorType(csvElement.getErrType()), formulaResult);

									CsvElementData elementData = new CsvElementData();
									elementData.setElementInfo(String.valueOf(row));

									elementData.setRelativeField(relativeField);

									elementDatas.add(elementData);

									LOGGER.debug(
											"CsvSummationValidator --> Summation validation error occured for data - "
													+ elementData);
								}

								// A fixed row is checked once; when isRowPositionCheck is "true",
								// only the first evaluated row is checked.
								if (rowPosition != 0 || StringUtils.isNotBlank(csvElement.getIsRowPositionCheck()) && csvElement.getIsRowPositionCheck()
										.equals(Boolean.TRUE.toString())) {
									break;
								}
							}

							// Only elements with at least one failing row reach the result, and
							// they get their business label here.
							if (!CollectionUtils.isEmpty(elementDatas)) {
								csvElement.setBusinessErrorCodeLabel(errorCodeBusinessLabelMap.get(csvElement.getErrCode()));
								csvElement.setElementDataList(elementDatas);
								csvElements.add(csvElement);
							}
						} else {
							LOGGER.info("CsvSummationValidator --> Error code not present" + csvElement.getErrCode());
						}
					}
					if (CollectionUtils.isNotEmpty(csvElements)) {
						csvValidationResult.setElement(csvElements);
					}
				} else {
					// A key present but mapped to a null record is reported like a missing table.
					CsvFormulaValidatorHelper.addTableNotFoundError(tableCode, returnTableMapsSet, formulaResult,
							errorCodeLabelMap, errorCodeBusinessLabelMap);
				}
			}
			// adding table set
			if (CollectionUtils.isNotEmpty(csvValidationResult.getElement())) {
				// Called only when some element failed; a formula that passes on every row adds
				// nothing here.
				CsvFormulaValidatorHelper.fetchCsvTableResultByTableName(formulaResult, tableCode, csvValidationResult,
						csvDataRecord);
			}
		} else {
			// Reached when tableCode is null or not among the extracted records.
			CsvFormulaValidatorHelper.addTableNotFoundError(tableCode, returnTableMapsSet, formulaResult,
					errorCodeLabelMap, errorCodeBusinessLabelMap);
		}

		LOGGER.debug("CsvSummationValidator --> Formula validation Result - " + csvValidationResult);
		LOGGER.info("CsvSummationValidator --> Summation validation End !!!");
	}
}
