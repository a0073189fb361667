package com.valrotra.processor;

import com.valrotra.bean.EvaluationEngineException;
import com.valrotra.bean.EvaluationEngineJson;
import com.valrotra.bean.FormulaView;
import com.valrotra.bean.ServiceResponse;
import com.valrotra.bsr1bsr7.bean.ApiDetails;
import com.valrotra.bsr1bsr7.bean.Bsr1DataInputModel;
import com.valrotra.bsr1bsr7.bean.Bsr7DataInputModel;
import com.valrotra.bsr1bsr7.bean.BusinessData;
import com.valrotra.bsr1bsr7.bean.ErrorDetails;
import com.valrotra.bsr1bsr7.bean.Formula;
import com.valrotra.bsr1bsr7.bean.HeaderDetail;
import com.valrotra.evaluator.core.EvaluationFactory;
import com.valrotra.evaluator.core.EvaluatorEngine;
import com.valrotra.util.CommonConstants;
import com.valrotra.util.WebServiceResponseReader;
import com.valrotra.util.exceptions.CSVValidatorErrorConstants;
import com.valrotra.util.exceptions.CSVValidatorException;
import com.valrotra.webservices.client.EvaluationEngineRestClient;
import com.valrotra.webservices.client.WebServiceComponentUrl;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

public class CSVBusinessValidationProcessor {

	public static final Logger LOGGER = LoggerFactory.getLogger(CSVBusinessValidationProcessor.class);

	WebServiceResponseReader webServiceResponseReader = new WebServiceResponseReader();

	EvaluatorEngine eval = EvaluationFactory.getDefaultInstance();

	/**
	 * Running sum of passing amount-outstanding values for the current validateIBS call.
	 */
	private BigDecimal totalAmountInDecimal;


