package com.valrotra.processor;

import com.google.gson.Gson;
import com.valrotra.bean.EvaluationEngineException;
import com.valrotra.bean.EvaluationEngineJson;
import com.valrotra.bean.FormulaView;
import com.valrotra.bsr1bsr7.bean.Bsr7DataInputModel;
import com.valrotra.bsr1bsr7.bean.BusinessData;
import com.valrotra.bsr1bsr7.bean.ErrorDetails;
import com.valrotra.bsr1bsr7.bean.Formula;
import com.valrotra.evaluator.core.EvaluationFactory;
import com.valrotra.evaluator.core.EvaluatorEngine;
import com.valrotra.util.CommonConstants;
import com.valrotra.util.exceptions.CSVValidatorErrorConstants;
import com.valrotra.util.exceptions.CSVValidatorException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Stream;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

public class CSVBusinessValidationProcessor {


	public static final Logger LOGGER = LoggerFactory.getLogger(CSVBusinessValidationProcessor.class);

	EvaluatorEngine eval = EvaluationFactory.getDefaultInstance();

	/**
	 * Validates the R150 CSV file row by row, evaluates the collected formulas in batches, and finally
	 * checks the header total amount and row count against the accumulated values.
	 */
	public List<ErrorDetails> validateR150(String csvFilePath, Bsr7DataInputModel bsr7DataInputModel,
			Map<String, String> errorCodeMessageLabelMap, Map<String, String> errorCodeBusinessLabelMap,
			Integer recordsToProcess) throws Exception {

		LOGGER.info("validation of R150 data is started ----->");

		// Atomic holders let the lambdas update counters that must be effectively final.
		AtomicInteger rowCount = new AtomicInteger(0);
		AtomicLong totalAmount = new AtomicLong(0);

		List<ErrorDetails> violationList = new ArrayList<>();

		Map<Integer, BusinessData> dataValidateDetail = bsr7DataInputModel.getDataValidateDetail();
		EvaluationEngineJson evaluationEngine = new EvaluationEngineJson();

		try (Stream<String> stream = Files.lines(Paths.get(csvFilePath))) {
			// Lines starting with the return name are skipped and not counted, so rowCount covers
			// data rows only.
			stream.filter(x -> !x.startsWith(bsr7DataInputModel.getReturnName())).forEach(x -> {
				rowCount.incrementAndGet();

				// The limit of -1 keeps trailing empty fields, so the column count reflects every
				// separator. The separator is used as a regex.
				String[] columns = x.split(bsr7DataInputModel.getSpliterType(), -1);

				// A bad row ending is reported, but the row is still validated.
				if (!x.endsWith(bsr7DataInputModel.getRowEndsWith())) {
					prepareErrorReport(false, rowCount.get(), bsr7DataInputModel.getErrorCodeIfRow2NotValid(),
							errorCodeMessageLabelMap, errorCodeBusinessLabelMap,
							bsr7DataInputModel.getHeaderValueValidatorMap(), violationList, null);

				}

				// Once the violation count passes recordsToProcess, rows are still counted but no
				// longer checked. Batch evaluation also stops until the leftover pass after the
				// stream.
				if (violationList.size() <= recordsToProcess) {

					if (columns.length < bsr7DataInputModel.getRowDataLengthMax().getMinLength()
							|| columns.length > bsr7DataInputModel.getRowDataLengthMax().getMaxLength()) {
						prepareErrorReport(false, rowCount.get(),
								bsr7DataInputModel.getRowDataLengthMax().getErrorCode(), errorCodeMessageLabelMap,
								errorCodeBusinessLabelMap, bsr7DataInputModel.getHeaderValueValidatorMap(),
								violationList, null);
					} else {

						String investorGroupCode = columns[bsr7DataInputModel.getInvestorGroupCodePosition()];

						// These flags are rewritten on the shared model for every row, so keys 10,
						// 11 and 12 must exist in the data-validate map. Flags changed later in
						// the row, such as nullAllow, carry over to later rows.
						bsr7DataInputModel.getDataValidateDetail().get(12).setNullAllow(true);
						bsr7DataInputModel.getDataValidateDetail().get(12).setIsValueNeedsToReport(true);
						bsr7DataInputModel.getDataValidateDetail().get(11).setIsLastElement(true);
						bsr7DataInputModel.getDataValidateDetail().get(10).setIsLastElement(true);
						bsr7DataInputModel.getDataValidateDetail().get(12).setIsLastElement(false);

						dataValidateDetail.entrySet().stream().forEach(f -> {

							String cellValue = "";

							String cellCode = f.getValue().getCellCode();
							Boolean isValueNeedsToReport = f.getValue().getIsValueNeedsToReport();
							Boolean isLastElement = f.getValue().getIsLastElement();
							Boolean isNextElementNull = f.getValue().isNextElementNull();

							List<Formula> formulaList = f.getValue().getFormula();

							// The referenced and own values are joined with a tilde only when both
							// are non-blank. Otherwise only the own column is used.
							if (f.getValue().getReferrenceFieldPosition() != null
									&& StringUtils.isNotBlank(columns[f.getValue().getFieldPosition()])
									&& StringUtils
											.isNotBlank(columns[Integer.parseInt(f.getValue().getReferrenceFieldPosition())])) {
								cellValue = columns[Integer.parseInt(f.getValue().getReferrenceFieldPosition())]
										+ CommonConstants.TILDA.getConstantVal()
										+ columns[f.getValue().getFieldPosition()];

							} else {
								
								// A short row leaves cellValue empty, so the null check below
								// decides whether it is an error.
								try {
									cellValue = columns[f.getValue().getFieldPosition()];
								}catch (ArrayIndexOutOfBoundsException e) {

									LOGGER.error("This exception can be ignore for R150 " + e);
								
								}

							}

							// When both this cell and the next position are blank, two errors are
							// raised. The next cell is looked up by fieldPosition + 1 as a map
							// key. Otherwise both entries are marked null-allowed for the rest of
							// the file.
							if (isNextElementNull) {

								if (StringUtils.isBlank(cellValue)
										&& StringUtils.isBlank(columns[f.getValue().getFieldPosition() + 1])) {
									Map<String, Object> evalMap = new HashMap<>();
									evalMap.put(f.getValue().getCellCode().substring(1,
											f.getValue().getCellCode().length()), "");
									prepareErrorReport(false, rowCount.get(),
											bsr7DataInputModel.getErrorCodeIfPanOrLEINull(), errorCodeMessageLabelMap,
											errorCodeBusinessLabelMap, bsr7DataInputModel.getHeaderValueValidatorMap(),
											violationList, evalMap);

									evalMap = new HashMap<>();
									evalMap.put(dataValidateDetail.get(f.getValue().getFieldPosition() + 1).getCellCode().substring(1,
											f.getValue().getCellCode().length()), "");
									prepareErrorReport(false, rowCount.get(),
											bsr7DataInputModel.getErrorCodeIfPanOrLEINull(), errorCodeMessageLabelMap,
											errorCodeBusinessLabelMap, bsr7DataInputModel.getHeaderValueValidatorMap(),
											violationList, evalMap);

								} else {

									bsr7DataInputModel.getDataValidateDetail().get(f.getKey() + 1).setNullAllow(true);
									bsr7DataInputModel.getDataValidateDetail().get(f.getKey()).setNullAllow(true);
								}
							}

							// Exactly one trailing character is removed, so this matches a
							// single-character row terminator.
							if (isLastElement && StringUtils.isNotBlank(cellValue)
									&& cellValue.endsWith(bsr7DataInputModel.getRowEndsWith())) {
								cellValue = cellValue.substring(0, cellValue.length() - 1);
							}

							if (bsr7DataInputModel.getSequenceCheckFlag()
									&& cellCode.equalsIgnoreCase(bsr7DataInputModel.getSequenceCheckColumnName())) {
								if (StringUtils.isNotBlank(cellValue) && StringUtils.isNotBlank(cellValue)
										&& StringUtils.isNumeric(cellValue)
										&& !cellValue.equals(String.valueOf(rowCount.get()))) {

									// A value other than the row number passes only if it is
									// exactly one less and the row is past 2. For example, row 5
									// accepts "5" or "4" but reports "3".
									if ((rowCount.get()
											- Double.parseDouble(cellValue)) != 1.0
											|| rowCount.get() <= 2) {
										Map<String, Object> evalMap = new HashMap<>();
										evalMap.put(f.getValue().getCellCode().substring(1,
												f.getValue().getCellCode().length()), cellValue);
										prepareErrorReport(false, rowCount.get(),
												bsr7DataInputModel.getErrorCodeIfSequenceMismatch(),
												errorCodeMessageLabelMap, errorCodeBusinessLabelMap,
												bsr7DataInputModel.getHeaderValueValidatorMap(), violationList, evalMap);
										// Switching the flag off on the shared model means only
										// the first sequence mismatch in the file is reported.
										bsr7DataInputModel.setSequenceCheckFlag(false);
									}

								}

							}

							if (StringUtils.isNotBlank(cellValue)) {

								if (isValueNeedsToReport) {

									List<FormulaView> formulaListToAdd = getFormulaListNew(cellCode, cellValue.trim(), String.valueOf(rowCount.get()), formulaList,
											x,
											null,
											null);
									evaluationEngine.getFormulaView().addAll(formulaListToAdd);

								}

							} else if (!f.getValue().isNullAllow()) {
								Map<String, Object> evalMap = new HashMap<>();
								evalMap.put(
										f.getValue().getCellCode().substring(1, f.getValue().getCellCode().length()),
										"");
								prepareErrorReport(false, rowCount.get(),
										bsr7DataInputModel.getErrorCodeIfValueIsNull(), errorCodeMessageLabelMap,
										errorCodeBusinessLabelMap, bsr7DataInputModel.getHeaderValueValidatorMap(),
										violationList, evalMap);
							}

						});

						// evaluate the collected formulas once per batch of rows
						if (rowCount.get() % recordsToProcess == 0) {

							try {
								eval.evaluate(evaluationEngine);
							}catch (EvaluationEngineException e) {
								
								e.printStackTrace();
							}

							evaluationEngine.getFormulaView().stream().forEach(s -> {

								if (!s.getEvaluationResult()) {

									ErrorDetails error = prepareErrorNewImplementation(s, errorCodeMessageLabelMap,
											errorCodeBusinessLabelMap, bsr7DataInputModel.getHeaderValueValidatorMap(),
											s.getIsCustomEquation());

									violationList.add(error);
								}

								// totalAmount
								if (s.getFormula().equals(CommonConstants.AMOUNT_FACE_VALUE.getConstantVal())) {

									if (s.getEvaluationResult()) {
										Map<String, Object> evaluationValue = s.getEvaluationValueMap();

										String cellValues = "";
										for (Map.Entry<String, Object> evaluationValueMap : evaluationValue
												.entrySet()) {
											cellValues = (String) evaluationValueMap.getValue();
										}

										totalAmount.addAndGet(Long.parseLong(cellValues.trim()));
									}

								}

							});
							
							// The batch is cleared so the same formulas are not evaluated or
							// summed twice.
							List<FormulaView> emptyFormulaList = new ArrayList<>();
							evaluationEngine.setFormulaView(emptyFormulaList);
						}

					}
				}

			});
			
			LOGGER.info("processing remaining records " + evaluationEngine.getFormulaView().size());
			
			// This evaluates formulas left over from a final batch smaller than recordsToProcess.
			if(!CollectionUtils.isEmpty(evaluationEngine.getFormulaView())) {

				eval.evaluate(evaluationEngine);

				evaluationEngine.getFormulaView().stream().forEach(s -> {

					if (!s.getEvaluationResult()) {

						System.out.println("FormulaView : " + new Gson().toJson(s));

						ErrorDetails error = prepareErrorNewImplementation(s, errorCodeMessageLabelMap,
								errorCodeBusinessLabelMap, bsr7DataInputModel.getHeaderValueValidatorMap(),
								s.getIsCustomEquation());

						violationList.add(error);
						System.out.println("violationList : " + new Gson().toJson(violationList));
					}

					// totalAmount
					if (s.getFormula().equals(CommonConstants.AMOUNT_FACE_VALUE.getConstantVal())) {

						if (s.getEvaluationResult()) {
							Map<String, Object> evaluationValue = s.getEvaluationValueMap();

							String cellValues = "";
							for (Map.Entry<String, Object> evaluationValueMap : evaluationValue.entrySet()) {
								cellValues = (String) evaluationValueMap.getValue();
							}

							totalAmount.addAndGet(Long.parseLong(cellValues.trim()));
						}

					}

				});
				
				List<FormulaView> remainingFormulaList = new ArrayList<>();
				evaluationEngine.setFormulaView(remainingFormulaList);
				
			}


			Map<String, Formula> headerValueValidator = bsr7DataInputModel.getHeaderValueValidatorMap();
			LOGGER.info("header data total amount and row count match start---- >");
			// global level records
			for (Map.Entry<String, Formula> map : headerValueValidator.entrySet()) {

				// Header checks compare against the accumulated amount and the data-row count.
				List<FormulaView> headerFormulaList = getFormulaListForHeaderValueValidation(map.getValue(),
						Long.valueOf(totalAmount.get()), rowCount.get());
				evaluationEngine.getFormulaView().addAll(headerFormulaList);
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

			LOGGER.error("Exception occoured in validate R150 " + e);
			throw new CSVValidatorException(CSVValidatorErrorConstants.TECHNICAL_ERROR.getCsvErrorCode(),
					CSVValidatorErrorConstants.TECHNICAL_ERROR.getCsvErrorMsg());
		
	
		}
		
		

		LOGGER.info("validation of R150 data is End ----->");
		return violationList;

	}


}
