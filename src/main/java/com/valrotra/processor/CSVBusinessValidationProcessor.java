package com.valrotra.processor;
import com.valrotra.bean.CsvElement;
import com.valrotra.bean.CsvFieldValidateRule;
import com.valrotra.bean.CsvValidationFormula;
import com.valrotra.bean.EvaluationEngineException;
import com.valrotra.bean.EvaluationEngineJson;
import com.valrotra.bean.FormulaView;
import com.valrotra.bean.ReturnTableMap;
import com.valrotra.bean.output.CsvFormulaResult;
import com.valrotra.bsr1bsr7.FileReader;
import com.valrotra.bsr1bsr7.bean.Bsr1DataInputModel;
import com.valrotra.bsr1bsr7.bean.Bsr1HeaderInputModel;
import com.valrotra.bsr1bsr7.bean.BusinessData;
import com.valrotra.bsr1bsr7.bean.ErrorDetails;
import com.valrotra.bsr1bsr7.bean.Formula;
import com.valrotra.bsr1bsr7.bean.HeaderDetail;
import com.valrotra.csvProcessing.bean.CSVFileExtractorResult;
import com.valrotra.evaluator.core.EvaluationFactory;
import com.valrotra.evaluator.core.EvaluatorEngine;
import com.valrotra.service.CSVBusinessValidationService;
import com.valrotra.service.CsvXMLReader;
import com.valrotra.util.CommonConstants;
import com.valrotra.util.WebServiceResponseReader;
import com.valrotra.util.exceptions.CSVValidatorErrorConstants;
import com.valrotra.util.exceptions.CSVValidatorException;
import com.valrotra.validator.CsvBusinessValidation;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Stream;

import javax.xml.bind.JAXBException;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

public class CSVBusinessValidationProcessor {

	public static final Logger LOGGER = LoggerFactory.getLogger(CSVBusinessValidationProcessor.class);

	public static final DateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");

	WebServiceResponseReader webServiceResponseReader = new WebServiceResponseReader();

	CSVBusinessValidationService csvBusinessValidationService = new CSVBusinessValidationService();

	EvaluatorEngine eval = EvaluationFactory.getDefaultInstance();

	private BigDecimal totalAmountInDecimal;

	/**
	 * Invokes validation start method with the parameters required and returns in
	 * the form of CsvValidation result that would have error data inside it
	 * 
	 * @param csvFileExtractorResult
	 * @param businessValidationXmlPath
	 * @param jobProcessingId
	 * @return CsvFormulaResult
	 * @throws JAXBException
	 * @throws CSVValidatorException
	 * @throws Exception
	 */
	public CsvFormulaResult startValidation(CSVFileExtractorResult csvFileExtractorResult,
			String businessValidationXmlPath, String jobProcessingId, Set<ReturnTableMap> returnTableMapsSet,
			Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap) throws JAXBException, CSVValidatorException, Exception {
		CsvFormulaResult csvFormulaResult = new CsvFormulaResult();
		LOGGER.info("--CSV Validation START--");
		LOGGER.debug("CSVBusinessValidationProcessor --> Validation Start ");
		CsvBusinessValidation.validateRequestData(csvFileExtractorResult, businessValidationXmlPath);
		LOGGER.debug("CSVBusinessValidationProcessor --> Validation End ");

		// Start Xml read
		LOGGER.debug("CSVBusinessValidationProcessor --> XML Read start from path - " + businessValidationXmlPath);
		CsvFieldValidateRule fieldValidateRule = CsvXMLReader.readXml(businessValidationXmlPath);
		LOGGER.debug("CSVBusinessValidationProcessor --> XML Read Successful !!!");
		// A null parse result stops validation with XML_READ_ERROR before any rule is applied.
		if (fieldValidateRule == null) {
			LOGGER.error("NOT VALID XML DATA");
			throw new CSVValidatorException(CSVValidatorErrorConstants.XML_READ_ERROR.getCsvErrorCode(),
					CSVValidatorErrorConstants.XML_READ_ERROR.getCsvErrorMsg());
		}
		Map<String, List<String>> tableMap = csvFileExtractorResult.getTableDetailsMap();
		// End XML read
		if (MapUtils.isNotEmpty(tableMap) && !CollectionUtils.isEmpty(fieldValidateRule.getFormula())) {
			evaluateXmlFileAsPerTableCode(tableMap,fieldValidateRule);
		}
		csvBusinessValidationService.validateCSVBusinessRule(fieldValidateRule, csvFileExtractorResult,
				csvFormulaResult, jobProcessingId,returnTableMapsSet,errorCodeLabelMap,errorCodeBusinessLabelMap);
		LOGGER.info("--CSV Validation END--");
		return csvFormulaResult;
	}

