package com.valrotra.processor;
import com.valrotra.bean.EvaluationEngineException;
import com.valrotra.bean.EvaluationEngineJson;
import com.valrotra.bean.FormulaView;
import com.valrotra.bsr1bsr7.bean.Bsr2RowDetails;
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
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

public class CSVBusinessValidationProcessor {

	/** The Constant LOGGER. */
	public static final Logger LOGGER = LoggerFactory.getLogger(CSVBusinessValidationProcessor.class);

	/** The evaluation engine. */
	EvaluatorEngine eval = EvaluationFactory.getDefaultInstance();

	/**
	 * Gets the map.
	 *
	 * @param itemCodeRelationWithOtherMasters
	 *            the item code relation with other masters
	 * @return the map
	 */
	private Map<String, String> getMap(String itemCodeRelationWithOtherMasters) {
		// Blank input gives null, not an empty map.
		if (StringUtils.isBlank(itemCodeRelationWithOtherMasters)) {
			return null;
		}
		// The separator goes to String.split as a regex. Input with fewer than three parts throws
		// when indexed.
		String[] dataArr = itemCodeRelationWithOtherMasters.split(CommonConstants.TILDA.getConstantVal());
		Map<String, String> retMap = new HashMap<>();
		retMap.put(CommonConstants.GENDER_CODE.getConstantVal(), dataArr[0]);
		retMap.put(CommonConstants.AGE_CODE.getConstantVal(), dataArr[1]);
		retMap.put(CommonConstants.POPULATION_CODE.getConstantVal(), dataArr[2]);
		return retMap;
	}

