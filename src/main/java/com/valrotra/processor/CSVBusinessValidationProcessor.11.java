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
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Stream;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * Reads a fixed-width file line by line, queues the field formulas of each data row and evaluates
 * them in batches. The header totals are checked once at the end.
 */
public class CSVBusinessValidationProcessor {

	public static final Logger LOGGER = LoggerFactory.getLogger(CSVBusinessValidationProcessor.class);
	EvaluatorEngine eval = EvaluationFactory.getDefaultInstance();

	/**
	 * Validates the records of the file against the business rules of the input
	 * model, in batches of recordsToProcess rows, then checks the header totals.
	 * @return the violations found
	 * @throws CSVValidatorException on any technical failure
	 */
	public List<ErrorDetails> validateR252(String csvFilePath, Bsr1DataInputModel inputModel,
			Map<String, String> errorCodeMessageLabelMap, Map<String, String> errorCodeBusinessLabelMap,
			Integer recordsToProcess,Map<Integer,HeaderDetail> headerData) throws CSVValidatorException {
		
		LOGGER.info("inside validateR252 ----- > "+inputModel.getReturnCode());
		Map<Integer, BusinessData> businessDataMap = inputModel.getDataValidateDetail();
		EvaluationEngineJson evaluationEngine = new EvaluationEngineJson();
		List<ErrorDetails> violationList = new ArrayList<>();
		// Starts at -1 so the first line kept by the filter gets index 0 and is skipped as the
		// header. Data rows are numbered from 1.
		AtomicInteger rowCount = new AtomicInteger(-1);
		AtomicLong totalAmount = new AtomicLong(0L);
		DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss.SSS");
			try (Stream<String> stream = Files.lines(Paths.get(csvFilePath))){
			
			// Lines starting with the return name are dropped before counting, so they never shift
			// the row numbers.
			stream.filter(s-> !s.startsWith(inputModel.getReturnName())).forEach(x -> {
	
				rowCount.incrementAndGet();
				if(rowCount.get() >= 1)
				{
					if(rowCount.get() % 50000  == 0 )
					{
						LocalDateTime now = LocalDateTime.now();
						LOGGER.info("inside validateBSR1NewImplementation ----- >"+rowCount.get()+"current time : "+dtf.format(now));
					}
					
					// Once the violations exceed recordsToProcess, every later row only gets a
					// prepareErrorReport call with the row-data-length code. The return then skips
					// that row's formulas, acting as a continue.
					if(violationList.size() > recordsToProcess) {
						prepareErrorReport(false,rowCount.get(),inputModel.getRowDataLengthMax().getErrorCode(), errorCodeMessageLabelMap, errorCodeBusinessLabelMap,null,violationList,null);
						return;
					}
					
					
					businessDataMap.entrySet().stream().forEach(f -> {
	
						String cellValue = null;
						String cellCode = f.getValue().getCellCode();
						
						// Throws when a line is shorter than a field's end position. The outer
						// catch turns that into a technical error for the whole file.
						cellValue = x.substring(f.getValue().getStartPosition(), f.getValue().getEndPosition());

						List<Formula> formulaList = f.getValue().getFormula();

						// A cell equal to its non-blank default value is not validated.
						if (StringUtils.isNotBlank(f.getValue().getDafaultValue())
								&& f.getValue().getDafaultValue().equals(cellValue)) {

							// exclude const value validation
						} else {

							List<FormulaView> formulaListNew2 = getFormulaListNew(cellCode, cellValue.trim(),
									String.valueOf(rowCount.get()), formulaList, x, null,headerData);

							if (formulaListNew2 != null) {

								evaluationEngine.getFormulaView().addAll(formulaListNew2);
							}
						}
					});
	
				// Evaluates every recordsToProcess rows, e.g. rows 1000, 2000 for a batch of 1000.
				// A zero or null batch size throws here and is reported as a technical error.
				if (rowCount.get() % recordsToProcess == 0) {
					try {
						eval.evaluate(evaluationEngine);

					} catch (EvaluationEngineException e2) {

						// The failure is only logged, and the batch's results are still read
						// below.
						LOGGER.error("Exception in evaluation engine---->" + e2);
					}

				evaluationEngine.getFormulaView().stream().forEach(s -> {
						
					if (!s.getEvaluationResult()) {
						ErrorDetails error = prepareErrorNewImplementation(s, errorCodeMessageLabelMap,
								errorCodeBusinessLabelMap, inputModel.getHeaderValueValidatorMap(),
								s.getIsCustomEquation());

						violationList.add(error);
					}

					if (s.getFormula().equals(CommonConstants.AMOUNT_OUTSTANDING.getConstantVal()) && s.getEvaluationResult()) {

						Map<String, Object> evaluationValue = s.getEvaluationValueMap();
						String cellValues = "";
						// Only the last value in the map is kept for the total.
						for (Map.Entry<String, Object> evaluationValueMap : evaluationValue.entrySet()) {
							cellValues = (String) evaluationValueMap.getValue();

						}

						long totalAmountVal = Long.parseLong(cellValues.trim());

						// Sums with plain long addition, which wraps silently on overflow.
						totalAmount.addAndGet(totalAmountVal);

					}
				});

					List<FormulaView> formulaListNew11 = new ArrayList<>();
					// Clears the queue so the next batch does not re-evaluate these formulas.
					evaluationEngine.setFormulaView(formulaListNew11);
				}

				}
			});
			
			LOGGER.info("processing remaining records "+evaluationEngine.getFormulaView().size());
			// Flushes the rows left after the last full batch.
			if (!CollectionUtils.isEmpty(evaluationEngine.getFormulaView())) {

				try {
					eval.evaluate(evaluationEngine);

				} catch (EvaluationEngineException e1) {

					LOGGER.error("Exception in evaluation engine---->" + e1);
				}
			
					
					evaluationEngine.getFormulaView().stream().forEach(s -> {
						
						if (!s.getEvaluationResult()) {
							ErrorDetails error = prepareErrorNewImplementation(s, errorCodeMessageLabelMap,
									errorCodeBusinessLabelMap, inputModel.getHeaderValueValidatorMap(),
									s.getIsCustomEquation());

							violationList.add(error);
						}

						if (s.getFormula().equals(CommonConstants.AMOUNT_OUTSTANDING.getConstantVal()) && s.getEvaluationResult()) {

							Map<String, Object> evaluationValue = s.getEvaluationValueMap();
							String cellValues = "";
							for (Map.Entry<String, Object> evaluationValueMap : evaluationValue.entrySet()) {
								cellValues = (String) evaluationValueMap.getValue();

							}

							long totalAmountVal = Long.parseLong(cellValues.trim());

							totalAmount.addAndGet(totalAmountVal);

						}
					});
				
				List<FormulaView> formulaListNew1 = new ArrayList<>();
				evaluationEngine.setFormulaView(formulaListNew1);
			}
			LOGGER.info("processing remaining records completed---->" );
			  Map<String, Formula> headerValueValidator = inputModel.getHeaderValueValidatorMap();
			  LOGGER.info("header data total amount and row count match start---- >");
				for (Map.Entry<String, Formula> map : headerValueValidator.entrySet()) {

					// The counter is still -1 only when the file had no data and no header line.
					// It is set to 0 so the header check sees zero rows.
					if(totalAmount.get() == 0L  && rowCount.get() == -1) {
							rowCount.set(0);
					}
					
					List<FormulaView> formulaListNew = getFormulaListForHeaderValueValidation(map.getValue(),
							Long.valueOf(totalAmount.get()), rowCount.get());
					evaluationEngine.getFormulaView().addAll(formulaListNew);

				}

				// Unlike the batch evaluations, a failure here is not caught locally and aborts
				// with a technical error.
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

		
			}catch (Exception e) {

				LOGGER.error("exception in validateBSR1NewImplementation" + e);
				throw new CSVValidatorException(CSVValidatorErrorConstants.TECHNICAL_ERROR.getCsvErrorCode(),
						CSVValidatorErrorConstants.TECHNICAL_ERROR.getCsvErrorMsg());

			}

		LOGGER.info("Total error list from csvBusinessValidationProcess---- >" + violationList.size());
		return violationList;
	}
	
}