	/**
	 * This method modify Xml Data according to TableCode
	 * 
	 * @param tableMap
	 * @param fieldValidateRule
	 */
	private void evaluateXmlFileAsPerTableCode(Map<String, List<String>> tableMap,
			CsvFieldValidateRule fieldValidateRule) {
		List<CsvValidationFormula> list = new ArrayList<>();
		CsvValidationFormula csvValidationFormulaNew = null;
		List<CsvValidationFormula> formulaList = fieldValidateRule.getFormula();
		int counter = 0;
		// Each formula whose table code has entries in tableMap is replaced by one copy per listed
		// code. Formulas with no entries are kept as they are, and order is preserved.
		for (CsvValidationFormula csvValidationFormula : formulaList) {
			List<String> tableCodeList = tableMap.get(csvValidationFormula.getTableCode());
			 if(org.apache.commons.collections4.CollectionUtils.isNotEmpty(tableCodeList)) {
				for(String tableCodes : tableCodeList) { 
			csvValidationFormulaNew = new CsvValidationFormula();
			csvValidationFormulaNew.setTableCode(tableCodes);
			copyVariables(csvValidationFormula, csvValidationFormulaNew);
			// This must run after copyVariables, because that method copies the source id and this
			// line overrides it. Expanded copies are numbered from 0 across all formulas. Formulas
			// without table codes keep their own object and id.
			csvValidationFormulaNew.setId(counter);
			counter++;
			list.add(csvValidationFormulaNew);
				}
			}else {
				list.add(csvValidationFormula);
			}
		}
		fieldValidateRule.setFormula(list);
	}

	/**
	 * Copies element settings into the new formula. The old table code is replaced by the new one
	 * in formula, formulaTag and conditionTag. String.replace changes every occurrence, including
	 * ones inside longer text.
	 */
	private void copyVariables(CsvValidationFormula csvValidationFormula, CsvValidationFormula csvValidationFormulaNew) {

		List<CsvElement> csvElementList = new ArrayList<>();
		CsvElement csvElement = null;
		for (CsvElement csvEle : csvValidationFormula.getElement()) {
			csvElement = new CsvElement();
			csvElement.setAddFactor(csvEle.getAddFactor());
			csvElement.setBusinessErrorCodeLabel(csvEle.getBusinessErrorCodeLabel());
			csvElement.setColumnComb(csvEle.getColumnComb());
			csvElement.setCondition(csvEle.getCondition());
			csvElement.setConditionRounding(csvEle.getConditionRounding());
			if (StringUtils.isNotBlank(csvEle.getConditionTag())) {
				csvElement.setConditionTag(csvEle.getConditionTag().replace(csvValidationFormula.getTableCode(),
						csvValidationFormulaNew.getTableCode()));
			}
			if (StringUtils.isNotBlank(csvEle.getFormulaTag())) {
				csvElement.setFormulaTag(csvEle.getFormulaTag().replace(csvValidationFormula.getTableCode(),
						csvValidationFormulaNew.getTableCode()));
			}
			// Unlike the tags, formula is not checked for blank, so every element must carry one.
			csvElement.setFormula(csvEle.getFormula().replace(csvValidationFormula.getTableCode(),
					csvValidationFormulaNew.getTableCode()));
			csvElement.setDateFactor(csvEle.getDateFactor());
			csvElement.setDropDownFormReference(csvEle.getDropDownFormReference());
			csvElement.setElementDataList(csvEle.getElementDataList());
			csvElement.setErrCode(csvEle.getErrCode());
			csvElement.setErrType(csvEle.getErrType());
			csvElement.setFieldTypeId(csvEle.getFieldTypeId());
			csvElement.setFormulaRounding(csvEle.getFormulaRounding());
			csvElement.setFormulaVals(csvEle.getFormulaVals());
			csvElement.setIsKeyFetch(csvEle.getIsKeyFetch());
			csvElement.setIsNullAllow(csvEle.getIsNullAllow());
			csvElement.setIsRowPositionCheck(csvEle.getIsRowPositionCheck());
			csvElement.setIsUniqueValueCheck(csvEle.getIsUniqueValueCheck());
			csvElement.setIsValidationOnParticularRow(csvEle.getIsValidationOnParticularRow());
			csvElement.setFieldTypeId(csvEle.getFieldTypeId());
			csvElement.setMethodURI(csvEle.getMethodURI());
			csvElement.setTableHeadId(csvEle.getTableHeadId());
			csvElement.setLangCodeComb(csvEle.getLangCodeComb());
			csvElement.setLangCodeRef(csvEle.getLangCodeRef());
			csvElement.setMaxLength(csvEle.getMaxLength());
			csvElement.setMinLength(csvEle.getMinLength());
			csvElement.setMaxRowCount(csvEle.getMaxRowCount());
			csvElementList.add(csvElement);
		}
		csvValidationFormulaNew.setElement(csvElementList);
		csvValidationFormulaNew.setFormulaType(csvValidationFormula.getFormulaType());
		csvValidationFormulaNew.setGrandTotalAvailable(csvValidationFormula.getGrandTotalAvailable());
		csvValidationFormulaNew.setId(csvValidationFormula.getId());
		csvValidationFormulaNew.setRowInfos(csvValidationFormula.getRowInfos());
	}
	