	/**
	 * Validates the rows of an R146 CSV file against the configured business formulas
	 * and the header totals.
	 */
	public List<ErrorDetails> validateR146(String csvFilePath, Bsr7DataInputModel bsr7DataInputModel, Map<String, String> errorCodeMessageLabelMap, Map<String, String> errorCodeBusinessLabelMap,Integer recordsToProcess,Map<Integer,HeaderDetail> headerData) throws Exception {
		LOGGER.info("validation of R146 data is started ----->");
		AtomicInteger rowCount = new AtomicInteger(0);
		List<ErrorDetails> violationList = new ArrayList<>();
		Map<Integer, BusinessData> dataValidateDetail = bsr7DataInputModel.getDataValidateDetail();
		EvaluationEngineJson evaluationEngine =new EvaluationEngineJson();
		if(bsr7DataInputModel.getApiDetails() !=null) {
			// The relation map is fetched once per call and replaces any map already on the model.
			bsr7DataInputModel.setMastersRelationMap(callApiToGetMap(bsr7DataInputModel.getApiDetails()));
		}

		try (Stream<String> stream = Files.lines(Paths.get(csvFilePath))) {

			// Lines starting with the return name are headers; they are neither counted nor
			// validated.
			stream.filter(x -> !x.startsWith(bsr7DataInputModel.getReturnName())).forEach(x -> {

				rowCount.incrementAndGet();
				// The -1 limit keeps trailing empty fields, so a row ending in empty columns still
				// matches the expected column count.
				String[] columns = (x.split(bsr7DataInputModel.getSpliterType(), -1));
				// Once violations exceed recordsToProcess, later rows are still counted but not
				// validated. The header row-count check therefore still sees every data line.
				if (violationList.size() <= recordsToProcess) {
					// For R146, the first data line is compared as a whole trimmed string against
					// the expected value. It is never split into cells or evaluated by formula.
					if(rowCount.get()==1 && bsr7DataInputModel.getReturnCode().equals(CommonConstants.R146.getConstantVal())) {
						if (!x.trim().equals(bsr7DataInputModel.getRowNumber2ValidationForR146())) {
							prepareErrorReport(false, rowCount.get(), bsr7DataInputModel.getErrorCodeIfRow2NotValid(),
									errorCodeMessageLabelMap, errorCodeBusinessLabelMap, bsr7DataInputModel.getHeaderValueValidatorMap(), violationList,null);
						}
					}else {
						
					if (columns.length == bsr7DataInputModel.getRowDataLengthMax().getMaxLength()) {
						// The item code picks this row's relation entry from the masters map. The
						// entry stays null when the map is empty or has no such code.
						String itemCodeValue=columns[dataValidateDetail.get(bsr7DataInputModel.getItemCodePosition()).getFieldPosition()];
						String itemCodeRelationWithOtherMasters=null;
						if(!(CollectionUtils.isEmpty(bsr7DataInputModel.getMastersRelationMap())))
							itemCodeRelationWithOtherMasters=bsr7DataInputModel.getMastersRelationMap().get(itemCodeValue);
						Map<String,String> evalItemCodeRelationWithOtherMasters=getMap(itemCodeRelationWithOtherMasters);

				
	
						dataValidateDetail.entrySet().stream().forEach(f -> {
							String cellValue="";
							if(f.getValue().getReferrenceFieldPosition()!=null) {
								// With a reference position, the cell value is the referenced
								// column, then TILDA, then this field's column. The formulas see
								// both values in one string.
								cellValue=columns[Integer.parseInt(f.getValue().getReferrenceFieldPosition())]+CommonConstants.TILDA.getConstantVal()+columns[f.getValue().getFieldPosition()];
							}else {
								cellValue=columns[f.getValue().getFieldPosition()];
							}
							String cellCode = f.getValue().getCellCode();
							LOGGER.info("cellCode:: "+cellCode+"  cellValue:: "+cellValue);
							List<Formula> formulaList = f.getValue().getFormula();
							if (StringUtils.isNotBlank(cellValue)) {
								List<FormulaView> formulaListNew=getFormulaListNew(cellCode, cellValue.trim(), String.valueOf(rowCount.get()), formulaList, x,evalItemCodeRelationWithOtherMasters,headerData);
								evaluationEngine.getFormulaView().addAll(formulaListNew);
								} else if (StringUtils.isNotBlank(String.valueOf(f.getValue().isNullAllow())) && f.getValue().isNullAllow() == false) {
								Map<String, Object> evalMap = new HashMap<>();
								evalMap.put(cellCode, CommonConstants.HYPHEN.getConstantVal());

								prepareErrorReport(false, rowCount.get(), bsr7DataInputModel.getErrorCodeIfValueIsNull(),
										errorCodeMessageLabelMap, errorCodeBusinessLabelMap, bsr7DataInputModel.getHeaderValueValidatorMap(), violationList,evalMap);
							}

						});
						
						// Row formulas are buffered and evaluated in batches, once each time the
						// row count reaches a multiple of recordsToProcess. With 1000, flushes
						// happen at rows 1000, 2000 and so on. A row landing on a multiple with
						// the wrong column count skips that flush, and its batch carries on. A
						// recordsToProcess of zero throws here and ends as TECHNICAL_ERROR.
						if (rowCount.get() % recordsToProcess == 0) {
							try {
								eval.evaluate(evaluationEngine);
							} catch (EvaluationEngineException e) {
								// A failed batch evaluation is only printed. Views still present
								// are scanned, and those with a null result are skipped.
								e.printStackTrace();
							}
							evaluationEngine.getFormulaView().stream().forEach(s -> {
								if ((s.getEvaluationResult() != null) && (s.getEvaluationResult()==false)) {

									ErrorDetails error = prepareErrorNewImplementation(s, errorCodeMessageLabelMap,
											errorCodeBusinessLabelMap, bsr7DataInputModel.getHeaderValueValidatorMap(), s.getIsCustomEquation());
									violationList.add(error);
								}
							});
							// The buffer is replaced after each flush so no formula is evaluated
							// or reported twice.
							List<FormulaView> formulaListNew1 =new ArrayList<>();
							evaluationEngine.setFormulaView(formulaListNew1);
						}
					} else {
						prepareErrorReport(false, rowCount.get(),
								bsr7DataInputModel.getRowDataLengthMax().getErrorCode(), errorCodeMessageLabelMap,
								errorCodeBusinessLabelMap, bsr7DataInputModel.getHeaderValueValidatorMap(), violationList,null);
					}
					}
				}
			});
			LOGGER.info("processing remaining records "+evaluationEngine.getFormulaView().size());
			// Final flush for rows after the last multiple of recordsToProcess.
			if(!CollectionUtils.isEmpty(evaluationEngine.getFormulaView())){
				eval.evaluate(evaluationEngine);
				evaluationEngine.getFormulaView().stream().forEach(s -> {
					if ((s.getEvaluationResult() != null) && (s.getEvaluationResult()==false)) {
						ErrorDetails error = prepareErrorNewImplementation(s, errorCodeMessageLabelMap,
								errorCodeBusinessLabelMap, bsr7DataInputModel.getHeaderValueValidatorMap(), s.getIsCustomEquation());
						violationList.add(error);
					}
				});
				List<FormulaView> formulaListNew1 =new ArrayList<>();
				evaluationEngine.setFormulaView(formulaListNew1);
			}

			Map<String, Formula> headerValueValidator = bsr7DataInputModel.getHeaderValueValidatorMap();
			LOGGER.info("header data total amount and row count match start---- >");
			for (Map.Entry<String, Formula> map : headerValueValidator.entrySet()) {

				List<FormulaView> formulaListNew = getFormulaListForHeaderValueValidation(map.getValue(),
						0L, rowCount.get());
				evaluationEngine.getFormulaView().addAll(formulaListNew);
			}
			eval.evaluate(evaluationEngine);
			evaluationEngine.getFormulaView().stream().forEach(s -> {
				if ((s.getEvaluationResult() == false)) {
					ErrorDetails error = prepareErrorNewImplementation(s, errorCodeMessageLabelMap,
							errorCodeBusinessLabelMap, headerValueValidator, false);
					violationList.add(error);
				}

			});
			LOGGER.info("header data total amount and row count match completed---- >");

		} catch (Exception e) {
			// Any failure, including I/O, parsing or header evaluation, discards the violations
			// gathered so far and surfaces as TECHNICAL_ERROR.
			LOGGER.error("Exception occoured in validate R146 : " + e);
			throw new CSVValidatorException(CSVValidatorErrorConstants.TECHNICAL_ERROR.getCsvErrorCode(),
					CSVValidatorErrorConstants.TECHNICAL_ERROR.getCsvErrorMsg());
		}
		LOGGER.info("validation of R146 data is End ----->");
		return violationList;
	}

