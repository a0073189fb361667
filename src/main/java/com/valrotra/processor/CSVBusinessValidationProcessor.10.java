package com.valrotra.processor;

import com.valrotra.bean.EvaluationEngineException;
import com.valrotra.bean.EvaluationEngineJson;
import com.valrotra.bean.FormulaView;
import com.valrotra.bsr1bsr7.bean.Bsr7DataInputModel;
import com.valrotra.bsr1bsr7.bean.BusinessData;
import com.valrotra.bsr1bsr7.bean.ErrorDetails;
import com.valrotra.bsr1bsr7.bean.Formula;
import com.valrotra.bsr1bsr7.bean.HeaderDetail;
import com.valrotra.evaluator.core.EvaluationFactory;
import com.valrotra.evaluator.core.EvaluatorEngine;
import com.valrotra.util.CommonConstants;
import com.valrotra.util.exceptions.CSVValidatorErrorConstants;
import com.valrotra.util.exceptions.CSVValidatorException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * Validates the data rows of a card return CSV against per-field rules. Formula checks are
 * evaluated in batches while the amount total builds up, and the totals are then compared with the
 * header values.
 */
public class CSVBusinessValidationProcessor {

	public static final Logger LOGGER = LoggerFactory.getLogger(CSVBusinessValidationProcessor.class);

	EvaluatorEngine eval = EvaluationFactory.getDefaultInstance();

	private BigDecimal totalAmountInDecimal;