	/**
	 * This method is used to validate header details. 
	 * 
	 * @param bsrInputModel
	 * @return Map<Integer, List<String>> error details.
	 */
	public Map<Integer, List<String>> getAndValidateBSRHeader(String filePath , Bsr1HeaderInputModel bsrInputModel, String endDate){
		LOGGER.info("getAndValidateBSRHeader method called for validate bsr header");
		if(StringUtils.isNotBlank(filePath)) {
			try {
				File file = new File(filePath);
				if (!file.exists()) {
					LOGGER.error("File Not exist having path : " + filePath);
					return null;
				}

				FileReader bsr1bsr7FileReader = new FileReader();
				// Fills bsrInputModel in place; the validation on the next line reads the filled
				// model.
				bsr1bsr7FileReader.getBSR1Header(filePath, bsrInputModel);
				return validateBSR1HeaderDetails(bsrInputModel, endDate);
			}catch(Exception e) {
				LOGGER.error("Exception in getAndValidateBSRHeader method::"+e);
			}
		}
		return null;
	}
	
	public List<ErrorDetails> validateBSR1NewImplementation(String csvFilePath,Bsr1DataInputModel bsr1DataInputModel, Map<String, String> errorCodeMessageLabelMap,Map<String, String> errorCodeBusinessLabelMap,Integer recordsToProcess,Map<Integer, HeaderDetail> headerData) throws CSVValidatorException{
		
		LOGGER.info("inside validateBSR1NewImplementation ----- > "+bsr1DataInputModel.getReturnCode());
		
		Map<Integer, BusinessData> businessDataMap = bsr1DataInputModel.getDataValidateDetail();
		EvaluationEngineJson evaluationEngine = new EvaluationEngineJson();
		List<ErrorDetails> violationList = new ArrayList<ErrorDetails>();
		AtomicInteger rowCount = new AtomicInteger(0);
		AtomicLong totalAmount = new AtomicLong(0);
		
		DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss.SSS");
				
		try (Stream<String> stream = Files.lines(Paths.get(csvFilePath))) {
			// Lines starting with the return name are excluded, so they are neither counted in
			// rowCount nor validated.
			stream.filter(x -> ( !x.startsWith(bsr1DataInputModel.getReturnName()) ) ).forEach(x -> {
								
				// Atomic holders are used because the lambdas can only capture effectively final
				// variables.
				rowCount.incrementAndGet();
				// Logs progress every 50,000 counted lines.
				if(rowCount.get()%50000==0) {
					LocalDateTime now = LocalDateTime.now();
					LOGGER.info("inside validateBSR1NewImplementation ----- >"+rowCount.get()+"current time : "+dtf.format(now));
				}
				
				// Once the violation count exceeds recordsToProcess, later rows are still counted
				// but no longer checked. This keeps rowCount, used by the header check below,
				// equal to the number of data lines.
				if(violationList.size() <= recordsToProcess) {
				// Both length bounds are inclusive. Rows outside them, rows of 72 characters or
				// fewer, and rows failing the colon rule all produce the same row-level error
				// code.
				if( x.length()>=bsr1DataInputModel.getRowDataLengthMax().getMinLength() && x.length()<=bsr1DataInputModel.getRowDataLengthMax().getMaxLength()  ) {
					if(x.length()>72) {
						// A row is only evaluated if index 72 holds ':' and the text between the
						// first and second colon is 2 to 22 characters long, with the row ending
						// in ';'. For example, a row ending ":AB;" with that colon at index 72
						// gives "AB;" (3 characters) and passes.
						if((x.charAt(72) == ':' && (x.split(":").length>=2 && x.split(":")[1].length()<=22 && x.split(":")[1].length()>=2 && x.endsWith(";")))) {
							businessDataMap.entrySet().stream().forEach(f-> {
								String cellValue = null; 
								String cellCode = f.getValue().getCellCode(); 
								// Cell positions are taken from the raw line. A position beyond
								// the line length throws and aborts the file.
								cellValue = x.substring(f.getValue().getStartPosition(),f.getValue().getEndPosition()); 
								List<Formula> formulaList = f.getValue().getFormula();
								// A cell equal to a non-blank default value gets no formulas. The
								// comparison uses the untrimmed cell, while the formulas receive
								// the trimmed value.
								if(StringUtils.isBlank(f.getValue().getDafaultValue()) || !f.getValue().getDafaultValue().equals(cellValue)) {
								List<FormulaView> formulaListNew = getFormulaListNew(cellCode, cellValue.trim(),String.valueOf(rowCount.get()), formulaList, x,null,headerData);
								if(formulaListNew!=null) {
									evaluationEngine.getFormulaView().addAll(formulaListNew);
								}
								}
							});
							
								// Batches are flushed only when a row that passed the layout
								// checks lands on a multiple of recordsToProcess. If a rejected
								// row lands there, the batch keeps growing until a later flush or
								// the final flush below. A recordsToProcess of zero makes this
								// modulo throw, which surfaces as a technical error.
								if(rowCount.get()%recordsToProcess == 0 ) {
									
									try {
										eval.evaluate(evaluationEngine);
									} catch (EvaluationEngineException e) {
										LOGGER.error("Exception in evaluation engine---->"+e);
									}
									evaluationEngine.getFormulaView().stream().forEach(s->{
										if(!s.getEvaluationResult()) {
											ErrorDetails error = prepareErrorNewImplementation(s, errorCodeMessageLabelMap, errorCodeBusinessLabelMap, bsr1DataInputModel.getHeaderValueValidatorMap(),s.getIsCustomEquation());
											violationList.add(error);
										}
										if(s.getFormula().equals(CommonConstants.AMOUNT_OUTSTANDING.getConstantVal()) && s.getEvaluationResult() )	{
											Map<String, Object> evaluationValue = s.getEvaluationValueMap();
											String cellValues = "";
											for(Map.Entry<String, Object> evaluationValueMap :evaluationValue.entrySet()) {
												cellValues=(String) evaluationValueMap.getValue();
											}
											// Only the last value in the evaluation map is added.
											// An empty map leaves "" and makes parseLong throw, so
											// these amounts must be whole-number strings.
											totalAmount.addAndGet(Long.parseLong(cellValues.trim()));
										} 
									});
									// The batch list is replaced so the next batch does not
									// re-evaluate or re-report earlier rows.
									List<FormulaView> formulaListNew1 = new ArrayList<FormulaView>();
									evaluationEngine.setFormulaView(formulaListNew1);
								}
						}else {
							prepareErrorReport(false, rowCount.get(), bsr1DataInputModel.getRowDataLengthMax().getErrorCode(),
									errorCodeMessageLabelMap, errorCodeBusinessLabelMap, null, violationList, null);
						}
					}else {
						prepareErrorReport(false, rowCount.get(), bsr1DataInputModel.getRowDataLengthMax().getErrorCode(),
								errorCodeMessageLabelMap, errorCodeBusinessLabelMap, null, violationList, null);
					}
				}else {
					prepareErrorReport(false, rowCount.get(), bsr1DataInputModel.getRowDataLengthMax().getErrorCode(),
							errorCodeMessageLabelMap, errorCodeBusinessLabelMap, null, violationList, null);
				}
				 
			 }	
				});
			// Flushes the last partial batch that never reached a multiple of recordsToProcess.
			LOGGER.info("processing remaining records "+evaluationEngine.getFormulaView().size());
			if(!CollectionUtils.isEmpty(evaluationEngine.getFormulaView())) {
				try {
					eval.evaluate(evaluationEngine);
				} catch (EvaluationEngineException e) {
					LOGGER.error("Exception in evaluation engine---->"+e);
				}
				evaluationEngine.getFormulaView().stream().forEach(s->{
					if(!s.getEvaluationResult()) {
						ErrorDetails error = prepareErrorNewImplementation(s, errorCodeMessageLabelMap, errorCodeBusinessLabelMap, bsr1DataInputModel.getHeaderValueValidatorMap(),s.getIsCustomEquation());
						violationList.add(error);
					}
					if(s.getFormula().equals(CommonConstants.AMOUNT_OUTSTANDING.getConstantVal()) && s.getEvaluationResult())	{
						Map<String, Object> evaluationValue = s.getEvaluationValueMap();
						String cellValues = "";
						for(Map.Entry<String, Object> evaluationValueMap :evaluationValue.entrySet()) {
							cellValues=(String) evaluationValueMap.getValue();
						}
						totalAmount.addAndGet(Long.parseLong(cellValues.trim()));
					} 
				});
				List<FormulaView> formulaListNew1 = new ArrayList<FormulaView>();
				evaluationEngine.setFormulaView(formulaListNew1);
				
			}
			
			LOGGER.info("processing remaining records completed---->");
			Map<String, Formula> headerValueValidator = bsr1DataInputModel.getHeaderValueValidatorMap();
			
			LOGGER.info("header data total amount and row count match start---- >");
			// The header checks compare the summed amounts and rowCount against header values.
			// They must run after the last batch flush so both totals are complete.
			for (Map.Entry<String,Formula> map :headerValueValidator.entrySet()) {
				List<FormulaView> formulaListNew = getFormulaListForHeaderValueValidation(map.getValue(),Long.valueOf(totalAmount.get()),rowCount.get());
				evaluationEngine.getFormulaView().addAll(formulaListNew);
			}
			
			// This call has no local catch, unlike the batch evaluations. An engine failure here
			// aborts the whole file as a technical error.
			eval.evaluate(evaluationEngine);
			evaluationEngine.getFormulaView().stream().forEach(s->{
				if(!s.getEvaluationResult()) {
					ErrorDetails error = prepareErrorNewImplementation(s, errorCodeMessageLabelMap, errorCodeBusinessLabelMap, headerValueValidator,false);
					violationList.add(error);
				}
			});
			LOGGER.info("header data total amount and row count match completed---- >");
				
		} catch (Exception e) {
			LOGGER.error("exception in validateBSR1NewImplementation"+e);
			throw new CSVValidatorException(CSVValidatorErrorConstants.TECHNICAL_ERROR.getCsvErrorCode(),
					CSVValidatorErrorConstants.TECHNICAL_ERROR.getCsvErrorMsg());
		}
		LOGGER.info("Total error list from csvBusinessValidationProcess---- >"+ violationList.size());
		return violationList;
	}


}