	/**
	 * Returns the violations found: row-length errors, header total checks, then per-code
	 * employment and deposit checks. Further checks stop once the violation limit is passed.
	 */
	public List<ErrorDetails> validateBSR2(String csvFilePath, Bsr7DataInputModel bsr7DataInputModel,
			Map<String, String> errorCodeMessageLabelMap, Map<String, String> errorCodeBusinessLabelMap,
			Map<Integer, HeaderDetail> headerData, Integer recordsToProcess)
			throws EvaluationEngineException, CSVValidatorException {
		LOGGER.info("validation of BSR2  is started -----> " + bsr7DataInputModel.getReturnCode());
		AtomicInteger rowCount = new AtomicInteger(0);
		List<ErrorDetails> violationList = new ArrayList<>();
		EvaluationEngineJson evaluationEngine = new EvaluationEngineJson();
		List<Bsr2RowDetails> dataOnEmploymentList = new ArrayList<>();
		try {

			/**
			 * to check the every row is matching with length
			 */
			try (Stream<String> stream = Files.lines(Paths.get(csvFilePath))) {
				// Lines starting with the return name are header lines. They are not counted, so
				// rowCount is the number of data rows.
				stream.filter(x -> (!x.startsWith(bsr7DataInputModel.getReturnName()))).forEach(x -> {
					rowCount.incrementAndGet();
					/* Btsr 2 validation */
					String[] columns = null;
					// A limit of -1 keeps trailing empty fields, so "a,b," gives 3 columns instead
					// of 2 and the length check sees blank last fields. The splitter is used as a
					// regular expression.
					columns = x.split(bsr7DataInputModel.getSpliterType(), -1);
					// Because the check is <=, one more violation than recordsToProcess can be
					// recorded. For a limit of 10, up to 11 can be recorded.
					if (violationList.size() <= recordsToProcess) {
						if (columns.length != bsr7DataInputModel.getRowDataLengthMax().getMaxLength()) {
							/*
							 * Error Code for rows not matching with file structure
							 */
							prepareErrorReport(false, rowCount.get(),
									bsr7DataInputModel.getRowDataLengthMax().getErrorCode(), errorCodeMessageLabelMap,
									errorCodeBusinessLabelMap, bsr7DataInputModel.getHeaderValueValidatorMap(),
									violationList, null);

						}
					}
				});
			} catch (Exception e) {
				// Any failure while reading, including one raised while reporting, is turned into
				// the technical error. The cause is only logged.
				e.printStackTrace();
				LOGGER.error("Exception occoured " + e);
				throw new CSVValidatorException(CSVValidatorErrorConstants.TECHNICAL_ERROR.getCsvErrorCode(),
						CSVValidatorErrorConstants.TECHNICAL_ERROR.getCsvErrorMsg());
			}

			Map<String, Formula> headerValueValidator = bsr7DataInputModel.getHeaderValueValidatorMap();
			LOGGER.info("header data total amount and row count match start---- >");

			for (Map.Entry<String, Formula> map : headerValueValidator.entrySet()) {

				// Header formulas compare header values against the counted data rows, starting
				// from 0.
				List<FormulaView> formulaListNew = getFormulaListForHeaderValueValidation(map.getValue(), 0L,
						rowCount.get());

				evaluationEngine.getFormulaView().addAll(formulaListNew);

			}
			eval.evaluate(evaluationEngine);

			evaluationEngine.getFormulaView().stream().forEach(s -> {
				ErrorDetails error = null;

				if (!s.getEvaluationResult()) {
					error = prepareErrorNewImplementation(s, errorCodeMessageLabelMap, errorCodeBusinessLabelMap,
							headerValueValidator, false);
					violationList.add(error);

				}

			});
			// The header formulas are cleared so that later evaluations sharing this object do not
			// evaluate or report them again.
			List<FormulaView> formulaListNew1 = new ArrayList<>();
			evaluationEngine.setFormulaView(formulaListNew1);
			LOGGER.info("header data total amount and row count match completed---- >");

			if (violationList.size() <= recordsToProcess) {
				List<String> part1CodeList = new ArrayList<>();
				List<String> duplicateCheckList = new ArrayList<>();
				if (!CollectionUtils.isEmpty(dataOnEmploymentList)) {
					Map<Long, String[]> columnMap = null;
					for (Bsr2RowDetails bsr2RowDetails : dataOnEmploymentList) {
						if (violationList.size() >= recordsToProcess) {
							break;
						}
						// A fresh map per row means each employment row is evaluated on its own.
						columnMap = new HashMap<>();
						String[] columns = bsr2RowDetails.getRow().split(bsr7DataInputModel.getSpliterType(), -1);
						columnMap.put(bsr2RowDetails.getRowNumber(), columns);
						getFormulaToSendEvaluationEngine(columnMap, bsr7DataInputModel.getDataOnEmploymentValidation(),
								evaluationEngine, bsr2RowDetails, headerData,
								bsr7DataInputModel.getUniqueCodePosition(), duplicateCheckList);

						if (!CollectionUtils.isEmpty(evaluationEngine.getFormulaView())) {
							callEvaluationEngineAndPrepareErrorReport(evaluationEngine, violationList,
									errorCodeMessageLabelMap, errorCodeBusinessLabelMap, headerValueValidator,
									duplicateCheckList, bsr7DataInputModel.getApiDetails(),
									bsr7DataInputModel.getUploadId());
							/*
							 * This part is to validate data on deposit section
							 */
							String part1Code = columns[0];

							List<Bsr2RowDetails> dataOnDepositsList = new ArrayList<>();
							AtomicInteger rowCountForDataOnDeposit = new AtomicInteger(0);
							// The whole file is read again for each employment row. Row numbers
							// match the first pass because the same header filter is applied.
							try (Stream<String> stream = Files.lines(Paths.get(csvFilePath))) {
								stream.filter(x -> !x.startsWith(bsr7DataInputModel.getReturnName()))
										.forEach(x -> {
											rowCountForDataOnDeposit.incrementAndGet();
											String[] column = null;
											column = x.split(bsr7DataInputModel.getSpliterType(), -1);

											// Rows of the wrong length were already reported in
											// the first pass and are skipped here.
											if (column.length == bsr7DataInputModel.getRowDataLengthMax()
													.getMaxLength()) {
												// Deposit rows are those with the same part-1 code,
												// excluding the ITEM_CODE_001 row.
												if (column[0].equals(part1Code) && !column[1]
														.equals(CommonConstants.ITEM_CODE_001.getConstantVal())) {
													Bsr2RowDetails bsr2RowDetailsDataOnDeposit = new Bsr2RowDetails();
													bsr2RowDetailsDataOnDeposit.setRow(x);
													bsr2RowDetailsDataOnDeposit
															.setRowNumber(rowCountForDataOnDeposit.get());
													dataOnDepositsList.add(bsr2RowDetailsDataOnDeposit);
												}
												boolean isPart1CodePresentInTheDataOnEmployment = false;
												// The part-1 code list lives across all employment
												// rows. A code still in it is not checked or
												// reported again, even on a later re-read of the
												// file.
												if (!part1CodeList.contains(column[0])) {
													for (Bsr2RowDetails dataOnEmploymentRow : dataOnEmploymentList) {
														if (column[0].equals(dataOnEmploymentRow.getRow()
																.split(bsr7DataInputModel.getSpliterType(), -1)[0])) {
															isPart1CodePresentInTheDataOnEmployment = true;
															break;
														}
													}
													if (!isPart1CodePresentInTheDataOnEmployment) {
														prepareErrorReport(false, rowCountForDataOnDeposit.get(),
																bsr7DataInputModel.getErrorCodeIfSequenceMismatch(),
																errorCodeMessageLabelMap, errorCodeBusinessLabelMap,
																bsr7DataInputModel.getHeaderValueValidatorMap(),
																violationList, null);
													}
													part1CodeList.add(column[0]);
													// Once the window reaches 200 codes the oldest is
													// dropped, so it holds at most 199 between rows. A
													// part-1 code that falls out of the window can be
													// reported as a sequence mismatch again.
													if (part1CodeList.size() >= 200) {
														String firstElement = part1CodeList.get(0);
														part1CodeList.remove(firstElement);

													}
												}
											}
										});
							} catch (Exception e) {
								LOGGER.error("Exception occoured while reading data on deposits" + e);
								throw new CSVValidatorException(
										CSVValidatorErrorConstants.TECHNICAL_ERROR.getCsvErrorCode(),
										CSVValidatorErrorConstants.TECHNICAL_ERROR.getCsvErrorMsg());

							}
							if (!CollectionUtils.isEmpty(dataOnDepositsList)) {
								// All deposit rows for one part-1 code go into one map, so a
								// formula can draw values from several item-code rows.
								columnMap = new HashMap<>();
								for (Bsr2RowDetails bsr2RowDetailDataOnDeposits : dataOnDepositsList) {
									String[] columnsOfDataOnDeposits = bsr2RowDetailDataOnDeposits.getRow()
											.split(bsr7DataInputModel.getSpliterType(), -1);
									columnMap.put(bsr2RowDetailDataOnDeposits.getRowNumber(),
											columnsOfDataOnDeposits);

								}
								if (violationList.size() <= recordsToProcess) {
									getFormulaToSendEvaluationEngine(columnMap,
											bsr7DataInputModel.getDataOnDepositsValidate(), evaluationEngine,
											bsr2RowDetails, headerData, bsr7DataInputModel.getUniqueCodePosition(),
											duplicateCheckList);

									if (!CollectionUtils.isEmpty(evaluationEngine.getFormulaView())) {
										callEvaluationEngineAndPrepareErrorReport(evaluationEngine, violationList,
												errorCodeMessageLabelMap, errorCodeBusinessLabelMap,
												headerValueValidator, duplicateCheckList,
												bsr7DataInputModel.getApiDetails(),
												bsr7DataInputModel.getUploadId());
										if (!CollectionUtils.isEmpty(
												bsr7DataInputModel.getCustomValidationList())) {
											getFormulaForCustomValidations(
													bsr7DataInputModel.getCustomValidationList(), evaluationEngine,
													bsr7DataInputModel.getCustomValidationErrorCode(), columnMap,
													bsr7DataInputModel.getRowDataLengthMax().getMaxLength(),
													bsr7DataInputModel.getDataOnDepositsValidate(),
													bsr7DataInputModel.getUniqueCodePosition());
											if (!CollectionUtils.isEmpty(evaluationEngine.getFormulaView())) {
												callEvaluationEngineAndPrepareErrorReport(evaluationEngine,
														violationList, errorCodeMessageLabelMap,
														errorCodeBusinessLabelMap, headerValueValidator,
														duplicateCheckList, bsr7DataInputModel.getApiDetails(),
														bsr7DataInputModel.getUploadId());
											}
										}
									}

								}
								if (violationList.size() <= recordsToProcess) {
									getFixedItemCodeFormulaToSendEvaluationEngine(columnMap,
											bsr7DataInputModel.getFixedItemCodeValidate(), evaluationEngine);
									if (!CollectionUtils.isEmpty(evaluationEngine.getFormulaView())) {
										callEvaluationEngineAndPrepareErrorReport(evaluationEngine, violationList,
												errorCodeMessageLabelMap, errorCodeBusinessLabelMap,
												headerValueValidator, duplicateCheckList,
												bsr7DataInputModel.getApiDetails(),
												bsr7DataInputModel.getUploadId());
										if (!CollectionUtils.isEmpty(
												bsr7DataInputModel.getCustomValidationList())) {
											getFormulaForCustomValidations(
													bsr7DataInputModel.getCustomValidationList(), evaluationEngine,
													bsr7DataInputModel.getCustomValidationErrorCode(), columnMap,
													bsr7DataInputModel.getRowDataLengthMax().getMaxLength(),
													bsr7DataInputModel.getDataOnDepositsValidate(),
													bsr7DataInputModel.getUniqueCodePosition());
											if (!CollectionUtils.isEmpty(evaluationEngine.getFormulaView())) {
												callEvaluationEngineAndPrepareErrorReport(evaluationEngine,
														violationList, errorCodeMessageLabelMap,
														errorCodeBusinessLabelMap, headerValueValidator,
														duplicateCheckList, bsr7DataInputModel.getApiDetails(),
														bsr7DataInputModel.getUploadId());
											}
										}
									}

								}
							}

						}

					}
				}
			}

		} catch (Exception e) {
			// This also catches the inner CSVValidatorException and rethrows it as the same
			// technical error.
			LOGGER.error("Exception occoured " + e);
			throw new CSVValidatorException(CSVValidatorErrorConstants.TECHNICAL_ERROR.getCsvErrorCode(),
					CSVValidatorErrorConstants.TECHNICAL_ERROR.getCsvErrorMsg());

		}

		LOGGER.info("validation of bsr2 data is End ----->");
		return violationList;
	}