	/**
	 * This Method is used to validate Card return
	 */
	public List<ErrorDetails> validateCardReturns(String csvFilePath,
			Bsr7DataInputModel bsr7DataInputModel, Map<String, String> errorCodeMessageLabelMap,
			Map<String, String> errorCodeBusinessLabelMap, Integer recordsToProcess,
			Map<Integer, HeaderDetail> headerData) throws CSVValidatorException {
		LOGGER.info("validation of card return data is started ----->" + bsr7DataInputModel.getReturnCode());
		AtomicInteger rowCount = new AtomicInteger(0);

		// Total Amount for all Card Return
		totalAmountInDecimal = new BigDecimal(0);

		List<ErrorDetails> violationList = new ArrayList<>();

		Map<Integer, BusinessData> dataValidateDetail = bsr7DataInputModel.getDataValidateDetail();

		EvaluationEngineJson evaluationEngine = new EvaluationEngineJson();

		try (Stream<String> stream = Files.lines(Paths.get(csvFilePath))) {

			// Lines starting with the return code are header lines. They are neither validated nor
			// counted, so rowCount numbers data rows from 1.
			stream.filter(x -> !x.startsWith(bsr7DataInputModel.getReturnCode())).forEach(x -> {
				rowCount.incrementAndGet();
				// The limit of -1 keeps trailing empty columns, so "a,b,," gives 4 columns rather
				// than 2. The row still matches the expected length, and its blank cells are
				// checked. The separator is treated as a regular expression.
				String[] columns = x.split(bsr7DataInputModel.getSpliterType(), -1);
				// Once more than recordsToProcess violations exist, later rows are still counted
				// but no longer validated. Because the test is <=, the list can reach
				// recordsToProcess + 1 before this stops.
				if (violationList.size() <= recordsToProcess) {
					// A row of any other length gets one row-length error, and none of its cells
					// are checked.
					if (columns.length == bsr7DataInputModel.getRowDataLengthMax().getMaxLength().intValue()) {
						dataValidateDetail.entrySet().stream().forEach(f -> {

							String cellValue = columns[f.getValue().getFieldPosition().intValue()];
							String cellCode = f.getValue().getCellCode();
							System.out.println(cellCode);
							List<Formula> formulaList = f.getValue().getFormula();

							if (StringUtils.isNotBlank(f.getValue().getReferrenceFieldPosition())
									&& StringUtils.isNotBlank(cellValue)) {
								// The reference position holds a column index and an inner index,
								// joined by TILDA. The column's value picks an entry in
								// mastersRelationMap, and the inner index picks the part of that
								// entry to use. A missing second part throws, which ends as a
								// technical error.
								String referrenceField = f.getValue().getReferrenceFieldPosition()
										.split(CommonConstants.TILDA.getConstantVal())[0];
								String innerField = f.getValue().getReferrenceFieldPosition()
										.split(CommonConstants.TILDA.getConstantVal())[1];

								if (StringUtils.isNotBlank(columns[Integer.parseInt(referrenceField)])) {
									String recordTypeMap = (String) bsr7DataInputModel.getMastersRelationMap()
											.get(columns[Integer.parseInt(referrenceField)]);
									if (StringUtils.isNotBlank(recordTypeMap)) {
										String CodeToCheckExpression = recordTypeMap
												.split(CommonConstants.TILDA.getConstantVal())[Integer
														.parseInt(innerField)];

										// The selected part is "comparisonType" HYPHEN "code".
										// With EQUAL, a cell that differs from the code (trimmed,
										// case-insensitive) is an error. With NOTEQUAL, a cell
										// that matches the code is an error.
										String comparisonType = CodeToCheckExpression
												.split(CommonConstants.HYPHEN.getConstantVal())[0];
										String CodeToCheck = CodeToCheckExpression
												.split(CommonConstants.HYPHEN.getConstantVal())[1];
										if (StringUtils.isNotBlank(CodeToCheck)) {
											if (comparisonType.equals(CommonConstants.EQUAL.getConstantVal())
													&& !cellValue.trim().equalsIgnoreCase(CodeToCheck)) {

												Map<String, Object> evalMap = new HashMap<>();
												// The key is the cell code without its first
												// character.
												evalMap.put(f.getValue().getCellCode()
														.substring(1, f.getValue().getCellCode().length()),
														cellValue.trim());

												// The shared template maps are rewritten for this
												// one error and put back after prepareErrorReport.
												// That order matters: the report must read the
												// filled-in text, and the next row must find the
												// untouched template. computeIfPresent does nothing
												// when the error code has no entry.
												String val = errorCodeBusinessLabelMap
														.get(bsr7DataInputModel.getCustomValidationErrorCode());
												errorCodeBusinessLabelMap.computeIfPresent(
														bsr7DataInputModel.getCustomValidationErrorCode(),
														(k, v) -> {
															return val.replace("#", cellCode);
														});
												String valu = errorCodeMessageLabelMap
														.get(bsr7DataInputModel.getCustomValidationErrorCode());

												// Only a message template that holds all three of #,
												// * and % is filled in. # becomes the cell code
												// without its '#', * becomes the expected phrase,
												// and % becomes the value of the reference column.
												// Any other cell code leaves the message as it is.
												if (errorCodeMessageLabelMap
														.get(bsr7DataInputModel.getCustomValidationErrorCode())
														.contains("#")
														&& errorCodeMessageLabelMap
																.get(bsr7DataInputModel
																		.getCustomValidationErrorCode())
																.contains("*")
														&& errorCodeMessageLabelMap
																.get(bsr7DataInputModel
																		.getCustomValidationErrorCode())
																.contains("%")) {

													if (cellCode.equalsIgnoreCase("#Country_Code")) {
														errorCodeMessageLabelMap.computeIfPresent(
																bsr7DataInputModel.getCustomValidationErrorCode(),
																(k, v) -> {
																	String updatedValue = v
																			.replace("#",
																					cellCode.replace("#",
																							""))
																			.replace("*", "should be IN")
																			.replace("%",
																					columns[Integer
																							.parseInt(
																									referrenceField)]);
																	return updatedValue;
																});
													} else if (cellCode.equalsIgnoreCase("#Currency_Code")) {
														errorCodeMessageLabelMap.computeIfPresent(
																bsr7DataInputModel.getCustomValidationErrorCode(),
																(k, v) -> {
																	String updatedValue = v
																			.replace("#",
																					cellCode.replace("#",
																							""))
																			.replace("*", "should be INR")
																			.replace("%",
																					columns[Integer
																							.parseInt(
																									referrenceField)]);
																	return updatedValue;
																});
													} else if (cellCode
															.equalsIgnoreCase("#Merchant_Country_Code")) {
														errorCodeMessageLabelMap.computeIfPresent(
																bsr7DataInputModel.getCustomValidationErrorCode(),
																(k, v) -> {
																	String updatedValue = v
																			.replace("#",
																					cellCode.replace("#",
																							""))
																			.replace("*", "should be IN")
																			.replace("%",
																					columns[Integer
																							.parseInt(
																									referrenceField)]);
																	return updatedValue;
																});
													}

												}
												prepareErrorReport(false, rowCount.get(),
														bsr7DataInputModel.getCustomValidationErrorCode(),
														errorCodeMessageLabelMap, errorCodeBusinessLabelMap,
														bsr7DataInputModel.getHeaderValueValidatorMap(), violationList,
														evalMap);
												errorCodeBusinessLabelMap.computeIfPresent(
														bsr7DataInputModel.getCustomValidationErrorCode(),
														(k, v) -> {
															return val;
														});
												errorCodeMessageLabelMap.computeIfPresent(
														bsr7DataInputModel.getCustomValidationErrorCode(),
														(k, v) -> {
															return valu;
														});
											}
											if (comparisonType.equals(CommonConstants.NOTEQUAL.getConstantVal())
													&& cellValue.trim().equalsIgnoreCase(CodeToCheck)) {
												Map<String, Object> evalMap = new HashMap<>();
												evalMap.put(f.getValue().getCellCode()
														.substring(1, f.getValue().getCellCode().length()),
														cellValue.trim());
												String val = errorCodeBusinessLabelMap
														.get(bsr7DataInputModel.getCustomValidationErrorCode());
												errorCodeBusinessLabelMap.computeIfPresent(
														bsr7DataInputModel.getCustomValidationErrorCode(),
														(k, v) -> {
															return val.replace(
																	CommonConstants.HASH.getConstantVal(), cellCode);
														});
												String valu = errorCodeMessageLabelMap
														.get(bsr7DataInputModel.getCustomValidationErrorCode());

												if (errorCodeMessageLabelMap
														.get(bsr7DataInputModel.getCustomValidationErrorCode())
														.contains("#")
														&& errorCodeMessageLabelMap
																.get(bsr7DataInputModel
																		.getCustomValidationErrorCode())
																.contains("*")
														&& errorCodeMessageLabelMap
																.get(bsr7DataInputModel
																		.getCustomValidationErrorCode())
																.contains("%")) {

													if (cellCode.equalsIgnoreCase("#Country_Code")) {
														errorCodeMessageLabelMap.computeIfPresent(
																bsr7DataInputModel.getCustomValidationErrorCode(),
																(k, v) -> {
																	String updatedValue = v
																			.replace("#",
																					cellCode.replace("#",
																							""))
																			.replace("*", "should not be IN")
																			.replace("%",
																					columns[Integer
																							.parseInt(
																									referrenceField)]);
																	return updatedValue;
																});
													} else if (cellCode.equalsIgnoreCase("#Currency_Code")) {
														errorCodeMessageLabelMap.computeIfPresent(
																bsr7DataInputModel.getCustomValidationErrorCode(),
																(k, v) -> {
																	String updatedValue = v
																			.replace("#",
																					cellCode.replace("#",
																							""))
																			.replace("*", "should not be INR")
																			.replace("%",
																					columns[Integer
																							.parseInt(
																									referrenceField)]);
																	return updatedValue;
																});
													} else if (cellCode
															.equalsIgnoreCase("#Merchant_Country_Code")) {
														errorCodeMessageLabelMap.computeIfPresent(
																bsr7DataInputModel.getCustomValidationErrorCode(),
																(k, v) -> {
																	String updatedValue = v
																			.replace("#",
																					cellCode.replace("#",
																							""))
																			.replace("*", "should not be IN")
																			.replace("%",
																					columns[Integer
																							.parseInt(
																									referrenceField)]);
																	return updatedValue;
																});
													}

												}

												prepareErrorReport(false, rowCount.get(),
														bsr7DataInputModel.getCustomValidationErrorCode(),
														errorCodeMessageLabelMap, errorCodeBusinessLabelMap,
														bsr7DataInputModel.getHeaderValueValidatorMap(), violationList,
														evalMap);
												errorCodeBusinessLabelMap.computeIfPresent(
														bsr7DataInputModel.getCustomValidationErrorCode(),
														(k, v) -> {
															return val;
														});
												errorCodeMessageLabelMap.computeIfPresent(
														bsr7DataInputModel.getCustomValidationErrorCode(),
														(k, v) -> {
															return valu;
														});
											}
										}
									}
								}
							}
							// Formulas run only for non-blank cells. A blank cell gives an error
							// only when its field does not allow null.
							if (StringUtils.isNotBlank(cellValue)) {
								List<FormulaView> formulaListNew2 = getFormulaListNew(cellCode, cellValue.trim(),
										String.valueOf(rowCount.get()), formulaList, x, null, headerData);
								evaluationEngine.getFormulaView().addAll(formulaListNew2);

							} else {

								if (!f.getValue().isNullAllow()) {
									Map<String, Object> evalMap = new HashMap<>();
									evalMap.put(f.getValue().getCellCode()
											.substring(1, f.getValue().getCellCode().length()), "");
									prepareErrorReport(false, rowCount.get(),
											bsr7DataInputModel.getErrorCodeIfValueIsNull(), errorCodeMessageLabelMap,
											errorCodeBusinessLabelMap, bsr7DataInputModel.getHeaderValueValidatorMap(),
											violationList, evalMap);
								}
							}
						});
						// Queued formulas are evaluated and cleared once every recordsToProcess
						// rows. This keeps the pending list bounded. The count includes rows of
						// the wrong length, but this check only runs for rows of the right length.
						// If a boundary lands on a bad row, that batch carries over into the next
						// one. A recordsToProcess of zero throws here and ends as a technical
						// error.
						if (rowCount.get() % recordsToProcess == 0) {
							try {
								eval.evaluate(evaluationEngine);
							} catch (EvaluationEngineException e2) {
								e2.printStackTrace();
							}
							evaluationEngine.getFormulaView().stream().forEach(s -> {
								if (!s.getEvaluationResult()) {
									ErrorDetails error = prepareErrorNewImplementation(s, errorCodeMessageLabelMap,
											errorCodeBusinessLabelMap,
											bsr7DataInputModel.getHeaderValueValidatorMap(), s.getIsCustomEquation());
									violationList.add(error);
								}
								// Only AMOUNT formulas that passed add to the total. The last
								// value in the map is used, so one entry is expected, and it must
								// be a String that BigDecimal can parse. An empty map yields ""
								// and throws.
								if (s.getFormula().equals(CommonConstants.AMOUNT.getConstantVal())
										&& s.getEvaluationResult()) {
									Map<String, Object> evaluationValue = s.getEvaluationValueMap();
									String cellValues = "";
									for (Map.Entry<String, Object> evaluationValueMap : evaluationValue.entrySet()) {
										cellValues = (String) evaluationValueMap.getValue();
									}
									totalAmountInDecimal = totalAmountInDecimal.add(new BigDecimal(cellValues.trim()));
								}

							});
							List<FormulaView> formulaListNew1 = new ArrayList<>();
							// The list is replaced so these views are not evaluated or counted a
							// second time.
							evaluationEngine.setFormulaView(formulaListNew1);
						}
					} else {
						prepareErrorReport(false, rowCount.get(), bsr7DataInputModel.getRowDataLengthMax().getErrorCode(),
								errorCodeMessageLabelMap, errorCodeBusinessLabelMap,
								bsr7DataInputModel.getHeaderValueValidatorMap(), violationList, null);
					}

				}
			});
			LOGGER.info("processing remaining records "+evaluationEngine.getFormulaView().size());
			// Process remaining records if any
			if (!CollectionUtils.isEmpty(evaluationEngine.getFormulaView())) {
				eval.evaluate(evaluationEngine);
				evaluationEngine.getFormulaView().stream().forEach(s -> {
					if (!s.getEvaluationResult()) {
						ErrorDetails error = prepareErrorNewImplementation(s, errorCodeMessageLabelMap,
								errorCodeBusinessLabelMap, bsr7DataInputModel.getHeaderValueValidatorMap(),
								s.getIsCustomEquation());
						violationList.add(error);
					}
					if (s.getFormula().equals(CommonConstants.AMOUNT.getConstantVal()) && s.getEvaluationResult()) {
						Map<String, Object> evaluationValue = s.getEvaluationValueMap();
						String cellValues = "";
						for (Map.Entry<String, Object> evaluationValueMap : evaluationValue.entrySet()) {
							cellValues = (String) evaluationValueMap.getValue();
						}
						totalAmountInDecimal = totalAmountInDecimal.add(new BigDecimal(cellValues.trim()));
					}

				});
				List<FormulaView> formulaListNew1 = new ArrayList<>();
				evaluationEngine.setFormulaView(formulaListNew1);
			}

			// total amount and row count match
			Map<String, Formula> headerValueValidator = bsr7DataInputModel.getHeaderValueValidatorMap();

			LOGGER.info("header data total amount and row count match start---- >");

			// Header checks run only after every row, so the total amount is complete. The row
			// count includes every non-header row: malformed rows, and rows skipped after the
			// violation limit.
			for (Map.Entry<String, Formula> map : headerValueValidator.entrySet()) {
				List<FormulaView> formulaListNew = getFormulaListForHeaderValueValidation(map.getValue(),
						totalAmountInDecimal, rowCount.get());
				evaluationEngine.getFormulaView().addAll(formulaListNew);
			}

			eval.evaluate(evaluationEngine);
			evaluationEngine.getFormulaView().stream().forEach(s -> {
				if (!s.getEvaluationResult()) {
					ErrorDetails error = prepareErrorNewImplementation(s, errorCodeMessageLabelMap,
							errorCodeBusinessLabelMap, headerValueValidator, false);
					violationList.add(error);
					LOGGER.info("violationList ---- >" + violationList.size());
				}
			});

			LOGGER.info("header data total amount and row count match completed---- >");

		} catch (Exception e) {
			LOGGER.error("Exception occoured in validate card return " + e);
			throw new CSVValidatorException(CSVValidatorErrorConstants.TECHNICAL_ERROR.getCsvErrorCode(),
					CSVValidatorErrorConstants.TECHNICAL_ERROR.getCsvErrorMsg());

		}
		LOGGER.info("validation of card return data is End ----->");
		return violationList;
	}
}