	/**
	 * Validates the rows of an IBS CSV file against the configured business formulas,
	 * summing the outstanding amounts for the header total check.
	 */
	public List<ErrorDetails> validateIBS(String csvFilePath, Bsr1DataInputModel bsr1DataInputModel,
			Map<String, String> errorCodeMessageLabelMap, Map<String, String> errorCodeBusinessLabelMap,Integer recordsToProcess,Map<Integer,HeaderDetail> headerData)
			throws CSVValidatorException {
		LOGGER.info("inside validate IBS  ----- > "+bsr1DataInputModel.getReturnCode() );
		Map<Integer, BusinessData> businessDataMap = bsr1DataInputModel.getDataValidateDetail();
		EvaluationEngineJson evaluationEngine =new EvaluationEngineJson();
		String returnName = bsr1DataInputModel.getReturnName();
		int maxRowSize = bsr1DataInputModel.getRowDataLengthMax().getRowDataLengthForFileTypeI();
		List<ErrorDetails> violationList = new ArrayList<>();
		AtomicInteger rowCount = new AtomicInteger(0);
		// The total is a field because the lambdas below reassign it, and Java lambdas cannot
		// reassign locals. It is reset so each call starts from zero. Two validateIBS calls on one
		// instance at the same time would share it.
		totalAmountInDecimal = new BigDecimal(0);
		DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss.SSS");
		
		try (Stream<String> stream = Files.lines(Paths.get(csvFilePath))) {

			stream.filter(x -> !x.startsWith(returnName)).forEach(x -> {

				rowCount.incrementAndGet();
				// Progress is logged every 50000 counted rows.
				if(rowCount.get()%50000==0) {
					LocalDateTime now = LocalDateTime.now();
					LOGGER.info("inside IBS ----- >"+rowCount.get() + "current time : " +dtf.format(now));
				}
				if (violationList.size() <= recordsToProcess) {
					// Unlike R146, the line is split only while the violation limit is not yet
					// reached.
					String[] columns = (x.split(bsr1DataInputModel.getSpliterType(), -1));
					if (columns.length == maxRowSize) {

						businessDataMap.entrySet().stream().forEach(f -> {

							String cellCode = f.getValue().getCellCode();
							String cellValue = columns[f.getValue().getFieldPosition()];
							LOGGER.info("cellCode:"+cellCode+" , cellValue:"+cellValue);
							List<Formula> formulaList = f.getValue().getFormula();
							if (StringUtils.isNotBlank(cellValue)) {
								
								List<FormulaView> formulaListNew = getFormulaListNew(cellCode, cellValue.trim(), String.valueOf(rowCount.get()), formulaList, x,null,headerData);
								if (formulaListNew != null)
									evaluationEngine.getFormulaView().addAll(formulaListNew);
								
							} else if (f.getValue().isNullAllow() == false) {
								Map<String, Object> evalMap = new HashMap<>();
								// The first character of the cell code is dropped for the error
								// map key, so a cell code must be at least one character long.
								evalMap.put(f.getValue().getCellCode().substring(1, f.getValue().getCellCode().length()), "");
								prepareErrorReport(false, rowCount.get(), bsr1DataInputModel.getErrorCodeIfValueIsNull(),
										errorCodeMessageLabelMap, errorCodeBusinessLabelMap, bsr1DataInputModel.getHeaderValueValidatorMap(), violationList,evalMap);
							}

						});
						// The same batching rule as R146 applies. Amount totals are taken only
						// from evaluated batches, so the final flush below must also add to the
						// total.
						if (rowCount.get() % recordsToProcess == 0) {
							try {
								eval.evaluate(evaluationEngine);
							} catch (EvaluationEngineException e) {
								LOGGER.error("Exception in evaluation engine---->"+e);
							}
							evaluationEngine.getFormulaView().stream().forEach(s -> {
								if ((s.getEvaluationResult()==false)) {
									ErrorDetails error = prepareErrorNewImplementation(s, errorCodeMessageLabelMap,
											errorCodeBusinessLabelMap, bsr1DataInputModel.getHeaderValueValidatorMap(), s.getIsCustomEquation());
									violationList.add(error);
								}
								// Only amount-outstanding formulas that passed add to the running
								// total. A value that failed its own formula is left out of the
								// header total check.
								if (((s.getFormula().equals(CommonConstants.AMOUNT_OUTSTANDING.getConstantVal())  || s.getFormula().equals(CommonConstants.AMOUNT_OUTSTANDING_R327.getConstantVal()) || s.getFormula().equals(CommonConstants.AMOUNT_OUTSTANDING_R328.getConstantVal())) && (s.getEvaluationResult() == true))) {
									Map<String, Object> evaluationValue = s.getEvaluationValueMap();
									String cellValues="";
									// The last entry's value is the one summed. It must be a
									// String that parses as a BigDecimal, e.g. "1200.50 " and
									// "300" give 1500.50.
									for (Map.Entry<String, Object> evaluationValueMap : evaluationValue.entrySet()) {
										cellValues=(String) evaluationValueMap.getValue();
									} 
									totalAmountInDecimal =  totalAmountInDecimal.add(new BigDecimal(cellValues.trim()));
								
								}
							});
							List<FormulaView> formulaListNew1 =new ArrayList<>();
							evaluationEngine.setFormulaView(formulaListNew1);
						}
						
					} else {
						prepareErrorReport(false, rowCount.get(),
								bsr1DataInputModel.getRowDataLengthMax().getErrorCode(), errorCodeMessageLabelMap,
								errorCodeBusinessLabelMap, bsr1DataInputModel.getHeaderValueValidatorMap(), violationList,null);

					}

				}

			});
			LOGGER.info("processing remaining records "+evaluationEngine.getFormulaView().size());
			if(!CollectionUtils.isEmpty(evaluationEngine.getFormulaView())){
				try {
				eval.evaluate(evaluationEngine);
				}catch(EvaluationEngineException e) {
					LOGGER.error("Exception in evaluation engine---->"+e);
				}
				evaluationEngine.getFormulaView().stream().forEach(s -> {
					if (s!=null && (s.getEvaluationResult()==false)) {
						ErrorDetails error = prepareErrorNewImplementation(s, errorCodeMessageLabelMap,
								errorCodeBusinessLabelMap, bsr1DataInputModel.getHeaderValueValidatorMap(), s.getIsCustomEquation());
						violationList.add(error);
					}
					if (((s.getFormula().equals(CommonConstants.AMOUNT_OUTSTANDING.getConstantVal())) || (s.getFormula().equals(CommonConstants.AMOUNT_OUTSTANDING_R327.getConstantVal())) || (s.getFormula().equals(CommonConstants.AMOUNT_OUTSTANDING_R328.getConstantVal()))) && (s.getEvaluationResult() == true)) {
						Map<String, Object> evaluationValue = s.getEvaluationValueMap();
						String cellValues="";
						for (Map.Entry<String, Object> evaluationValueMap : evaluationValue.entrySet()) {
							cellValues=(String) evaluationValueMap.getValue();
						} 
						totalAmountInDecimal =  totalAmountInDecimal.add(new BigDecimal(cellValues.trim()));
					}
				});
				List<FormulaView> formulaListNew1 =new ArrayList<>();
				evaluationEngine.setFormulaView(formulaListNew1);
			}
			LOGGER.info("processing remaining records completed---->");
			
			Map<String, Formula> headerValueValidator = bsr1DataInputModel.getHeaderValueValidatorMap();
			LOGGER.info("header data total amount and row count match start---- >");
			for (Map.Entry<String, Formula> map : headerValueValidator.entrySet()) {
				List<FormulaView> formulaListNew = getFormulaListForHeaderValueValidation(map.getValue(),
						totalAmountInDecimal, rowCount.get());
				evaluationEngine.getFormulaView().addAll(formulaListNew);
			}
			// Unlike the batch evaluations, a failure here propagates and becomes TECHNICAL_ERROR.
			eval.evaluate(evaluationEngine);
			evaluationEngine.getFormulaView().stream().forEach(s -> {
				if ((s.getEvaluationResult() == false)) {
					ErrorDetails error = prepareErrorNewImplementation(s, errorCodeMessageLabelMap,
							errorCodeBusinessLabelMap, headerValueValidator, false);
					violationList.add(error);
				}
			});
			LOGGER.info("header data total amount and row count match completed---- >");

		} catch (Exception e) {
			LOGGER.error("exception in IBS" +e);
			throw new CSVValidatorException(CSVValidatorErrorConstants.TECHNICAL_ERROR.getCsvErrorCode(),
					CSVValidatorErrorConstants.TECHNICAL_ERROR.getCsvErrorMsg());
		}
		LOGGER.info("Total error list from csvBusinessValidationProcess---- >" +violationList.size());
		return violationList;
	}
	@SuppressWarnings("unchecked")
	private Map<String, String> callApiToGetMap(ApiDetails apiDetails) throws Exception {
		Map<String, String> headerMap = new HashMap<>();
		Map<String,String> bean=new HashMap<>();
		String jobProcessingId = UUID.randomUUID().toString();
		headerMap.put(CommonConstants.JOB_PROCESSING_ID.getConstantVal(),
				jobProcessingId);
		WebServiceComponentUrl webServiceComponentUrl = new WebServiceComponentUrl();
		webServiceComponentUrl.setComponentUrlPath(apiDetails.getUrl());
		webServiceComponentUrl.setAppIdKey(apiDetails.getAppId());
		webServiceComponentUrl.setUrlHttpMethodType(apiDetails.getHttpType());
		webServiceComponentUrl.setUrlProduceType(apiDetails.getProduceType());
		webServiceComponentUrl.setUrlAcceptType(apiDetails.getAcceptType());
		String response=EvaluationEngineRestClient.call(webServiceComponentUrl, headerMap, bean, apiDetails.isCachable());
		ServiceResponse serviceResponse = (ServiceResponse) webServiceResponseReader.readServiceResponse(ServiceResponse.class, response, webServiceComponentUrl.getUrlProduceType());
		if(serviceResponse.isStatus() && serviceResponse.getResponse()!=null) {
		return(Map<String, String>) serviceResponse.getResponse();
		}
		return null;
	}
}