	private void getFixedItemCodeFormulaToSendEvaluationEngine(Map<Long, String[]> columnMap,
			Map<Integer, BusinessData> fixedItemCodeValidate, EvaluationEngineJson evaluationEngine) {
		// Only custom-equation entries are used. Views that come back null because a row is
		// missing are skipped.
		fixedItemCodeValidate.entrySet().stream().forEach(f -> {
			FormulaView formulaView = null;
			if (f.getValue().isCustomeEquation()) {
				formulaView = getCustomFormulaRowWise(f.getValue(), columnMap);
				if (formulaView != null) {
					evaluationEngine.getFormulaView().add(formulaView);
				}
			}
		});

	}

	/**
	 * Create formula to send evaluation engine
	 *
	 * @param businessData
	 *            the business data
	 * @param columnMap
	 *            the column map
	 * @return the formula view, or null if a value could not be read
	 */
	private FormulaView getCustomFormulaRowWise(BusinessData businessData, Map<Long, String[]> columnMap) {
		Map<String, Object> evaluationValueMap = new HashMap<>();
		Map<String, Object> fallBack = new HashMap<>();
		FormulaView formulaView = null;
		Boolean isValidValues = true;
		for (Map.Entry<String, Integer> fieldPositionMap : businessData.getFieldPositionsMap().entrySet()) {

			try {
				String[] columns = getColumns(fieldPositionMap.getKey(), columnMap);
				if (columns != null) {
					// Keys have the form name~itemCode. The part before the separator is the
					// variable name, and the part after it picks the row through getColumns.
					evaluationValueMap.put(fieldPositionMap.getKey().split("~")[0],
							columns[fieldPositionMap.getValue()]);
					fallBack.put(fieldPositionMap.getKey().split("~")[0], CommonConstants.ZERO.getConstantVal());
				} else {
					evaluationValueMap.put(fieldPositionMap.getKey().split("~")[0], "");
					// A single missing item-code row drops the whole formula and returns null,
					// rather than evaluating with a blank value.
					isValidValues = false;
					break;
				}

			} catch (Exception e) {
				isValidValues = false;
				LOGGER.error("Exception in parsing,in getCustomFormulaRowWise() -- " + e);
				break;
			}
		}
		if (isValidValues) {
			formulaView = new FormulaView();
			formulaView.setEvaluationValueMap(evaluationValueMap);
			formulaView.setFallBack(fallBack);
			List<Formula> formulaList = businessData.getFormula();

			// Each pass overwrites the same view, so only the last Formula's error code, type,
			// values and target remain. An empty formula list gives a view with none of them set.
			for (Formula formula : formulaList) {

				formulaView.setErrorCode(formula.getErrorCode());
				formulaView.setFormulaType(formula.getFormulaType());
				formulaView.setFormulaValues(formula.getFormulaValues());
				formulaView.setErrorTarget(formula.getErrorTarget());
				formulaView.setFormula(businessData.getCellCode());
				formulaView.setIsCustomEquation(businessData.isCustomeEquation());
				formulaView.setCellDisplay(businessData.getCellDisplay());
				formulaView.setIsShowFieldsWithValue(businessData.isShowFieldsWithValue());
			}
		}

		return formulaView;
	}

