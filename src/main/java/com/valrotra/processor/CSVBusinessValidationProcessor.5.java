package com.valrotra.processor;

import com.valrotra.bean.EvaluationEngineException;
import com.valrotra.bean.EvaluationEngineJson;
import com.valrotra.bean.FormulaView;
import com.valrotra.bsr1bsr7.bean.Bsr1DataInputModel;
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
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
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

	public List<ErrorDetails> validateR251(String csvFilePath, Bsr1DataInputModel bsr1DataInputModel,
			Map<String, String> errorCodeMessageLabelMap, Map<String, String> errorCodeBusinessLabelMap,
			Integer recordsToProcess, Map<Integer, HeaderDetail> headerData) throws CSVValidatorException {
		LOGGER.info("inside validate R251 NewImplementation -----" +" >" +bsr1DataInputModel.getReturnCode());

		EvaluationEngineJson evaluationEngine = new EvaluationEngineJson();
		List<ErrorDetails> violationList = new ArrayList<>();
		AtomicInteger rowCount = new AtomicInteger(0);
		AtomicLong totalAmount = new AtomicLong(0l);
		Map<Integer, BusinessData> dataValidateDetailInitial = bsr1DataInputModel.getDataValidateDetail();
		
		DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss.SSS");

		try (Stream<String> stream = Files.lines(Paths.get(csvFilePath))) {
			
			// Lines starting with the return name are skipped before counting, so they never add
			// to rowCount or reach the header row-count check.
			stream.filter(x -> !x.startsWith(bsr1DataInputModel.getReturnName())).forEach(x -> {
				rowCount.incrementAndGet();
				if (rowCount.get() % 50000 == 0) {
					LocalDateTime now = LocalDateTime.now();
					LOGGER.info("inside validate R251 NewImplementation -----" + " >" +rowCount.get() +"current time : " +dtf.format(now));
				}

				String measureFlag = "";
				// Once the list holds more than recordsToProcess violations, later lines are still
				// counted but no longer validated.
				if (violationList.size() <= recordsToProcess) {

					// This guards the fixed-position reads below. A line shorter than the type-N
					// length gets the row-length error and is never evaluated.
					if (x.length() >= bsr1DataInputModel.getRowDataLengthMax().getRowDataLengthForFileTypeN()) {

						// the relief measure flag is the single character at position 120
						measureFlag = x.substring(120, 121);

						if (StringUtils.equalsAny(measureFlag, CommonConstants.R.getConstantVal(),
								CommonConstants.F.getConstantVal(), CommonConstants.N.getConstantVal())) {

							if (StringUtils.equalsAny(measureFlag, CommonConstants.R.getConstantVal(),
									CommonConstants.F.getConstantVal())) {
								// R turns default-value checking off and F turns it on. N rows
								// leave the flag as the last R or F row set it.
								if (measureFlag.equals(CommonConstants.R.getConstantVal()))
									bsr1DataInputModel.setIsDafaultValueApplicable(false);
								else
									bsr1DataInputModel.setIsDafaultValueApplicable(true);

								bsr1DataInputModel.getRowDataLengthMax()
										.setMaxLength(bsr1DataInputModel.getRowDataLengthMax()
												.getRowDataLengthForFileTypeR());
								
								// This restores the full field map. An earlier N row may have
								// replaced it with a filtered copy, and without this an R or F row
								// would check only the N fields.
								bsr1DataInputModel.setDataValidateDetail(dataValidateDetailInitial);
							}

							else {

								bsr1DataInputModel.getRowDataLengthMax()
										.setMaxLength(bsr1DataInputModel.getRowDataLengthMax()
												.getRowDataLengthForFileTypeN());

								// This filters whatever map is currently set. That is still
								// correct after another N row, because filtering by the same flag
								// gives the same result.
								Map<Integer, BusinessData> dataValidateDetail = bsr1DataInputModel
										.getDataValidateDetail();

								Map<Integer, BusinessData> newMap = new HashMap<>();

								for (Map.Entry<Integer, BusinessData> map1 : dataValidateDetail.entrySet()) {

									if (StringUtils.isNotBlank(map1.getValue().getMeasureFlag())
											&& map1.getValue().getMeasureFlag().equals(measureFlag)) {

										newMap.put(map1.getKey(), map1.getValue());

									}
								}

								bsr1DataInputModel.setDataValidateDetail(newMap);

							}
							// The length must match exactly. Any other length gets the row-length
							// error instead of field checks.
							if (x.length() == bsr1DataInputModel.getRowDataLengthMax().getMaxLength()) {

								bsr1DataInputModel.getDataValidateDetail().entrySet().stream().forEach(f -> {

									String cellCode1 = f.getValue().getCellCode();
									// The start position is inclusive and the end position
									// exclusive.
									String cellValue1 = x.substring(f.getValue().getStartPosition(),
											f.getValue().getEndPosition());

									List<Formula> formulaList1 = f.getValue().getFormula();

									LOGGER.info("inside validate R251 NewImplementation -----" + " >" + "cellCode : "
											+ cellCode1 + "cellValue : " + cellValue1);

									// With a blank default, the formulas always run. Otherwise
									// they run when defaults are not applicable, or when the cell
									// is non-blank and differs from the default.
									if (StringUtils.isBlank(f.getValue().getDafaultValue())) {
										List<FormulaView> formulaListNew2 = getFormulaListNew(cellCode1,
												cellValue1.trim(), String.valueOf(rowCount.get()), formulaList1, x, null,
												headerData);
										if (formulaListNew2 != null) {
											evaluationEngine.getFormulaView().addAll(formulaListNew2);
										}
									}
									else if (StringUtils.isNotBlank(f.getValue().getDafaultValue()) && (!bsr1DataInputModel.getIsDafaultValueApplicable()
											|| ((!f.getValue().getDafaultValue().equals(cellValue1)) && StringUtils.isNotBlank(cellValue1)))) {
										// If the defaulted value is different from the value in the returns, it is
										// flagged as an error. If there is a value in the returns where a defaulted
										// value is indicated, it is an error

										List<FormulaView> formulaListNew2 = getFormulaListNew(cellCode1,
												cellValue1.trim(), String.valueOf(rowCount.get()), formulaList1, x, null,
												null);

										if (formulaListNew2 != null) {
											evaluationEngine.getFormulaView().addAll(formulaListNew2);
										}
									}
								});

								// The batch is flushed when rowCount hits a multiple of
								// recordsToProcess, but only if that row had the exact length.
								// With 1000, rows 1000, 2000 and so on flush, but if row 1000 is
								// rejected the batch grows until row 2000. A value of zero makes
								// this modulo throw, which surfaces as the technical error.
								if ((rowCount.get() % recordsToProcess == 0)) {

									try {
										// A failed evaluation is only logged, and the batch's
										// views are still read below.
										eval.evaluate(evaluationEngine);
									}

									catch (EvaluationEngineException e) {

										LOGGER.error("Exception in evaluation engine---->" + e);

									}

									evaluationEngine.getFormulaView().stream().forEach(s -> {

										if (!s.getEvaluationResult()) {
											ErrorDetails error = prepareErrorNewImplementation(s,
													errorCodeMessageLabelMap, errorCodeBusinessLabelMap,
													bsr1DataInputModel.getHeaderValueValidatorMap(),
													s.getIsCustomEquation());
											violationList.add(error);

										}

										if (s.getFormula()
												.equals(CommonConstants.AMOUNT_OUTSTANDING.getConstantVal())
												&& s.getEvaluationResult()) {

											// Only the last entry's value is kept. A non-numeric
											// or empty value makes parseLong throw, which ends in
											// the technical error.
											Map<String, Object> evaluationValue = s.getEvaluationValueMap();
											String cellValues = "";
											for (Map.Entry<String, Object> evaluationValueMap : evaluationValue
													.entrySet()) {
												cellValues = (String) evaluationValueMap.getValue();
											}
											totalAmount.addAndGet(Long.parseLong(cellValues.trim()));

										}
									});
									
									// The batch is emptied so its views are not evaluated or
									// summed twice.
									List<FormulaView> formulaListNew11 = new ArrayList<>();
									evaluationEngine.setFormulaView(formulaListNew11);
								}

							} 
							else {

								prepareErrorReport(false, rowCount.get(),
										bsr1DataInputModel.getRowDataLengthMax().getErrorCode(), errorCodeMessageLabelMap,
										errorCodeBusinessLabelMap, bsr1DataInputModel.getHeaderValueValidatorMap(), violationList,
										null);
							}

						} 
						else {
							Map<String, Object> evalMap = new HashMap<>();
							evalMap.put(CommonConstants.RELIEF_MEASURE_FLAG.getConstantVal(), measureFlag);

							prepareErrorReport(false, rowCount.get(),
									bsr1DataInputModel.getErrorCodeIfMeasureFlagNotValid(), errorCodeMessageLabelMap,
									errorCodeBusinessLabelMap, bsr1DataInputModel.getHeaderValueValidatorMap(), violationList,
									evalMap);
						}
					} else {

						prepareErrorReport(false, rowCount.get(), bsr1DataInputModel.getRowDataLengthMax().getErrorCode(),
								errorCodeMessageLabelMap, errorCodeBusinessLabelMap, bsr1DataInputModel.getHeaderValueValidatorMap(),
								violationList, null);
					}

				}
			});
			// These are the rows gathered since the last multiple of recordsToProcess.
			LOGGER.info("processing remaining records " + evaluationEngine.getFormulaView().size());
			if (!CollectionUtils.isEmpty(evaluationEngine.getFormulaView())) {
				try {
					eval.evaluate(evaluationEngine);
				} catch (EvaluationEngineException e) {

					LOGGER.error("Exception in evaluation engine---->" + e);
				}

				evaluationEngine.getFormulaView().stream().forEach(s -> {

					if (!s.getEvaluationResult()) {

						ErrorDetails error = prepareErrorNewImplementation(s, errorCodeMessageLabelMap,
								errorCodeBusinessLabelMap, bsr1DataInputModel.getHeaderValueValidatorMap(),
								s.getIsCustomEquation());
						violationList.add(error);

					}
					
					if (s.getFormula().equals(CommonConstants.AMOUNT_OUTSTANDING.getConstantVal())
							&& s.getEvaluationResult()) {

						Map<String, Object> evaluationValue = s.getEvaluationValueMap();
						String cellValues = "";
						for (Map.Entry<String, Object> evaluationValueMap : evaluationValue.entrySet()) {
							cellValues = (String) evaluationValueMap.getValue();
						}
						totalAmount.addAndGet(Long.parseLong(cellValues.trim()));

					}

				});

				List<FormulaView> formulaListNew1 = new ArrayList<>();
				evaluationEngine.setFormulaView(formulaListNew1);
			}
			
			
			LOGGER.info("processing remaining R251 records completed---->");
			
			Map<String, Formula> headerValueValidator = bsr1DataInputModel.getHeaderValueValidatorMap();
			
			LOGGER.info("header data total amount and row count match start---- >");

			// rowCount here includes rejected lines and lines after the violation cap, while
			// totalAmount sums only passing amount formulas.
			for (Map.Entry<String, Formula> map : headerValueValidator.entrySet()) {
				List<FormulaView> formulaListNew = getFormulaListForHeaderValueValidation(map.getValue(),
						Long.valueOf(totalAmount.get()),rowCount.get());
				
				evaluationEngine.getFormulaView().addAll(formulaListNew);
			}

			
			// Unlike the batch calls, a failure here is not caught locally and becomes the
			// technical error.
			eval.evaluate(evaluationEngine);
			evaluationEngine.getFormulaView().stream().forEach(s -> {

				if (!s.getEvaluationResult()) {

					ErrorDetails error = prepareErrorNewImplementation(s, errorCodeMessageLabelMap,
							errorCodeBusinessLabelMap, headerValueValidator,
							false);
					violationList.add(error);
				}
			});
			LOGGER.info("header data total amount and row count match completed---- >");

		} catch (Exception e) {
			LOGGER.error("exception in validate R251 " +e);
			throw new CSVValidatorException(CSVValidatorErrorConstants.TECHNICAL_ERROR.getCsvErrorCode(),
					CSVValidatorErrorConstants.TECHNICAL_ERROR.getCsvErrorMsg());
		}

		LOGGER.info("Total error list from csvBusinessValidationProcess----" +" >" +violationList.size());
		return violationList;
	}

}