	private String[] getColumns(String keys, Map<Long, String[]> columnMap) {

		for (Map.Entry<Long, String[]> map : columnMap.entrySet()) {
			// Matches on column 1, the item code. The map is a HashMap, so if two rows share an
			// item code, which one is returned is not fixed.
			if (map.getValue()[1].equals(keys.split("~")[1])) {
				return map.getValue();
			}
		}
		return null;
	}

	private void getFormulaForCustomValidations(List<Formula> customValidationList,
			EvaluationEngineJson evaluationEngine, String errorCode, Map<Long, String[]> columnMap,
			Integer maxLengthOfColumn, Map<Integer, BusinessData> dataOnDepositsMap, String uniqueCodePosition) {
		try {
			for (Formula formula : customValidationList) {
				String formulaVal = formula.getFormulaValues();
				// The LinkedHashMap keeps tokens in formula order so the expression can be
				// rebuilt. Row tokens are keyed by row number, and other tokens by KEY plus their
				// position (KEY3 for the third token).
				Map<String, Object> tempMap = new LinkedHashMap<>();
				String key = CommonConstants.KEY.getConstantVal();
				int counter = 0;
				boolean first = true;
				String part1CodeItemCode = "";
				if (StringUtils.isNotBlank(formulaVal)) {
					StringTokenizer stringTokenizer = new StringTokenizer(formulaVal);
					while (stringTokenizer.hasMoreElements()) {
						counter++;
						String token = (String) stringTokenizer.nextElement();

						// StringUtils.isNumeric accepts digits only, so "-1" or "1.5" stay literal
						// tokens. A numeric token with no matching item code is also kept as a
						// literal.
						if (StringUtils.isNumeric(token)) {
							String[] row = null;
							Long rowNumber = null;
							for (Map.Entry<Long, String[]> columnMaps : columnMap.entrySet()) {
								if (columnMaps.getValue()[1].equals(token)) {
									row = columnMaps.getValue();
									if (first) {
										// The unique value comes from the first matched row, at
										// the first position listed in uniqueCodePosition.
										part1CodeItemCode = row[Integer
												.parseInt(uniqueCodePosition.split(CommonConstants.TILDA.getConstantVal())[0])];
										first = false;
									}
									rowNumber = columnMaps.getKey();
									break;
								}
							}
							if (row != null) {
								tempMap.put(rowNumber.toString(), row);
							} else {
								tempMap.put(key + counter, token);
							}

						} else {
							tempMap.put(key + counter, token);
						}

					}
					/*
					 * Logic to Create formula Value starts
					 */

					for (int i = 2; i < maxLengthOfColumn; i++) {
						FormulaView formulaView = getFormulaWithValue(i, tempMap);
						if (formulaView != null) {
							formulaView.setErrorCode(errorCode);
							// The deposits map must have an entry for every column index.
							// Otherwise the exception is caught below, the remaining formulas are
							// skipped, and views already added stay in the list.
							formulaView.setCellDisplay(dataOnDepositsMap.get(i).getCellCode());
							formulaView.setIsCustomEquation(true);
							formulaView.setErrorTarget(formula.getErrorTarget());
							formulaView.setFormulaType(formula.getFormulaType());
							formulaView.setColumnPosition(i);
							formulaView.setTolerenceNumber(formula.getTolerenceNumber());
							formulaView.setUniquevalue(part1CodeItemCode);
							evaluationEngine.getFormulaView().add(formulaView);
						}
					}

				}
			}
		} catch (Exception e) {
			LOGGER.error("Exception occoured in getFormulaForCustomValidations() " + e);

		}

	}

}
