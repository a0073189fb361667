/*
 * Validates the lines of uploaded return files, and their headers, against configured per-cell
 * formulas, and reports failures as ErrorDetails or as header error codes. Each validate method
 * streams the file, skips lines that start with the return name or code, and checks the shape of
 * each line. It then turns cells into FormulaView objects through getFormulaListNew or the
 * custom-equation builders and evaluates them with the shared eval engine in batches of
 * recordsToProcess lines. Failed views become errors through prepareErrorNewImplementation. After
 * the last batch, header validators compare the summed amount and the line count with the header
 * values.
 */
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
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Stream;
import javax.xml.bind.JAXBException;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;
import com.valrotra.bsr1bsr7.bean.ErrorRow;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.StringTokenizer;
import com.valrotra.bsr1bsr7.bean.Bsr7DataInputModel;
import java.text.ParseException;
import java.util.Date;
import com.valrotra.bean.DuplicateCheckBean;
import com.valrotra.bean.ServiceResponse;
import com.valrotra.bsr1bsr7.bean.ApiDetails;
import com.valrotra.webservices.client.EvaluationEngineRestClient;
import com.valrotra.webservices.client.WebServiceComponentUrl;
import java.util.Arrays;
import java.util.UUID;
import org.apache.commons.codec.binary.Base64;
import com.valrotra.bsr1bsr7.bean.Bsr2RowDetails;
import java.util.LinkedHashMap;
import com.google.gson.Gson;

/**
 * Turns formula validation results into ErrorDetails and builds header-versus-data check formulas.
 *
 * Builds per-cell validation views from configured formulas and calls remote services for
 * duplicate and lookup checks.
 *
 * Validates fixed-width R250 lines against business formulas in batches, then checks header totals
 * against the summed amount and the counted rows.
 *
 * Validates the data rows of a card return CSV against per-field rules. Formula checks are
 * evaluated in batches while the amount total builds up, and the totals are then compared with the
 * header values.
 *
 * Reads a fixed-width file line by line, queues the field formulas of each data row and evaluates
 * them in batches. The header totals are checked once at the end.
 */
public class CSVBusinessValidationProcessor {

	public static final Logger LOGGER = LoggerFactory.getLogger(CSVBusinessValidationProcessor.class);

	/**
	 * Parses and formats header dates as two-digit day, two-digit month and four-digit year with
	 * no separators. It is static, so every instance shares it. As a SimpleDateFormat it is
	 * lenient by default, so an out-of-range day or month rolls over into a later month or year
	 * instead of failing to parse.
	 */
	public static final DateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");

	/**
	 * Turns the raw text returned by EvaluationEngineRestClient into a ServiceResponse for
	 * callApi, callApiToGetMap, getDuplicateDataList and clearDuplicateCheckTable.
	 */
	WebServiceResponseReader webServiceResponseReader = new WebServiceResponseReader();

	/**
	 * Runs the XML-rule validation of startValidation and writes its results into the
	 * CsvFormulaResult handed to it.
	 */
	CSVBusinessValidationService csvBusinessValidationService = new CSVBusinessValidationService();

	/**
	 * Engine shared by every validate method. Each method fills an EvaluationEngineJson with
	 * FormulaView objects, calls evaluate, then reads getEvaluationResult on each view, so the
	 * views must be queued before the call and read after it.
	 */
	EvaluatorEngine eval = EvaluationFactory.getDefaultInstance();

	/**
	 * Running decimal amount total for validateIBS and validateCardReturns. It is a field because
	 * the lambdas that add to it cannot reassign a local variable. Both methods reset it to zero
	 * at their start, so it holds only the total of the latest of those calls.
	 */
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
		// The result object is created here and handed to the service, which fills it; this same
		// instance is returned.
		CsvFormulaResult csvFormulaResult = new CsvFormulaResult();
		LOGGER.info("--CSV Validation START--");
		LOGGER.debug("CSVBusinessValidationProcessor --> Validation Start ");
		// Request-level checks on the extractor result and the XML path run before the rules XML
		// is read.
		CsvBusinessValidation.validateRequestData(csvFileExtractorResult, businessValidationXmlPath);
		LOGGER.debug("CSVBusinessValidationProcessor --> Validation End ");

		// Start Xml read
		LOGGER.debug("CSVBusinessValidationProcessor --> XML Read start from path - " + businessValidationXmlPath);
		CsvFieldValidateRule fieldValidateRule = CsvXMLReader.readXml(businessValidationXmlPath);
		LOGGER.debug("CSVBusinessValidationProcessor --> XML Read Successful !!!");
		// A null rule object means no usable rules came from the XML. The call then ends with
		// XML_READ_ERROR instead of validating with no rules.
		if (fieldValidateRule == null) {
			LOGGER.error("NOT VALID XML DATA");
			throw new CSVValidatorException(CSVValidatorErrorConstants.XML_READ_ERROR.getCsvErrorCode(),
					CSVValidatorErrorConstants.XML_READ_ERROR.getCsvErrorMsg());
		}
		Map<String, List<String>> tableMap = csvFileExtractorResult.getTableDetailsMap();
		// End XML read
		if (MapUtils.isNotEmpty(tableMap) && !CollectionUtils.isEmpty(fieldValidateRule.getFormula())) {
			// Formulas are expanded per table code only when the extractor reported table details
			// and the XML has at least one formula; otherwise the formulas run exactly as read.
			evaluateXmlFileAsPerTableCode(tableMap,fieldValidateRule);
		}
		// Runs the business rules, possibly on the expanded formulas, and fills csvFormulaResult
		// in place.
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
		// Rebuilds the formula list. A formula whose table code maps to a non-empty list of codes
		// is replaced by one copy per listed code; any other formula is kept as it is, in its
		// original place. Example: formula A with code T1, formula B with code T9 and a table map
		// of T1 to [T1a, T1b] give [copy of A for T1a with id 0, copy of A for T1b with id 1, B].
		List<CsvValidationFormula> list = new ArrayList<>();
		CsvValidationFormula csvValidationFormulaNew = null;
		List<CsvValidationFormula> formulaList = fieldValidateRule.getFormula();
		// Numbers every copy across all formulas from 0 upward. Formulas kept unchanged keep their
		// own ids, so a copy and an unchanged formula can end up with the same id.
		int counter = 0;
		for (CsvValidationFormula csvValidationFormula : formulaList) {
			// A code missing from the map gives null here, and null or an empty list keeps the
			// formula unchanged.
			List<String> tableCodeList = tableMap.get(csvValidationFormula.getTableCode());
			 if(org.apache.commons.collections4.CollectionUtils.isNotEmpty(tableCodeList)) {
				for(String tableCodes : tableCodeList) { 
			csvValidationFormulaNew = new CsvValidationFormula();
			csvValidationFormulaNew.setTableCode(tableCodes);
			// The new table code must be set first because copyVariables reads it for the
			// replacements. The id must be set afterwards because copyVariables copies the source
			// id, which setId then overwrites with the counter.
			copyVariables(csvValidationFormula, csvValidationFormulaNew);
			csvValidationFormulaNew.setId(counter);
			counter++;
			list.add(csvValidationFormulaNew);
				}
			}else {
				list.add(csvValidationFormula);
			}
		}
		// The expanded list replaces the rule's list, so later validation sees only the copies and
		// the unchanged formulas.
		fieldValidateRule.setFormula(list);
	}

	/**
	 * Copies every element and the formula-level settings of one formula into another whose table
	 * code is already set. The old table code is rewritten to the new one inside the formula text
	 * and the condition and formula tags.
	 */
	private void copyVariables(CsvValidationFormula csvValidationFormula, CsvValidationFormula csvValidationFormulaNew) {

		List<CsvElement> csvElementList = new ArrayList<>();
		CsvElement csvElement = null;
		// Each element becomes a new CsvElement, but list-valued settings such as element data and
		// row infos are passed by reference. The copies therefore share those lists with the
		// source formula.
		for (CsvElement csvEle : csvValidationFormula.getElement()) {
			csvElement = new CsvElement();
			csvElement.setAddFactor(csvEle.getAddFactor());
			csvElement.setBusinessErrorCodeLabel(csvEle.getBusinessErrorCodeLabel());
			csvElement.setColumnComb(csvEle.getColumnComb());
			csvElement.setCondition(csvEle.getCondition());
			csvElement.setConditionRounding(csvEle.getConditionRounding());
			// Blank condition and formula tags are not copied and stay as a new CsvElement leaves
			// them.
			if (StringUtils.isNotBlank(csvEle.getConditionTag())) {
				csvElement.setConditionTag(csvEle.getConditionTag().replace(csvValidationFormula.getTableCode(),
						csvValidationFormulaNew.getTableCode()));
			}
			if (StringUtils.isNotBlank(csvEle.getFormulaTag())) {
				csvElement.setFormulaTag(csvEle.getFormulaTag().replace(csvValidationFormula.getTableCode(),
						csvValidationFormulaNew.getTableCode()));
			}
			// String.replace swaps every literal occurrence of the old code, including occurrences
			// inside longer tokens. For old code T1 and new code T1a, the text T1_X + T1_Y becomes
			// T1a_X + T1a_Y.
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
			csvElement.setMethodType(csvEle.getMethodType());
			csvElement.setIsMonthComparison(csvEle.getIsMonthComparison());
			csvElement.setIsYearComparison(csvEle.getIsYearComparison());
			csvElement.setIsPairCheck(csvEle.getIsPairCheck());
			csvElement.setSplitType(csvEle.getSplitType());
			csvElement.setReportedDateFormat(csvEle.getReportedDateFormat());
			csvElementList.add(csvElement);
		}
		csvValidationFormulaNew.setElement(csvElementList);
		csvValidationFormulaNew.setFormulaType(csvValidationFormula.getFormulaType());
		csvValidationFormulaNew.setGrandTotalAvailable(csvValidationFormula.getGrandTotalAvailable());
		csvValidationFormulaNew.setTotalRowCountAvailable(csvValidationFormula.getTotalRowCountAvailable());
		// This id is overwritten by the caller with its running counter right after this method
		// returns.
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
		// Returns null when the path is blank, the file does not exist, or anything throws while
		// reading or validating. Null therefore means the header was not checked, while an empty
		// map means it was checked and nothing failed.
		if(StringUtils.isNotBlank(filePath)) {
			try {
				File file = new File(filePath);
				if (!file.exists()) {
					LOGGER.error("File Not exist having path : " + filePath);
					return null;
				}

				// The model passed in goes to getBSR1Header before validateBSR1HeaderDetails reads
				// its header fields.
				FileReader bsr1bsr7FileReader = new FileReader();
				bsr1bsr7FileReader.getBSR1Header(filePath, bsrInputModel);
				return validateBSR1HeaderDetails(bsrInputModel, endDate);
			}catch(Exception e) {
				LOGGER.error("Exception in getAndValidateBSRHeader method::"+e);
			}
		}
		return null;
	}
	
	public List<ErrorDetails> validateBSR1NewImplementation(String csvFilePath,Bsr1DataInputModel bsr1DataInputModel, Map<String, String> errorCodeMessageLabelMap,Map<String, String> errorCodeBusinessLabelMap,Integer recordsToProcess,Map<Integer, HeaderDetail> headerData) throws CSVValidatorException{
		
		// Validates fixed-width data lines. The length and trailing pattern of each line are
		// checked, cells are cut by start and end position, and their formulas are batched. At the
		// end the summed outstanding amount and the data-line count are compared with the header
		// values.
		LOGGER.info("inside validateBSR1NewImplementation ----- > "+bsr1DataInputModel.getReturnCode());
		
		// Cell layout and formulas keyed by cell position; every accepted line walks all of them.
		Map<Integer, BusinessData> businessDataMap = bsr1DataInputModel.getDataValidateDetail();
		EvaluationEngineJson evaluationEngine = new EvaluationEngineJson();
		List<ErrorDetails> violationList = new ArrayList<ErrorDetails>();
		// Atomic holders let the stream lambdas update the count and the total, which plain locals
		// could not do from inside a lambda.
		AtomicInteger rowCount = new AtomicInteger(0);
		AtomicLong totalAmount = new AtomicLong(0);
		
		DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss.SSS");
				
		// Files.lines reads lazily, and try-with-resources closes the file on both success and
		// failure.
		try (Stream<String> stream = Files.lines(Paths.get(csvFilePath))) {
			// Lines starting with the return name are neither validated nor counted. Row numbers
			// in errors are therefore 1-based positions among the remaining lines, not file line
			// numbers.
			stream.filter(x -> ( !x.startsWith(bsr1DataInputModel.getReturnName()) ) ).forEach(x -> {
								
				rowCount.incrementAndGet();
				// Progress is logged every 50000 counted lines.
				if(rowCount.get()%50000==0) {
					LocalDateTime now = LocalDateTime.now();
					LOGGER.info("inside validateBSR1NewImplementation ----- >"+rowCount.get()+"current time : "+dtf.format(now));
				}
				
				// Once the violation list holds more than recordsToProcess entries, later lines
				// are still counted but no longer validated. The final row-count check therefore
				// still sees every line.
				if(violationList.size() <= recordsToProcess) {
				// The length bounds are inclusive; a line outside them gets the row-length error
				// code.
				if( x.length()>=bsr1DataInputModel.getRowDataLengthMax().getMinLength() && x.length()<=bsr1DataInputModel.getRowDataLengthMax().getMaxLength()  ) {
					// A line longer than 72 characters must have a colon at index 72. The text
					// between the first and second colon of the whole line must be 2 to 22
					// characters, and the line must end with a semicolon. Example: with no earlier
					// colon, a tail of :ABCD; gives a second part ABCD; of 5 characters and
					// passes. A line of 72 characters or fewer fails.
					if(x.length()>72) {
						if((x.charAt(72) == ':' && (x.split(":").length>=2 && x.split(":")[1].length()<=22 && x.split(":")[1].length()>=2 && x.endsWith(";")))) {
							businessDataMap.entrySet().stream().forEach(f-> {
								String cellValue = null; 
								String cellCode = f.getValue().getCellCode(); 
								// The substring end is exclusive, so a cell spans startPosition up
								// to endPosition minus one. The cell is cut untrimmed.
								cellValue = x.substring(f.getValue().getStartPosition(),f.getValue().getEndPosition()); 
								List<Formula> formulaList = f.getValue().getFormula();
								// A cell equal to its configured default, compared before
								// trimming, gets no formulas. A blank default means every value is
								// validated.
								if(StringUtils.isBlank(f.getValue().getDafaultValue()) || !f.getValue().getDafaultValue().equals(cellValue)) {
								// No master relation map is passed, so IS_ZERO_ALLOWED formulas
								// produce no view for these lines.
								List<FormulaView> formulaListNew = getFormulaListNew(cellCode, cellValue.trim(),String.valueOf(rowCount.get()), formulaList, x,null,headerData);
								if(formulaListNew!=null) {
									evaluationEngine.getFormulaView().addAll(formulaListNew);
								}
								}
							});
							
								// A batch is evaluated only when the count of a shape-valid line
								// is a multiple of recordsToProcess. If the line at that count
								// fails the shape check, the pending views wait for the next
								// multiple or the final flush. A recordsToProcess of zero makes
								// this modulo throw, and the call ends with TECHNICAL_ERROR.
								if(rowCount.get()%recordsToProcess == 0 ) {
									
									try {
										// An engine failure is only logged; the views are then
										// read with whatever results they hold.
										eval.evaluate(evaluationEngine);
									} catch (EvaluationEngineException e) {
										LOGGER.error("Exception in evaluation engine---->"+e);
									}
									evaluationEngine.getFormulaView().stream().forEach(s->{
										if(!s.getEvaluationResult()) {
											ErrorDetails error = prepareErrorNewImplementation(s, errorCodeMessageLabelMap, errorCodeBusinessLabelMap, bsr1DataInputModel.getHeaderValueValidatorMap(),s.getIsCustomEquation());
											violationList.add(error);
										}
										// A passing outstanding-amount view adds its value to the
										// total. The loop keeps the last map entry's value, which
										// for a view built from one cell is that cell's trimmed
										// text. Example: 000150 adds 150. A failing amount is not
										// added, and a passing value that is not a plain integer
										// throws and ends the call with TECHNICAL_ERROR.
										if(s.getFormula().equals(CommonConstants.AMOUNT_OUTSTANDING.getConstantVal()) && s.getEvaluationResult() )	{
											Map<String, Object> evaluationValue = s.getEvaluationValueMap();
											String cellValues = "";
											for(Map.Entry<String, Object> evaluationValueMap :evaluationValue.entrySet()) {
												cellValues=(String) evaluationValueMap.getValue();
											}
											totalAmount.addAndGet(Long.parseLong(cellValues.trim()));
										} 
									});
									// A fresh list empties the batch, and the views already turned
									// into errors are dropped.
									evaluationEngine.setFormulaView(new ArrayList<FormulaView>());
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
			// Views queued since the last multiple of recordsToProcess are evaluated here with the
			// same error and amount handling.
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
				evaluationEngine.setFormulaView(new ArrayList<FormulaView>());
				
			}
			
			LOGGER.info("processing remaining records completed---->");
			// Header-versus-data checks run after all lines so that the total and the count are
			// final.
			Map<String, Formula> headerValueValidator = bsr1DataInputModel.getHeaderValueValidatorMap();
			
			LOGGER.info("header data total amount and row count match start---- >");
			for (Map.Entry<String,Formula> map :headerValueValidator.entrySet()) {
				// Each header validator becomes one equality view between the header value and
				// either the summed amount or the line count. The computed value is also stored on
				// the Formula for the error report.
				List<FormulaView> formulaListNew = getFormulaListForHeaderValueValidation(map.getValue(),Long.valueOf(totalAmount.get()),rowCount.get());
				evaluationEngine.getFormulaView().addAll(formulaListNew);
			}
			
			// Unlike the batches, an engine failure here is not caught locally and ends the call
			// with TECHNICAL_ERROR.
			eval.evaluate(evaluationEngine);
			evaluationEngine.getFormulaView().stream().forEach(s->{
				if(!s.getEvaluationResult()) {
					// The header map is passed so that DOC-target failures can show the header
					// value as expected and the computed value as compared.
					ErrorDetails error = prepareErrorNewImplementation(s, errorCodeMessageLabelMap, errorCodeBusinessLabelMap, headerValueValidator,false);
					violationList.add(error);
				}
			});
			LOGGER.info("header data total amount and row count match completed---- >");
				
		} catch (Exception e) {
			// Any failure, including a missing file, a bad amount or a header engine error,
			// discards the violations found so far and surfaces only as TECHNICAL_ERROR.
			LOGGER.error("exception in validateBSR1NewImplementation"+e);
			throw new CSVValidatorException(CSVValidatorErrorConstants.TECHNICAL_ERROR.getCsvErrorCode(),
					CSVValidatorErrorConstants.TECHNICAL_ERROR.getCsvErrorMsg());
		}
		LOGGER.info("Total error list from csvBusinessValidationProcess---- >"+ violationList.size());
		return violationList;
	}




	/**
	 * Prepare error new impl.
	 *
	 * @param formulaView               the formula view
	 * @param errorCodeMessageLabelMap  the error code message label map
	 * @param errorCodeBusinessLabelMap the error code business label map
	 * @param headerDataMap             the header data map
	 * @param isCustomEquation          the is custom equation
	 * @return the error details
	 */
	private ErrorDetails prepareErrorNewImplementation(FormulaView formulaView,
			Map<String, String> errorCodeMessageLabelMap, Map<String, String> errorCodeBusinessLabelMap,
			Map<String, Formula> headerDataMap, Boolean isCustomEquation) {
		// Builds one ErrorDetails from a failed view by walking its evaluation map. Fields are set
		// inside that walk, so an empty map gives an ErrorDetails with nothing set. With several
		// entries, the entry-dependent fields come from the last entry in HashMap order.
		ErrorDetails error = new ErrorDetails();
		ErrorRow errorHeader = new ErrorRow();
		// Any exception, such as a missing label for the error code, is logged. The error is then
		// returned with whatever fields were set before the exception.
		try {
			formulaView.getEvaluationValueMap().entrySet().stream().forEach(d -> {
				// DOC-target views describe header-level failures; every other target is handled
				// as a row failure.
				if (formulaView.getErrorTarget().equals(CommonConstants.DOC.getConstantVal())) {
					if (!CollectionUtils.isEmpty(headerDataMap)) {
						// Picks any header formula with the same error code. If several formulas
						// share that code, which one is found is not defined.
						Map.Entry<String, Formula> formulaMap = headerDataMap.entrySet().stream()
								.filter(r -> r.getValue().getErrorCode().equals(formulaView.getErrorCode())).findAny()
								.orElse(null);
						// The jasperReportPrepared flag lets each header formula fill at most one
						// error. A later failure with the same code, even within this same walk,
						// gets an ErrorDetails with those fields unset.
						if (formulaMap != null && formulaMap.getValue() != null
								&& !formulaMap.getValue().isJasperReportPrepared()) {
							formulaMap.getValue().setJasperReportPrepared(Boolean.TRUE);
							error.setErrorCode(errorCodeBusinessLabelMap.get(formulaView.getErrorCode()));
							error.setErrorReason(errorCodeMessageLabelMap.get(formulaView.getErrorCode()));
							error.setErrorTarget(formulaView.getErrorTarget());
							errorHeader.setColumn(formulaMap.getValue().getColumnName()
									.replace(CommonConstants.HASH.getConstantVal(), "")
									.replace(CommonConstants.UNDERSCORE.getConstantVal(),
											CommonConstants.EMPTY_STRING.getConstantVal()));
							errorHeader.setValue(formulaMap.getValue().getValueInHeader());
							error.setErrorHeader(errorHeader);
							// Expected is the header value, and compared is the value computed
							// from the data, which getFormulaListForHeaderValueValidation stored
							// on this same Formula. The decimal flag chooses which stored value is
							// shown.
							error.setExpectedValue(errorHeader.getValue());
							if (formulaMap.getValue().isDecimalDataColumnValue())
								error.setComparedValue(String.valueOf(formulaMap.getValue().getDataColumnValueDecimal()));
							else
								error.setComparedValue(String.valueOf(formulaMap.getValue().getDataColumnValue()));
						}
					} else {
						// Without a header map, the failing entry itself is shown, with hyphens
						// for the expected and compared values.
						error.setErrorTarget(formulaView.getErrorTarget());
						error.setErrorCode(errorCodeBusinessLabelMap.get(formulaView.getErrorCode()));
						error.setErrorReason(errorCodeMessageLabelMap.get(formulaView.getErrorCode()));
						ErrorRow entryHeader = new ErrorRow();
						entryHeader.setColumn(d.getKey().replace(CommonConstants.HASH.getConstantVal(), "").replace(
								CommonConstants.UNDERSCORE.getConstantVal(), CommonConstants.EMPTY_STRING.getConstantVal()));
						entryHeader.setValue(d.getValue());
						error.setErrorHeader(entryHeader);
						error.setComparedValue(CommonConstants.HYPHEN.getConstantVal());
						error.setExpectedValue(CommonConstants.HYPHEN.getConstantVal());
					}
				} else {
					// Custom equations come from getCustomFormulaView, getCustomFormulaRowWise or
					// getFormulaForCustomValidations. They report the whole equation rather than
					// one cell.
					if (isCustomEquation.equals(Boolean.TRUE)) {
						error.setErrorTarget(formulaView.getErrorTarget());
						error.setRowNo(String.valueOf(formulaView.getIdentifier()));
						ErrorRow erorrRow = new ErrorRow();
						// A message label equal to the HASH constant marks a template. The
						// business label gets the display cell in place of HASH, and the reason is
						// rebuilt from the formula by prepareCustomErrorMessage.
						if (errorCodeMessageLabelMap.get(formulaView.getErrorCode()).equals(CommonConstants.HASH.getConstantVal())) {
							String displayCell = formulaView.getCellDisplay().replace(CommonConstants.HASH.getConstantVal(), "")
									.replace(CommonConstants.UNDERSCORE.getConstantVal(), "");
							error.setErrorCode(errorCodeBusinessLabelMap.get(formulaView.getErrorCode()).replace(CommonConstants.HASH.getConstantVal(),
									displayCell));
							error.setErrorReason(prepareCustomErrorMessage(errorCodeMessageLabelMap.get(formulaView.getErrorCode()),
									formulaView.getCellDisplay(), formulaView.getFormula()));
							// The column text is the rebuilt reason with comparison and arithmetic
							// operators turned into the COMMA_SPACE constant and with brackets and
							// equal signs removed. What remains lists the cells involved.
							erorrRow.setColumn(error.getErrorReason().replace(CommonConstants.DOUBLE_EQUAL.getConstantVal(),
									CommonConstants.COMMA_SPACE.getConstantVal()).replace(CommonConstants.PLUS_SIGN.getConstantVal(),
											CommonConstants.COMMA_SPACE.getConstantVal())
									.replace(CommonConstants.MINUS_SIGN.getConstantVal(), CommonConstants.COMMA_SPACE.getConstantVal())
									.replace(CommonConstants.LESS_THAN.getConstantVal(), CommonConstants.COMMA_SPACE.getConstantVal())
									.replace(CommonConstants.GREATER_THAN.getConstantVal(), CommonConstants.COMMA_SPACE.getConstantVal())
									.replace(CommonConstants.LESS_THAN_EQUAL_TO.getConstantVal(), CommonConstants.COMMA_SPACE.getConstantVal())
									.replace(CommonConstants.GREATER_THAN_EQUAL_TO.getConstantVal(), CommonConstants.COMMA_SPACE.getConstantVal())
									.replace(CommonConstants.OPENNING_ROUND_BRACKET.getConstantVal(), "")
									.replace(CommonConstants.CLOSING_ROUND_BRACKET.getConstantVal(), "")
									.replace(CommonConstants.EQUAL.getConstantVal(), ""));
						} else {
							error.setErrorCode(errorCodeBusinessLabelMap.get(formulaView.getErrorCode()));
							error.setErrorReason(errorCodeMessageLabelMap.get(formulaView.getErrorCode()));
							erorrRow.setColumn(formulaView.getCellDisplay());
						}
						// With isShowFieldsWithValue set, the value lists each key with its value
						// through getFieldValue. Otherwise each key in the formula text is
						// replaced by its value, giving the equation written with numbers.
						String formulaToDisplay = formulaView.getFormula();
						String fieldWithValue = "";
						for (Map.Entry<String, Object> fieldPositionMap : formulaView.getEvaluationValueMap().entrySet()) {
							if (formulaView.getIsShowFieldsWithValue() != null
									&& formulaView.getIsShowFieldsWithValue().equals(Boolean.TRUE)) {
								fieldWithValue = getFieldValue(fieldWithValue,
										fieldPositionMap.getKey() + "=" + (String) fieldPositionMap.getValue());
							} else
								formulaToDisplay = formulaToDisplay.replace(fieldPositionMap.getKey(), (String) fieldPositionMap.getValue());
						}

						if (StringUtils.isNoneBlank(fieldWithValue))
							erorrRow.setValue(fieldWithValue);
						else
							erorrRow.setValue(formulaToDisplay);
						// Expected value shown when equation validation fails.
						String expactedTotal = getExpectedTotal(formulaToDisplay);
						// getExpectedTotal returns null when the text has no comparison to split,
						// and hyphens are shown instead.
						if (StringUtils.isNotBlank(expactedTotal)) {
							error.setComparedValue(expactedTotal);
							error.setExpectedValue(expactedTotal);
						} else {
							error.setComparedValue(CommonConstants.HYPHEN.getConstantVal());
							error.setExpectedValue(CommonConstants.HYPHEN.getConstantVal());
						}
						error.setErrorColumn(erorrRow);

					} else {
						// Plain EQUATION views carry their cell as cellCode, TILDA, value in
						// cellDisplay, as set by getFormulaListNew. The part before the separator
						// becomes the column and the part after becomes the value.
						if (StringUtils.isNotBlank(formulaView.getFormulaType())
								&& formulaView.getFormulaType().equals(CommonConstants.EQUATION.getConstantVal())) {
							error.setErrorTarget(formulaView.getErrorTarget());
							error.setErrorCode(errorCodeBusinessLabelMap.get(formulaView.getErrorCode()));
							error.setErrorReason(errorCodeMessageLabelMap.get(formulaView.getErrorCode()));
							error.setRowNo(String.valueOf(formulaView.getIdentifier()));
							ErrorRow erorrRow = new ErrorRow();
							erorrRow.setColumn(formulaView.getCellDisplay().split(CommonConstants.TILDA.getConstantVal())[0]
									.replace(CommonConstants.HASH.getConstantVal(), "")
									.replace(CommonConstants.UNDERSCORE.getConstantVal(), CommonConstants.EMPTY_STRING.getConstantVal()));
							erorrRow.setValue(formulaView.getCellDisplay().split(CommonConstants.TILDA.getConstantVal())[1]);
							error.setErrorColumn(erorrRow);
						} else {
							error.setErrorTarget(formulaView.getErrorTarget());
							error.setErrorCode(errorCodeBusinessLabelMap.get(formulaView.getErrorCode()));
							error.setErrorReason(errorCodeMessageLabelMap.get(formulaView.getErrorCode()));
							error.setRowNo(String.valueOf(formulaView.getIdentifier()));
							ErrorRow erorrRow = new ErrorRow();
							// Row failures, including those from prepareErrorReport, use the map
							// key as the column after the HASH and UNDERSCORE constants are
							// stripped.
							erorrRow.setColumn(d.getKey().replace(CommonConstants.HASH.getConstantVal(), "")
									.replace(CommonConstants.UNDERSCORE.getConstantVal(), CommonConstants.EMPTY_STRING.getConstantVal()));
							// For DATE_COMPARE, the value shown is the expression with each token
							// starting with the HASH constant replaced by its map value. A token
							// with no map entry is shown as null.
							if (StringUtils.isNotBlank(formulaView.getFormulaType())
									&& formulaView.getFormulaType().equals(CommonConstants.DATE_COMPARE.getConstantVal())) {
								String formula = formulaView.getFormula();
								StringBuilder formulaWithValue = new StringBuilder();
								StringTokenizer stringTokenizer = new StringTokenizer(formula);
								while (stringTokenizer.hasMoreElements()) {
									String token = (String) stringTokenizer.nextElement();
									if (token.startsWith(CommonConstants.HASH.getConstantVal())) {
										formulaWithValue.append(formulaView.getEvaluationValueMap().get(token))
												.append(CommonConstants.EMPTY_STRING.getConstantVal());
									} else
										formulaWithValue.append(token).append(CommonConstants.EMPTY_STRING.getConstantVal());
								}
								erorrRow.setValue(formulaWithValue.toString());
							} else {
								// Values that hold the TILDA separator, such as reference and cell
								// pairs built by validateR146 or validateR150, are shown with the
								// COMMA constant between the parts.
								erorrRow.setValue(d.getValue());
								if (StringUtils.isNotBlank(erorrRow.getValue())
										&& erorrRow.getValue().contains(CommonConstants.TILDA.getConstantVal())) {
									erorrRow.setValue(erorrRow.getValue().replace(CommonConstants.TILDA.getConstantVal(),
											CommonConstants.COMMA.getConstantVal()));
								}
							}
							error.setErrorColumn(erorrRow);
						}
					}

					// Row errors default to the ERROR type. DOC-target errors get no type and no
					// unique code, because these lines sit in the row branch.
					if (StringUtils.isBlank(formulaView.getErrorType())) {
						error.setErrorType(CommonConstants.ERROR.getConstantVal());
					} else {
						error.setErrorType(formulaView.getErrorType());
					}
					error.setUniqueCode(formulaView.getUniquevalue());
				}
			});
		} catch (Exception e) {
			LOGGER.error("Exception while setting data in to error list", e);
			LOGGER.error("This is error message----------->");
			e.printStackTrace();

		}
		return error;
	}

	/**
	 * Gets the field value.
	 *
	 * @param previousText the previous text
	 * @param newText      the new text
	 * @return the field value
	 */
	private String getFieldValue(String previousText, String newText) {
		// Appends one key=value text to the running list. When the text from index 4 starts with
		// the UNDERSCORE constant, only the first character is dropped; otherwise the first four
		// are dropped. A leading COMMA constant, which an empty previousText leaves, is removed
		// once, and every UNDERSCORE constant becomes a space. Text shorter than four characters
		// throws into the caller's catch.
		String returnedString = null;
		if(newText.substring(4).startsWith(CommonConstants.UNDERSCORE.getConstantVal())) 
			returnedString = previousText + ", " + newText.substring(1) ;
			else
		returnedString = previousText + ", " + newText.substring(4);
		if (returnedString.startsWith(CommonConstants.COMMA.getConstantVal())) {
			return returnedString.substring(1).replace(CommonConstants.UNDERSCORE.getConstantVal(), " ");
		}
		return returnedString.replace(CommonConstants.UNDERSCORE.getConstantVal(), " ");
	}

	/**
	 * Gets the expected total.
	 *
	 * @param formulaToDisplay the formula to display
	 * @return the expected total
	 */
	private String getExpectedTotal(String formulaToDisplay) {
		// Sums the numbers to the right of the first comparison operator found, to show as the
		// expected value of a failed equation. Returns null when the text is empty, holds the
		// QUESTION_MARK constant, or has none of the five operators.
		String stringToReturn = null;
		if (StringUtils.isNotEmpty(formulaToDisplay)
				&& !formulaToDisplay.contains(CommonConstants.QUESTION_MARK.getConstantVal())
				&& (formulaToDisplay.contains(CommonConstants.DOUBLE_EQUAL.getConstantVal())
						|| formulaToDisplay.contains(CommonConstants.GREATER_THAN.getConstantVal())
						|| formulaToDisplay.contains(CommonConstants.LESS_THAN.getConstantVal())
						|| formulaToDisplay.contains(CommonConstants.GREATER_THAN_EQUAL_TO.getConstantVal())
						|| formulaToDisplay.contains(CommonConstants.LESS_THAN_EQUAL_TO.getConstantVal()))) {
			DecimalFormat df = new DecimalFormat(CommonConstants.HASH.getConstantVal());
			df.setMaximumFractionDigits(10);
			Double value = 0.0;
			String splitChar = null;
			// Operators are tried in a fixed order, and the first one present decides the split
			// even if a later one also appears.
			if (formulaToDisplay.contains(CommonConstants.DOUBLE_EQUAL.getConstantVal()))
				splitChar = CommonConstants.DOUBLE_EQUAL.getConstantVal();
			else if (formulaToDisplay.contains(CommonConstants.GREATER_THAN.getConstantVal()))
				splitChar = CommonConstants.GREATER_THAN.getConstantVal();
			else if (formulaToDisplay.contains(CommonConstants.LESS_THAN.getConstantVal()))
				splitChar = CommonConstants.LESS_THAN.getConstantVal();
			else if (formulaToDisplay.contains(CommonConstants.GREATER_THAN_EQUAL_TO.getConstantVal()))
				splitChar = CommonConstants.GREATER_THAN_EQUAL_TO.getConstantVal();
			else if (formulaToDisplay.contains(CommonConstants.LESS_THAN_EQUAL_TO.getConstantVal()))
				splitChar = CommonConstants.LESS_THAN_EQUAL_TO.getConstantVal();
			// String.split treats the operator as a regular expression, and only the part after
			// its first match is summed.
			String rhs = formulaToDisplay.split(splitChar)[1];
			StringTokenizer stringTokenizer = new StringTokenizer(rhs);
			while (stringTokenizer.hasMoreElements()) {
				String token = (String) stringTokenizer.nextElement();
				// StringUtils.isNumeric accepts digits only, so signed or decimal tokens are
				// skipped. Example: a right-hand side of 25 + 5 gives the tokens 25, + and 5 and a
				// sum of 30.
				if (StringUtils.isNumeric(token)) {
					try {
						value += Double.parseDouble(token);
					} catch (Exception e) {
						LOGGER.error("Exception occoured while parsing" + e);
					}
				}

			}
			// A zero sum, including a right-hand side with no numeric tokens, returns 0.
			if (value == 0) {
				stringToReturn = "0";
				return "0";
			} else
				return df.format(value);
		}

		return stringToReturn;
	}

	/**
	 * Prepare custom error message.
	 *
	 * @param errorMessage the error message
	 * @param cellDisplay  the cell display
	 * @param formula      the formula
	 * @return the string
	 */
	private String prepareCustomErrorMessage(String errorMessage, String cellDisplay, String formula) {
		// Rewrites a custom equation for the error reason. Each whitespace-separated token that
		// starts with the HASH constant becomes the display cell followed by the token's third
		// UNDERSCORE-separated part in square brackets; other tokens are kept as they are. Keys
		// built by getFormulaWithValue are HASH, UNDERSCORE, counter, UNDERSCORE, item code, so
		// the third part is the item code. A HASH token with fewer than three parts throws into
		// the caller's catch.
		StringTokenizer stringTokenizer = new StringTokenizer(formula);
		StringBuilder stringBuilder = new StringBuilder();
		String celltoDisplay = cellDisplay.replace(CommonConstants.HASH.getConstantVal(), "").replace(CommonConstants.UNDERSCORE.getConstantVal(), " ");
		while (stringTokenizer.hasMoreElements()) {
			String token = (String) stringTokenizer.nextElement();
			if (token.startsWith(CommonConstants.HASH.getConstantVal())) {
				stringBuilder = stringBuilder.append(CommonConstants.EMPTY_STRING.getConstantVal()).append(celltoDisplay)
						.append(CommonConstants.OPENNING_SQUARE_BRACKET.getConstantVal())
						.append(token.split(CommonConstants.UNDERSCORE.getConstantVal())[2])
						.append(CommonConstants.CLOSING_SQUARE_BRACKET.getConstantVal());
			} else
				stringBuilder = stringBuilder.append(CommonConstants.EMPTY_STRING.getConstantVal()).append(token);
		}

		return stringBuilder.toString().trim();
	}

	/**
	 * Gets the formula list for header value validation.
	 *
	 * @param formula     the formula
	 * @param totalAmount the total amount
	 * @param rowCount    the row count
	 * @return the formula list for header value validation
	 */
	private List<FormulaView> getFormulaListForHeaderValueValidation(Formula formula, Long totalAmount,
			int rowCount) {
		// Builds the single view that compares one header value with a value computed from the
		// data. That value is the summed amount when the data column is TOTAL_AMOUNT_HEADER_DATA,
		// and the line count otherwise. Example: a header row count of 120 and 118 counted lines
		// put 120 under the header column and 118 under the data column of a view comparing the
		// two.
		List<FormulaView> formulaListNew = new ArrayList<>();
		FormulaView formulaView = new FormulaView();
		Map<String, Object> evaluationMap = new HashMap<>();
		evaluationMap.put(formula.getColumnName(), formula.getValueInHeader());
		if (formula.getDataColumnName().equals(CommonConstants.TOTAL_AMOUNT_HEADER_DATA.getConstantVal())) {
			evaluationMap.put(formula.getDataColumnName(), String.valueOf(totalAmount));
			// The computed value is kept on the Formula so that prepareErrorNewImplementation can
			// show it as the compared value.
			formula.setDataColumnValue(totalAmount);
		} else {
			evaluationMap.put(formula.getDataColumnName(), String.valueOf(rowCount));
			formula.setDataColumnValue(Long.parseLong(String.valueOf(rowCount)));
		}
		// The formula text is the data column, the DOUBLE_EQUAL constant and the header column;
		// both names are keys of the evaluation map.
		formulaView.setFormula(formula.getDataColumnName()+CommonConstants.DOUBLE_EQUAL.getConstantVal() +formula.getColumnName());
		formulaView.setEvaluationValueMap(evaluationMap);
		formulaView.setErrorCode(formula.getErrorCode());
		formulaView.setFormulaType(formula.getFormulaType());
		formulaView.setFormulaValues(formula.getFormulaValues());
		formulaView.setErrorTarget(formula.getErrorTarget());
		formulaListNew.add(formulaView);
		return formulaListNew;
	}

	/**
	 * Gets the formula list for header value validation.
	 *
	 * @param formula     the formula
	 * @param totalAmount the total amount
	 * @param rowCount    the row count
	 * @return the formula list for header value validation
	 */
	private List<FormulaView> getFormulaListForHeaderValueValidation(Formula formula, BigDecimal totalAmount,
			int rowCount) {
		// Same as the Long version but for decimal totals. The total is written through
		// BigDecimal.toString, so its scale is kept; for example, 20.00 stays 20.00.
		List<FormulaView> formulaListNew = new ArrayList<>();
		FormulaView formulaView = new FormulaView();
		Map<String, Object> evaluationMap = new HashMap<>();
		evaluationMap.put(formula.getColumnName(), formula.getValueInHeader());
		if (formula.getDataColumnName().equals(CommonConstants.TOTAL_AMOUNT_HEADER_DATA.getConstantVal())) {
			evaluationMap.put(formula.getDataColumnName(), String.valueOf(totalAmount));
			formula.setDataColumnValueDecimal(totalAmount);
			// Marks the Formula so that the error report shows the decimal total instead of the
			// long value.
			formula.setDecimalDataColumnValue(true);
		} else {
			evaluationMap.put(formula.getDataColumnName(), String.valueOf(rowCount));
			formula.setDataColumnValue(Long.parseLong(String.valueOf(rowCount)));
		}
		formulaView.setFormula(formula.getDataColumnName()+CommonConstants.DOUBLE_EQUAL.getConstantVal() +formula.getColumnName());
		formulaView.setEvaluationValueMap(evaluationMap);
		formulaView.setErrorCode(formula.getErrorCode());
		formulaView.setFormulaType(formula.getFormulaType());
		formulaView.setFormulaValues(formula.getFormulaValues());
		formulaView.setErrorTarget(formula.getErrorTarget());
		formulaListNew.add(formulaView);
		return formulaListNew;
	}








	/**
	 * Builds one view per formula of a header cell, using the header name as formula and the
	 * header position as identifier. The whole loop shares one try, so an exception in one formula
	 * stops the remaining formulas of that cell and returns the views built so far.
	 */
	private List<FormulaView> getFormulaListNewHeader(String cellCode, String cellValue, String rowNum,
													  List<Formula> formulaList, Boolean isValidHeader, String fileDetailsEntityCode, String returnCode) {
		List<FormulaView> formulaListNew = new ArrayList<FormulaView>();
		try {
			formulaList.stream().forEach(f -> {
				FormulaView formulaView = new FormulaView();
				Map<String, Object> evaluationMap = new HashMap<String, Object>();
				// For entity or bank code string comparisons, the formula's comparison value is
				// overwritten with the entity code from the file details. This changes the shared
				// Formula object for any later use too.
				if ((cellCode.equals(CommonConstants.ENTITY_CODE.getConstantVal())
						|| cellCode.equals(CommonConstants.BANK_CODE.getConstantVal()))
						&& f.getFormulaType().equals(CommonConstants.STRING_COMPARE.getConstantVal())) {
					f.setFormulaValues(fileDetailsEntityCode);
				}
				if (cellCode.equals(CommonConstants.REPORTING_PERIOD_END_DATE.getConstantVal()) && isValidHeader) {
					// For a valid header only the part before the separator is evaluated as the
					// end date. The quarter comparison below puts the whole value back.
					evaluationMap.put(cellCode, cellValue.split(CommonConstants.TILDA.getConstantVal())[0]);
				} else if (cellCode.equals(CommonConstants.REPORTING_PERIOD_START_DATE.getConstantVal())
						&& isValidHeader) {
					evaluationMap.put(cellCode, cellValue);
				} 
				else {
					evaluationMap.put(cellCode, cellValue);
				}
				if (f.getFormulaType().equals(CommonConstants.BSR_COMPARE_FILE_PRE_REF_QUARTER.getConstantVal())
						&& isValidHeader) {
					evaluationMap.put(cellCode, cellValue);
				}
				formulaView.setEvaluationValueMap(evaluationMap);
				formulaView.setReturnCode(returnCode);
				formulaView.setFormula(cellCode);
				formulaView.setIdentifier(rowNum);
				formulaView.setErrorCode(f.getErrorCode());
				formulaView.setFormulaType(f.getFormulaType());
				if (f.getFormulaType().equals(CommonConstants.LENGTH_CHECK.getConstantVal())) {
					formulaView.setFormulaTagValue(f.getFormulaValues());
				}
				if (f.getFormulaType().equals(CommonConstants.DATE_FORMAT_CHECK.getConstantVal())) {
					formulaView.setDateFormat(f.getFormulaValues());
				}
				if (f.getFormulaType().equals(CommonConstants.STARTS_WITH_ENDS_WITH_CHECK.getConstantVal())) {
					formulaView.setStartsWith(f.getStartsWith());
					formulaView.setEndsWith(f.getEndsWith());
				}
				formulaView.setFormulaValues(f.getFormulaValues());
				formulaView.setErrorTarget(f.getErrorTarget());
				// Period start and end date cells and quarter comparisons are queued only for a
				// valid header; all other formulas are queued either way.
				if ((cellCode.equals(CommonConstants.REPORTING_PERIOD_END_DATE.getConstantVal())
						|| cellCode.equals(CommonConstants.REPORTING_PERIOD_START_DATE.getConstantVal())
						|| f.getFormulaType().equals(CommonConstants.BSR_COMPARE_FILE_PRE_REF_QUARTER.getConstantVal()))
						&& isValidHeader) {
					formulaListNew.add(formulaView);
				} else if ((cellCode.equals(CommonConstants.REPORTING_PERIOD_END_DATE.getConstantVal())
						|| cellCode.equals(CommonConstants.REPORTING_PERIOD_START_DATE.getConstantVal())
						|| f.getFormulaType().equals(CommonConstants.BSR_COMPARE_FILE_PRE_REF_QUARTER.getConstantVal()))) {
					// period dates and quarter comparisons are only evaluated for a valid header
				} else {
					formulaListNew.add(formulaView);
				}
			});
		} catch (Exception e) {
			LOGGER.error("exception occoured in getFormulaListNew()" + e);
		}
		return formulaListNew;
	}

	/**
	 * Checks a value joined to its date pattern by the TILDA separator. The value must parse
	 * strictly with that pattern and format back to exactly the same text; with strict set, its
	 * length must also equal the pattern length. Example: pattern ddMMyyyy with value 123 fails on
	 * both counts. A missing separator or a bad pattern throws to the caller.
	 */
	private boolean isValidReportingDate(String reportingDate, boolean strict) {
		String[] reportingDateSplit = reportingDate.split(CommonConstants.TILDA.getConstantVal());
		String value = reportingDateSplit[0];
		String format = reportingDateSplit[1];
		Boolean result = true;
		Date date = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			sdf.setLenient(false);
			date = sdf.parse(value);
			// The round trip rejects values that parse but are written differently from how the
			// pattern formats them.
			if (!value.equals(sdf.format(date))) {
				date = null;
			}
		} catch (ParseException ex) {
			result = false;
		}
		if (date == null) {
			result = false;
		}
		if (strict == true) {
			if (format.length() != value.length()) {
				return false;
			}

		}
		return result;
	}

	/**
	 * Uses the JSON header validation and get's the error value map and represents
	 * it serially
	 * 
	 * @param bsrInputModel,
	 *            endDate
	 * @return map of header row identifier to failed error codes
	 */
	public Map<Integer, List<String>> validateBSR1HeaderDetails(Bsr1HeaderInputModel bsrInputModel, String endDate) {
		// Returns header failures as a map from header position to error codes. A header in a bad
		// format gets only one code. Otherwise, date and property checks add fixed codes, every
		// header cell's formulas are evaluated together, and failures are appended per position.
		EvaluationEngineJson evaluationEngine = new EvaluationEngineJson();
		Map<Integer, List<String>> validationMap = new HashMap<Integer, List<String>>();
		try {
			// A null format or validity flag throws on unboxing and lands in the catch, which
			// records the header-not-valid code.
			if (bsrInputModel.getIsValidHeaderFormat()) {
				String fileDetailsEntityCode = bsrInputModel.getEntityCodeInFileDetails();
				Boolean isValidHeader = bsrInputModel.getIsValidHeader();
				Map<Integer, HeaderDetail> headerDetailsMap = bsrInputModel.getHeaderDetail();
				if (isValidHeader.equals(Boolean.TRUE)) {
					// The reporting-date check only changes isValidHeader, which later decides
					// whether period-date formulas are queued; it adds no code of its own.
					Map.Entry<Integer, HeaderDetail> reportingDateHeader = headerDetailsMap.entrySet().stream()
							.filter(f -> (f.getValue().getHeaderName()
									.equals(CommonConstants.REPORTING_DATE.getConstantVal())))
							.findAny().orElse(null);

					if (reportingDateHeader != null) {

						// The first formula of the reporting-date header supplies the pattern, so
						// that header must have at least one formula.
						isValidHeader = isValidReportingDate(
								reportingDateHeader.getValue().getHeaderVal() + CommonConstants.TILDA.getConstantVal()
										+ reportingDateHeader.getValue().getFormula().get(0).getFormulaValues(),
								true);

					}

					Map.Entry<Integer, HeaderDetail> reportingPeriodEndDateHeader = headerDetailsMap.entrySet().stream()
							.filter(f -> (f.getValue().getHeaderName()
									.equals(CommonConstants.REPORTING_PERIOD_END_DATE.getConstantVal())))
							.findAny().orElse(null);

					if (reportingPeriodEndDateHeader != null) {

						if (endDate != null) {

							// The end-date header must contain the given end date as a substring;
							// otherwise position 1 gets E0730.
							if (!reportingPeriodEndDateHeader.getValue().getHeaderVal().contains(endDate)) {
								Integer identifier = 1;
								List<String> errorCodeList = new ArrayList<>();
								errorCodeList.add("E0730");
								// put replaces any list already at that position rather than
								// appending to it.
								validationMap.put(identifier, errorCodeList);

							}

						}

						// The ordering check compares the reporting date with the period end and
						// is skipped for R146.
						if (!bsrInputModel.getReturnCode().equalsIgnoreCase("R146")) {

							// Only an all-digit reporting date is parsed; any other value skips
							// the ordering check.
							if (reportingDateHeader != null && reportingDateHeader.getValue().getHeaderVal().matches("^[0-9]+$")) { // refernce date
								Date refrenceDate = dateFormat.parse(reportingDateHeader.getValue().getHeaderVal());
								// Limit 2 keeps everything after the first "~" in the second part.
								// R251 and R252 compare against the part before it and other
								// returns against the part after it. A value with no "~" throws
								// here; the outer catch then skips every later check and reports
								// the header as not valid.
								String[] reportingEndDate = reportingPeriodEndDateHeader.getValue().getHeaderVal().split("~", 2);
								Date reportingEnd = null;
								if (bsrInputModel.getReturnCode().equalsIgnoreCase("R251")
										|| bsrInputModel.getReturnCode()
												.equalsIgnoreCase("R252")) {
									reportingEnd = dateFormat.parse(reportingEndDate[0]);

								} else {
									reportingEnd = dateFormat.parse(reportingEndDate[1]);
								}
								// A reporting date before the period end puts E1155 at position 4,
								// except for R252.
								if (refrenceDate.compareTo(reportingEnd) < 0) {
									
                                   if(!bsrInputModel.getReturnCode()
									.equalsIgnoreCase("R252")) {
									Integer identifier = 4;
									List<String> errorCodeList = new ArrayList<>();
									errorCodeList.add("E1155");
									validationMap.put(identifier, errorCodeList);

								}
								}
							}

						}

					}

				}
				
				
				// For R252, a configured property value must equal the header at position 4,
				// ignoring case; otherwise position 4 gets E3021 and any earlier list there is
				// replaced.
				if (bsrInputModel.getReturnCode().equalsIgnoreCase("R252")) {
				
				if(bsrInputModel.getReturnPropValue()!=null) {
					if(!bsrInputModel.getReturnPropValue().equalsIgnoreCase(headerDetailsMap.get(4).getHeaderVal())) {
					Integer identifier = 4;
					List<String> errorCodeList = new ArrayList<>();
					errorCodeList.add("E3021");
					validationMap.put(identifier, errorCodeList);
					}
				}
				}
				

				// For R250 and R251, the header at position 4 must not be after today. Formatting
				// and re-parsing today drops the time of day, so a date equal to today passes. A
				// later date replaces position 4's list with E3003, and a missing position 4
				// throws into the catch.
				if ((bsrInputModel.getReturnCode().equalsIgnoreCase("R250")
						|| bsrInputModel.getReturnCode().equalsIgnoreCase("R251"))) {

					String currentdateAsString = dateFormat.format(new Date());

					Date currentDateAsDate = dateFormat.parse(currentdateAsString);
					Date reportingEndDateAsDate = dateFormat
							.parse(bsrInputModel.getHeaderDetail().get(4)
									.getHeaderVal());

					if (reportingEndDateAsDate.compareTo(currentDateAsDate) > 0) {
						Integer identifier = 4;
						List<String> errorCodeList = new ArrayList<>();
						errorCodeList.add("E3003");
						validationMap.put(identifier, errorCodeList);

					}
				}

				// Every header cell's formulas are queued and evaluated in one call. Failures are
				// appended to the list of that cell's position through prepareMetaDataFailedMap.
				for (Map.Entry<Integer, HeaderDetail> f : headerDetailsMap.entrySet()) {
				

					if( bsrInputModel.getReturnCode().equalsIgnoreCase("R146")) {
					 
						List<FormulaView> formulaListNew = getFormulaListNewHeader(f.getValue().getHeaderName(),
							f.getValue().getHeaderVal(), f.getKey().toString(), f.getValue().getFormula(), isValidHeader,
							fileDetailsEntityCode, bsrInputModel.getReturnCode());
					evaluationEngine.getFormulaView().addAll(formulaListNew);
					}
					else {
						List<FormulaView> formulaListNew = getFormulaListNewHeader(f.getValue().getHeaderName(),
								f.getValue().getHeaderVal(), f.getKey().toString(), f.getValue().getFormula(), isValidHeader,
								fileDetailsEntityCode, bsrInputModel.getReturnCode());
						evaluationEngine.getFormulaView().addAll(formulaListNew); 
						
					}
				}
				eval.evaluate(evaluationEngine);
				evaluationEngine.getFormulaView().stream().forEach(s -> {
					if (!s.getEvaluationResult()) {
						prepareMetaDataFailedMap(s, validationMap);
					}
				});
			} else {
				// A bad header format records a single code at the model's identifier. That is the
				// invalid-identifier split code when its flag is set, and the header-not-valid
				// code otherwise.
				String errorCode = "";
				if(bsrInputModel.getIsHeaderSplittedWithInvalidIdentifirer()!=null && bsrInputModel.getIsHeaderSplittedWithInvalidIdentifirer()) {
					errorCode = bsrInputModel.getErrorCodeIfSplittedWithInvalidIdentifier();
				}
				else {
					errorCode = bsrInputModel.getErrorCodeIfHeaderNotValid();
				}
				prepareHeaderFailedMap(errorCode, bsrInputModel.getIdentifier(), validationMap);
			}

		} catch (Exception e) {
			LOGGER.error("Exception in header validation" + e);
			prepareHeaderFailedMap(bsrInputModel.getErrorCodeIfHeaderNotValid(), bsrInputModel.getIdentifier(), validationMap);
		}
		return validationMap;
	}

	/**
	 * Appends an error code to the list at the numeric identifier. A non-numeric identifier throws
	 * inside the try, is logged, and nothing is recorded.
	 */
	private void prepareHeaderFailedMap(String errorCode, String identifier,
			Map<Integer, List<String>> validationMap) {
		List<String> errorCodeList = null;
		try {
			if (validationMap.get(Integer.parseInt(identifier)) != null) {
				errorCodeList = validationMap.get(Integer.parseInt(identifier));
				errorCodeList.add(errorCode);
				validationMap.put(Integer.parseInt(identifier), errorCodeList);
			} else {
				errorCodeList = new ArrayList<>();
				errorCodeList.add(errorCode);
				validationMap.put(Integer.parseInt(identifier), errorCodeList);
			}
		} catch (Exception e) {
			LOGGER.error("Exception in prepareMetaDataFailedMap()" + e);
		}
	}

	/**
	 * Appends the view's error code to the list at its identifier, which is the header position
	 * set by getFormulaListNewHeader.
	 */
	private void prepareMetaDataFailedMap(FormulaView formulaView, Map<Integer, List<String>> validationMap) {
		// Parsing happens outside the try, so a non-numeric identifier throws to the caller.
		Integer identifier = Integer.parseInt(formulaView.getIdentifier());
		List<String> errorCodeList = null;
		try {
			if (validationMap.get(identifier) != null) {
				errorCodeList = validationMap.get(identifier);
				errorCodeList.add(formulaView.getErrorCode());
				validationMap.put(identifier, errorCodeList);
			} else {
				errorCodeList = new ArrayList<>();
				errorCodeList.add(formulaView.getErrorCode());
				validationMap.put(identifier, errorCodeList);
			}
		} catch (Exception e) {
			LOGGER.error("Exception in prepareMetaDataFailedMap()" + e);
		}
	}

	/**
	 * Uses the JSON based data file validation and get's the error value map and
	 * represents it serially
	 * 
	 * @param csvFilePath,
	 *            bsr7DataInputModel, errorCodeMessageLabelMap,
	 *            errorCodeBusinessLabelMap, recordsToProcess, rowDataLength,
	 *            headerData
	 * @return violationList
	 */
	public List<ErrorDetails> validateBSR7NewImplementation(String csvFilePath, Bsr7DataInputModel bsr7DataInputModel,
			Map<String, String> errorCodeMessageLabelMap, Map<String, String> errorCodeBusinessLabelMap,
			Integer recordsToProcess, Integer rowDataLength, Map<Integer, HeaderDetail> headerData)
			throws CSVValidatorException {
		// Validates delimited data lines. The column count must equal rowDataLength, and custom
		// equations and per-cell formulas are batched. At the end, header validators compare the
		// line count, with zero passed as the amount.
		LOGGER.info("validation of bsr7 data is started ----->" + bsr7DataInputModel.getReturnCode());
		AtomicInteger rowCount = new AtomicInteger(0);
		List<ErrorDetails> violationList = new ArrayList<ErrorDetails>();

		// values of columns marked for the unique check
		List<String> duplicateCheckList = new ArrayList<String>();
		Map<Integer, BusinessData> dataValidateDetail = bsr7DataInputModel.getDataValidateDetail();

		EvaluationEngineJson evaluationEngine = new EvaluationEngineJson();
		try {
			try (Stream<String> stream = Files.lines(Paths.get(csvFilePath))) {
				stream.filter(x -> !x.startsWith(bsr7DataInputModel.getReturnName())).forEach(x -> {

					rowCount.incrementAndGet();
					// split takes a regular expression. The -1 limit keeps trailing empty columns,
					// so a line ending in the separator still counts its last empty column.
					String[] columns = x.split(bsr7DataInputModel.getSpliterType(), -1);
					// rows are only validated while the violation count has not exceeded recordsToProcess
					if (violationList.size() <= recordsToProcess) {

						// A line with the wrong column count is not evaluated. A line with no
						// separator splits into one column and gets the value-null code; any other
						// count gets the row-length code.
						if (columns.length == rowDataLength) {

							dataValidateDetail.entrySet().stream().forEach(f -> {
								// Custom equations read several columns at once and are skipped
								// for the line when any of their positions is out of range.
								if (f.getValue().isCustomeEquation()) {
									FormulaView formulaView = getCustomFormulaView(f.getValue(), columns,
											String.valueOf(rowCount.get()));
									if (formulaView != null) {
										evaluationEngine.getFormulaView().add(formulaView);
									}

								} else {

									String cellValue = columns[f.getValue().getFieldPosition()];
									String cellCode = f.getValue().getCellCode();
									List<Formula> formulaList = f.getValue().getFormula();
									// Blank cells get no formulas and no error in this method.
									if (StringUtils.isNotBlank(cellValue)) {
										List<FormulaView> formulaListNewRecord = getFormulaListNew(cellCode,
												cellValue.trim(), String.valueOf(rowCount.get()), formulaList, x, null,
												headerData);
										evaluationEngine.getFormulaView().addAll(formulaListNewRecord);
									}
									if (f.getValue().isUniqueCheck()) {
										duplicateCheckList.add(cellValue);
									}
								}
							});

							// Batches are evaluated only on a count that is a multiple of
							// recordsToProcess and only for a line with the right column count.
							if (rowCount.get() % recordsToProcess == 0) {

								try {
									eval.evaluate(evaluationEngine);
								} catch (EvaluationEngineException e2) {
									LOGGER.error("EvaluatioException bsr7 " + e2);
								}

								evaluationEngine.getFormulaView().stream().forEach(s -> {
									if (!s.getEvaluationResult()) {
										ErrorDetails error = prepareErrorNewImplementation(s, errorCodeMessageLabelMap,
												errorCodeBusinessLabelMap, bsr7DataInputModel.getHeaderValueValidatorMap(),s.getIsCustomEquation());
												violationList.add(error);
									}
								});
								evaluationEngine.setFormulaView(new ArrayList<FormulaView>());

							}

						} else {
							if (columns.length == 1) {
								prepareErrorReport(false, rowCount.get(),
										bsr7DataInputModel.getErrorCodeIfValueIsNull(), errorCodeMessageLabelMap,
										errorCodeBusinessLabelMap, bsr7DataInputModel.getHeaderValueValidatorMap(),
										violationList, null);
							} else {
								prepareErrorReport(false, rowCount.get(),
										bsr7DataInputModel.getRowDataLengthMax().getErrorCode(),
										errorCodeMessageLabelMap, errorCodeBusinessLabelMap,
										bsr7DataInputModel.getHeaderValueValidatorMap(), violationList, null);
							}
						}

					}
				});
				LOGGER.info("processing remaining records " + evaluationEngine.getFormulaView().size());
				if (!CollectionUtils.isEmpty(evaluationEngine.getFormulaView())) {
					// The final flush is not guarded, so an engine failure here ends the call with
					// TECHNICAL_ERROR.
					eval.evaluate(evaluationEngine);

					evaluationEngine.getFormulaView().stream().forEach(s -> {
						if (!s.getEvaluationResult()) {
							ErrorDetails error = prepareErrorNewImplementation(s, errorCodeMessageLabelMap,
									errorCodeBusinessLabelMap, bsr7DataInputModel.getHeaderValueValidatorMap(),s.getIsCustomEquation());
							violationList.add(error);
						}
					});
					evaluationEngine.setFormulaView(new ArrayList<FormulaView>());
				}

				// totalAmt or rowCount validation
				Map<String, Formula> headerValueValidator = bsr7DataInputModel.getHeaderValueValidatorMap();
				LOGGER.info("header data total amount and row count match start---- >");
				for (Map.Entry<String, Formula> map : headerValueValidator.entrySet()) {
					// No amount is summed in this method, so a TOTAL_AMOUNT_HEADER_DATA validator
					// is compared with 0.
					List<FormulaView> formulaListNew = getFormulaListForHeaderValueValidation(map.getValue(), 0L,
							rowCount.get());
					evaluationEngine.getFormulaView().addAll(formulaListNew);
				}
				eval.evaluate(evaluationEngine);
				evaluationEngine.getFormulaView().stream().forEach(s -> {
					if (!s.getEvaluationResult()) {
						ErrorDetails error = prepareErrorNewImplementation(s, errorCodeMessageLabelMap,
								errorCodeBusinessLabelMap, headerValueValidator,false);
						violationList.add(error);
						LOGGER.info("violationList ---- >" + violationList.size());
					}
				});
				LOGGER.info("header data total amount and row count match completed---- >");
			}

		} catch (Exception e) {
			LOGGER.error("Exception occoured in validate bsr7 " + e);
			throw new CSVValidatorException(CSVValidatorErrorConstants.TECHNICAL_ERROR.getCsvErrorCode(),
					CSVValidatorErrorConstants.TECHNICAL_ERROR.getCsvErrorMsg());
		} finally {
			// The duplicate-check table for the upload is cleared on both success and failure. An
			// error while clearing is only logged, so it never replaces the result or the
			// exception already thrown.
			try {
				clearDuplicateCheckTable(bsr7DataInputModel.getUploadId(), bsr7DataInputModel.getApiDetails());
			} catch (Exception e) {
				LOGGER.error("Exception occoured while clearing duplocate check table " + e);
			}
		}
		LOGGER.info("validation of bsr7 data is End ----->");
		return violationList;
	}

	




	


	 
	/**
	 * Sends a GET to the clear URL with the upload id appended as the last path segment and a
	 * fresh random job processing id header, with caching off.
	 */
	private void clearDuplicateCheckTable(Long uploadId,ApiDetails apiDetails) throws Exception{

			Map<String, String> headerMap = new HashMap<String, String>();
			String jobProcessingId = UUID.randomUUID().toString();
			
			headerMap.put(CommonConstants.JOB_PROCESSING_ID.getConstantVal(), jobProcessingId);
			
			WebServiceComponentUrl webServiceComponentUrl = new WebServiceComponentUrl();

			webServiceComponentUrl.setAppIdKey(apiDetails.getAppId());

			webServiceComponentUrl.setComponentUrlPath(apiDetails.getUrlToClrDupChkTbl()+"/"+uploadId);

			webServiceComponentUrl.setUrlAcceptType(apiDetails.getAcceptType());

			webServiceComponentUrl.setUrlHttpMethodType("GET");

			webServiceComponentUrl.setUrlProduceType(apiDetails.getProduceType());
			
			String response = EvaluationEngineRestClient.call(webServiceComponentUrl, headerMap, null,false);
			
			ServiceResponse serviceResponse = (ServiceResponse)webServiceResponseReader.readServiceResponse(ServiceResponse.class, response, webServiceComponentUrl.getUrlProduceType());

	}

	/**
	 * Posts the upload id and the values to check to the configured URL. Returns the response list
	 * when the status is true and a response is present, and null otherwise; the response is cast
	 * to List<String> without checking its elements.
	 */
	private List<String> getDuplicateDataList(Long uploadId,List<String> duplicateCheckList,ApiDetails apiDetails) throws Exception{
		
		Map<String, String> headerMap = new HashMap<String, String>();
		
		String jobProcessingId = UUID.randomUUID().toString();
		
		headerMap.put(CommonConstants.JOB_PROCESSING_ID.getConstantVal(), jobProcessingId);
		
		WebServiceComponentUrl webServiceComponentUrl = new WebServiceComponentUrl();
		
		webServiceComponentUrl.setAppIdKey(apiDetails.getAppId());

		webServiceComponentUrl.setComponentUrlPath(apiDetails.getUrl());

		webServiceComponentUrl.setUrlAcceptType(apiDetails.getAcceptType());
		
		webServiceComponentUrl.setUrlHttpMethodType(apiDetails.getHttpType());
		
		webServiceComponentUrl.setUrlProduceType(apiDetails.getProduceType());
		
		DuplicateCheckBean duplicateCheckBean = new DuplicateCheckBean();
		
		duplicateCheckBean.setUploadId(uploadId);
		
		duplicateCheckBean.setDuplicateCheckList(duplicateCheckList);

		String response = EvaluationEngineRestClient.call(webServiceComponentUrl, headerMap, duplicateCheckBean,false);
		
		ServiceResponse serviceResponse = (ServiceResponse)webServiceResponseReader.readServiceResponse(ServiceResponse.class, response, webServiceComponentUrl.getUrlProduceType());
		
		if(serviceResponse.isStatus() && serviceResponse.getResponse() != null) {
			return (List<String>)serviceResponse.getResponse();
		}
		
		return null;
	}
	
	/**
	 * Turns one cell and its formulas into views for the engine, and every view's map starts with
	 * cellCode mapped to cellValue. EQUATION, API_VALIDATION and IS_ZERO_ALLOWED formulas need
	 * extra inputs and may give no view. The other types give a view unless building it throws.
	 * API and IS_ZERO_ALLOWED views get their result here rather than from the formula text.
	 */
	private List<FormulaView> getFormulaListNew(String cellCode, String cellValue, String rowNum,
			List<Formula> formulaList, String dataRow, Map<String, String> evalItemCodeRelationWithOtherMasters, 
			Map<Integer,HeaderDetail> headerData) {

		List<FormulaView> formulaListNew = new ArrayList<FormulaView>();
		// The outer try catches failures of the stream itself, such as a null formula list, and an
		// empty list is then returned.
		try {

			// Each formula has its own try, so an exception thrown outside the inner catches
			// (null formula type, bad substring positions, missing header entry) drops only that
			// formula, and the remaining formulas are still built.
			formulaList.stream().forEach(f -> {
				try {

				FormulaView formulaView = new FormulaView();

				formulaView.setCellValue(cellValue);

				Map<String, Object> evaluationMap = new HashMap<String, Object>();

				evaluationMap.put(cellCode, cellValue);

				if (f.getFormulaType().equals(CommonConstants.EQUATION.getConstantVal())) {
					// An empty value map leaves isValidValues true, so the equation is still
					// queued.
					Boolean isValidValues = true;
					for (Map.Entry<String, String> fieldPositionMap : f.getValueMap().entrySet()) {
						try {

							// The check is on the cell value, not on the map entries. A non-blank,
							// digits-only cell adds every value-map entry, and any other cell
							// drops the equation. Example: 00150 passes; -150 or 1.5 drops it.
							if (StringUtils.isNotBlank(cellValue) && StringUtils.isNumeric(cellValue)) {
								evaluationMap.put(fieldPositionMap.getKey(), fieldPositionMap.getValue());
							} else {
								isValidValues = false;
								LOGGER.error("Non parsable value");
								break;
							}
						} catch (Exception e1) {
							isValidValues = false;
							LOGGER.error("Exception in parsing," + e1);
							break;
						}
					}
					if (isValidValues) {
						// A fresh view replaces the one made above, so equation views carry no
						// cellValue.
						formulaView = new FormulaView();
						formulaView.setEvaluationValueMap(evaluationMap);
						formulaView.setFormula(f.getFormulaValues());
						formulaView.setIdentifier(rowNum);
						formulaView.setErrorCode(f.getErrorCode());
						formulaView.setFormulaType(f.getFormulaType());
						formulaView.setErrorTarget(f.getErrorTarget());
						formulaView.setIsCustomEquation(false);
						// cellDisplay holds cellCode, TILDA, value, which
						// prepareErrorNewImplementation splits back into column and value.
						formulaView.setCellDisplay(cellCode+CommonConstants.TILDA.getConstantVal()+cellValue);
						formulaListNew.add(formulaView);
					}
				} else if (f.getFormulaType().equals(CommonConstants.API_VALIDATION.getConstantVal())) {

					String refFieldCheckVal ="";
					
					// With a reference field, the value sent to the API is the reference text,
					// TILDA, cell value; without one, only the cell value is sent.
					if (f.isReferenceFieldCheck()) {			
						
						// End index is exclusive. This runs outside the inner try, so positions
						// beyond the row end drop this formula.
						String refFieldVal = dataRow.substring(f.getStartPositionOfRefField(),
								f.getEndPositionOfRefField());
						refFieldCheckVal = refFieldVal+CommonConstants.TILDA.getConstantVal()+cellValue;
					}

					// Without API details no view is produced for this formula.
					if (f.getApiDetails() != null) {
						try {
							Boolean isValidInput = false;
							
							String modifiedUrl="";
							
							// A configured path-variable position takes that header's value,
							// prefixed by the FORWARD_SLASH constant, as an extra URL part. A
							// position missing from headerData throws inside the inner try, which
							// leaves the result unset.
							if(f.getApiDetails().getPathVariablePosition()!=null && !CollectionUtils.isEmpty(headerData)) {											
								modifiedUrl = CommonConstants.FORWARD_SLASH.getConstantVal()+headerData.get(f.getApiDetails().getPathVariablePosition()).getHeaderVal();								
							}
							
							if(f.isReferenceFieldCheck()) {																
								isValidInput = callApi(f.getApiDetails(),refFieldCheckVal,modifiedUrl);													
							} else {								
								isValidInput = callApi(f.getApiDetails(),cellValue,modifiedUrl);
							}							
							
							// The API answer becomes the view's result directly. If the call
							// throws, no result is set here and the view is still queued.
							if (isValidInput) {
								formulaView.setEvaluationResult(true); 
							} else {
								formulaView.setEvaluationResult(false);
							}
						} catch (Exception e1) {
							LOGGER.error("Exception occoured while calling api" + e1);
						}
						formulaView.setEvaluationValueMap(evaluationMap);
						formulaView.setFormula(cellCode);

						formulaView.setIdentifier(rowNum);

						formulaView.setErrorCode(f.getErrorCode());

						formulaView.setFormulaType(f.getFormulaType());
						
						formulaView.setFormulaValues(f.getFormulaValues());

						formulaView.setErrorTarget(f.getErrorTarget());
						
						formulaView.setIsCustomEquation(false);

						formulaListNew.add(formulaView);

					}
				} else if (f.getFormulaType().equals(CommonConstants.IS_ZERO_ALLOWED.getConstantVal())){
					// Only validateR146 passes a relation map; with null, no view is made. The
					// value for this cell code is a comma-separated list, split with surrounding
					// whitespace trimmed, and the result is true only for an exact match. Example:
					// 01, 02 ,03 gives [01, 02, 03], so cell 02 passes.
					if(evalItemCodeRelationWithOtherMasters!=null) {
						try {
							// A cell code missing from the map gives null, which throws in split.
							// The result is then left unset and the view is still queued.
							String valueFromMap = evalItemCodeRelationWithOtherMasters.get(cellCode);
							List<String> validCodeList= Arrays.asList(valueFromMap.split("\\s*,\\s*"));
							if(!CollectionUtils.isEmpty(validCodeList) && validCodeList.contains(cellValue)) {
								formulaView.setEvaluationResult(true); 
							} else {
								formulaView.setEvaluationResult(false);
							}
						} catch (Exception e1) {
							LOGGER.error("Exception occoured while calling api" + e1);
						}
						formulaView.setEvaluationValueMap(evaluationMap);
						formulaView.setFormula(cellCode);

						formulaView.setIdentifier(rowNum);

						formulaView.setErrorCode(f.getErrorCode());

						formulaView.setFormulaType(f.getFormulaType());
						
						formulaView.setFormulaValues(f.getFormulaValues());

						formulaView.setErrorTarget(f.getErrorTarget());
						
						formulaView.setIsCustomEquation(false);

						formulaListNew.add(formulaView);
					}
					
				}	
					else {	

							formulaView.setEvaluationValueMap(evaluationMap);
	
							formulaView.setFormula(cellCode);
	
							formulaView.setIdentifier(rowNum);
	
							formulaView.setErrorCode(f.getErrorCode());
	
							formulaView.setFormulaType(f.getFormulaType());
							
							// LENGTH_CHECK carries its limit as the formula tag value and, when
							// configured, an expression.
							if(f.getFormulaType().equals(CommonConstants.LENGTH_CHECK.getConstantVal())) {
								formulaView.setFormulaTagValue(f.getFormulaValues());
								if(StringUtils.isNotBlank(f.getFormulaExpression())) {
									formulaView.setFormulaExpression(f.getFormulaExpression());
								}
							}
							
							if(f.getFormulaType().equals(CommonConstants.DATE_FORMAT_CHECK.getConstantVal())) {
								formulaView.setDateFormat(f.getFormulaValues());
							}
							
							if(f.getFormulaType().equals(CommonConstants.STARTS_WITH_ENDS_WITH_CHECK.getConstantVal())) {
								formulaView.setStartsWith(f.getStartsWith());
								formulaView.setEndsWith(f.getEndsWith());
							}
							
							// DATE_COMPARE replaces the formula with the configured expression and
							// adds the other date under its own cell code. The other date is cut
							// from the row when both positions are set, or else is the first TILDA
							// part of a header value when comparison with the header is on, or
							// else is empty.
							if(f.getFormulaType().equals(CommonConstants.DATE_COMPARE.getConstantVal())) {
								
								String secondDate = "";
								
								if(StringUtils.isNotBlank(f.getStartPositionOfOtherDate()) && StringUtils.isNotBlank(f.getEndPositionOfOtherDate())) { 
									// Positions are strings parsed here. A non-numeric or
									// out-of-range value throws into the formula's catch.
									secondDate = dataRow.substring(Integer.parseInt(f.getStartPositionOfOtherDate()),Integer.parseInt(f.getEndPositionOfOtherDate()));
								} else if(f.isComparisonWithHeader()) {
									secondDate = headerData.get(f.getComparingColumnHeaderPosition()).getHeaderVal().split(CommonConstants.TILDA.getConstantVal())[0];
								}
								
								formulaView.setFormula(f.getFormulaExpression());
								
								evaluationMap.put(f.getCellCodeOfOtherDate(), secondDate);
								
								formulaView.setDateFormat(f.getFormulaValues());
								
							}
							
							// A STRING_COMPARE against the header replaces the comparison value
							// with header text. A null headerData, as validateR250 and
							// validateR150 pass, throws and drops this formula.
							if(f.getFormulaType().equals(CommonConstants.STRING_COMPARE.getConstantVal()) && f.isComparisonWithHeader()) {
								// At this point the formula is still the cell code, so this tests
								// whether the cell is the reporting year-and-quarter cell.
								if(formulaView.getFormula().equals(CommonConstants.REPORTING_YEAR_AND_QUARTER.getConstantVal())) {
									String headerYearAndDate = headerData.get(f.getComparingColumnHeaderPosition()).getHeaderVal();
									// The header value is read as two month characters followed by
									// four year characters. A month matching none of the
									// quarter-month constants leaves the ZERO constant as the
									// quarter. When header 0 is BSR1, ignoring case, the
									// comparison value is month then year; otherwise it is year
									// then quarter.
									String month = headerYearAndDate.substring(0, 2);
									String quarterMonth = CommonConstants.ZERO.getConstantVal();
									String year = headerYearAndDate.substring(2, 6);
									if(month.equals(CommonConstants.IBS_QUARTER_MONTH_03.getConstantVal())) {
										quarterMonth=CommonConstants.IBS_QUARTER_1.getConstantVal();
									} else if(month.equals(CommonConstants.IBS_QUARTER_MONTH_06.getConstantVal())) {
										quarterMonth=CommonConstants.IBS_QUARTER_2.getConstantVal();
									} else if(month.equals(CommonConstants.IBS_QUARTER_MONTH_09.getConstantVal())) {
										quarterMonth=CommonConstants.IBS_QUARTER_3.getConstantVal();
									} else if(month.equals(CommonConstants.IBS_QUARTER_MONTH_12.getConstantVal())) {
										quarterMonth=CommonConstants.IBS_QUARTER_4.getConstantVal();
									}
									if(headerData.get(0).getHeaderVal().equalsIgnoreCase("BSR1")) {
										String yearAndQuarter = month+year;							
										formulaView.setFormulaValues(yearAndQuarter);
									} else { 
										String yearAndQuarter = year+quarterMonth;							
										formulaView.setFormulaValues(yearAndQuarter);
									}
								}else {
									formulaView.setFormulaValues(headerData.get(f.getComparingColumnHeaderPosition()).getHeaderVal());
								}								
							} else {
								formulaView.setFormulaValues(f.getFormulaValues());
							}
	
							formulaView.setErrorTarget(f.getErrorTarget());
							
							formulaView.setIsCustomEquation(false);
							
							// Unique-value checks are preset to pass, and only the unique flag is
							// carried.
							if(formulaView.getFormulaType().equals(CommonConstants.UNIQUE_VALUE_CHECK.getConstantVal())) {
								formulaView.setEvaluationResult(true);
								formulaView.setUniqueCheck(f.isUniqueCheck());
							}
	
							formulaListNew.add(formulaView);

				}
				} catch (Exception e) {
					LOGGER.error("exception occoured in getFormulaListNew()" + e);
				}
			});

		} catch (Exception e) {
			LOGGER.error("exception occoured in getFormulaListNew()" + e);
		}
		return formulaListNew;
	}
	
	/**
	 * Calls a lookup service for one value and reports whether the value is accepted. The URL is
	 * the base plus the Base64 text of the value for census URLs with no extra part, the base plus
	 * the extra part when one is given, or the base alone otherwise. The body is an empty map, and
	 * caching follows the API details.
	 */
	private Boolean callApi(ApiDetails apiDetails, String cellValue, String modifiedUrl) throws Exception {
		Map<String, String> headerMap = new HashMap<String, String>();
		
		Map<String, String> bean = new HashMap<String, String>();
				
		String jobProcessingId = UUID.randomUUID().toString();
		
		headerMap.put(CommonConstants.JOB_PROCESSING_ID.getConstantVal(), jobProcessingId);
		
		WebServiceComponentUrl webServiceComponentUrl = new WebServiceComponentUrl();
		
		if (StringUtils.isBlank(modifiedUrl) && apiDetails.getUrl().contains(CommonConstants.CENSUS_DATA_URL.getConstantVal())) {
			if(apiDetails.getUrl().contains(CommonConstants.CENSUS_DATA_URL.getConstantVal())) {				
				org.apache.commons.codec.binary.Base64 base64 = new Base64();
				// Base64 of the value's bytes in the platform charset; for example, AB becomes
				// QUI=.
				String base = new String(base64.encode(cellValue.getBytes()));
				webServiceComponentUrl.setComponentUrlPath(apiDetails.getUrl()+CommonConstants.SLASH.getConstantVal()+base);
			} 
		} else if(StringUtils.isNotBlank(modifiedUrl)) {
			webServiceComponentUrl.setComponentUrlPath(apiDetails.getUrl()+CommonConstants.SLASH.getConstantVal()+modifiedUrl);					
		} else {			
			webServiceComponentUrl.setComponentUrlPath(apiDetails.getUrl());			
		}
		
		webServiceComponentUrl.setAppIdKey(apiDetails.getAppId());
		
		webServiceComponentUrl.setUrlHttpMethodType(apiDetails.getHttpType());
		
		webServiceComponentUrl.setUrlProduceType(apiDetails.getProduceType());
		
		webServiceComponentUrl.setUrlAcceptType(apiDetails.getAcceptType());
		
		String response = EvaluationEngineRestClient.call(webServiceComponentUrl, headerMap, bean,apiDetails.isCachable());
		
		ServiceResponse serviceResponse = (ServiceResponse)webServiceResponseReader.readServiceResponse(ServiceResponse.class, response, webServiceComponentUrl.getUrlProduceType());
		
		// A false status or a null response gives false. Census URLs accept any non-empty list,
		// entity-name URLs accept when the list holds the upper-cased value, and all other URLs
		// accept when the list holds the value exactly as given.
		if(serviceResponse.isStatus() && serviceResponse.getResponse() != null) {
			List<String> list = (List<String>) serviceResponse.getResponse();
			if(webServiceComponentUrl.getComponentUrlPath().contains(CommonConstants.CENSUS_DATA_URL.getConstantVal())) {				
				if(!CollectionUtils.isEmpty(list)) {
					return true;
				}
			} else if(webServiceComponentUrl.getComponentUrlPath().contains(CommonConstants.FETCH_ENTITY_NAME_LIST.getConstantVal())) {	
				return list.contains(cellValue.toUpperCase()) ;   
			}
			else {				
				return list.contains(cellValue);
			}
		}
		return false;
	}	

		/**
		 * Builds one custom-equation view from a row's columns. Each key of the field-position map
		 * gets the column at its position, with the ZERO constant as fallback. An out-of-range
		 * position stops the loop and returns null, so the whole equation is skipped for that row.
		 */
		private FormulaView getCustomFormulaView(BusinessData businessData, String[] columns, String rowNum) {

			Map<String, Object> evaluationValueMap = new HashMap<String, Object>();
			
			Map<String, Object> fallBack = new HashMap<String, Object>();

			FormulaView formulaView = null;

			Boolean isValidValues = true;

			for (Map.Entry<String, Integer> fieldPositionMap : businessData.getFieldPositionsMap().entrySet()) {
				try {
					evaluationValueMap.put(fieldPositionMap.getKey(), columns[fieldPositionMap.getValue()]);
					fallBack.put(fieldPositionMap.getKey(), CommonConstants.ZERO.getConstantVal());
				} catch (Exception e) {
					isValidValues = false;
					LOGGER.error("Exception in parsing,in getCustomFormulaView() -- " + e);
					break;
				}
			}
			if (isValidValues) {
				formulaView = new FormulaView();
				formulaView.setEvaluationValueMap(evaluationValueMap);
				formulaView.setFallBack(fallBack);
				List<Formula> formulaList = businessData.getFormula();
				// Each formula writes into the same view, so the view carries the last formula's
				// error code, type and values. An empty formula list leaves those fields unset.
				for (Formula formula : formulaList) {
					formulaView.setErrorCode(formula.getErrorCode());
					formulaView.setIdentifier(rowNum);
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




	/**
	 * Validates fixed-width lines whose character at index 120 is a measure flag that chooses the
	 * layout. R and F use the full field set with the type-R length, N keeps only the fields
	 * marked for N with the type-N length, and any other flag gets the measure-flag error. Totals
	 * and header checks follow validateBSR1NewImplementation.
	 */
	public List<ErrorDetails> validateR251(String csvFilePath, Bsr1DataInputModel bsr1DataInputModel,
			Map<String, String> errorCodeMessageLabelMap, Map<String, String> errorCodeBusinessLabelMap,
			Integer recordsToProcess, Map<Integer, HeaderDetail> headerData) throws CSVValidatorException {
		LOGGER.info("inside validate R251 NewImplementation -----" +" >" +bsr1DataInputModel.getReturnCode());

		EvaluationEngineJson evaluationEngine = new EvaluationEngineJson();
		List<ErrorDetails> violationList = new ArrayList<>();
		AtomicInteger rowCount = new AtomicInteger(0);
		AtomicLong totalAmount = new AtomicLong(0l);
		// The full field map is captured before any line is read. N lines replace the model's map
		// with a filtered one, and later R or F lines restore this captured map.
		Map<Integer, BusinessData> dataValidateDetailInitial = bsr1DataInputModel.getDataValidateDetail();
		
		DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss.SSS");

		try (Stream<String> stream = Files.lines(Paths.get(csvFilePath))) {
			
			stream.filter(x -> !x.startsWith(bsr1DataInputModel.getReturnName())).forEach(x -> {
				rowCount.incrementAndGet();
				if (rowCount.get() % 50000 == 0) {
					LocalDateTime now = LocalDateTime.now();
					LOGGER.info("inside validate R251 NewImplementation -----" + " >" +rowCount.get() +"current time : " +dtf.format(now));
				}

				String measureFlag = "";
				if (violationList.size() <= recordsToProcess) {

					// The type-N length is only the lower limit here; the exact length is checked
					// after the flag picks the layout.
					if (x.length() >= bsr1DataInputModel.getRowDataLengthMax().getRowDataLengthForFileTypeN()) {

						// the relief measure flag is the single character at position 120
						measureFlag = x.substring(120, 121);

						if (StringUtils.equalsAny(measureFlag, CommonConstants.R.getConstantVal(),
								CommonConstants.F.getConstantVal(), CommonConstants.N.getConstantVal())) {

							if (StringUtils.equalsAny(measureFlag, CommonConstants.R.getConstantVal(),
									CommonConstants.F.getConstantVal())) {
								// An R line turns off default-value skipping for its cells, and an
								// F line turns it on.
								if (measureFlag.equals(CommonConstants.R.getConstantVal()))
									bsr1DataInputModel.setIsDafaultValueApplicable(false);
								else
									bsr1DataInputModel.setIsDafaultValueApplicable(true);

								// These setters change the input model, so after the call the
								// model keeps the layout of the last line read.
								bsr1DataInputModel.getRowDataLengthMax()
										.setMaxLength(bsr1DataInputModel.getRowDataLengthMax()
												.getRowDataLengthForFileTypeR());
								
								bsr1DataInputModel.setDataValidateDetail(dataValidateDetailInitial);
							}

							else {

								bsr1DataInputModel.getRowDataLengthMax()
										.setMaxLength(bsr1DataInputModel.getRowDataLengthMax()
												.getRowDataLengthForFileTypeN());

								Map<Integer, BusinessData> dataValidateDetail = bsr1DataInputModel
										.getDataValidateDetail();

								Map<Integer, BusinessData> newMap = new HashMap<>();

								// Keeps only fields whose measure flag equals the line's flag;
								// fields with no flag are left out for N lines.
								for (Map.Entry<Integer, BusinessData> entry : dataValidateDetail.entrySet()) {

									if (StringUtils.isNotBlank(entry.getValue().getMeasureFlag())
											&& entry.getValue().getMeasureFlag().equals(measureFlag)) {

										newMap.put(entry.getKey(), entry.getValue());

									}
								}

								bsr1DataInputModel.setDataValidateDetail(newMap);

							}
							// The line must match the chosen maximum exactly; for example, an R
							// line of only the type-N length gets the row-length code.
							if (x.length() == bsr1DataInputModel.getRowDataLengthMax().getMaxLength()) {

								bsr1DataInputModel.getDataValidateDetail().entrySet().stream().forEach(f -> {

									String cellCode = f.getValue().getCellCode();
									String cellValue = x.substring(f.getValue().getStartPosition(),
											f.getValue().getEndPosition());

									List<Formula> formulaList = f.getValue().getFormula();

									// Logs every cell of every line at info level.
									LOGGER.info("inside validate R251 NewImplementation -----" + " >" + "cellCode : "
											+ cellCode + "cellValue : " + cellValue);

									// Fields with no default are always validated. A field with a
									// default is validated whenever defaults are not applicable,
									// which R lines set. Otherwise it is validated only when its
									// cell is non-blank and differs from the default. N lines
									// leave that flag as the previous R or F line set it. Example:
									// default 0000 on an F line skips 0000 and blanks but
									// validates 1234.
									if (StringUtils.isBlank(f.getValue().getDafaultValue())) {
										List<FormulaView> formulaListNew = getFormulaListNew(cellCode,
												cellValue.trim(), String.valueOf(rowCount.get()), formulaList, x, null,
												headerData);
										if (formulaListNew != null) {
											evaluationEngine.getFormulaView().addAll(formulaListNew);
										}
									}
									else if (StringUtils.isNotBlank(f.getValue().getDafaultValue()) && (!bsr1DataInputModel.getIsDafaultValueApplicable()
											|| ((!f.getValue().getDafaultValue().equals(cellValue)) && StringUtils.isNotBlank(cellValue)))) {
										// If the defaulted value is different from the value in the returns, it is
										// flagged as an error. If there is a value in the returns where a defaulted
										// value is indicated, it is an error

										List<FormulaView> formulaListNew = getFormulaListNew(cellCode,
												cellValue.trim(), String.valueOf(rowCount.get()), formulaList, x, null,
												headerData);

										if (formulaListNew != null) {
											evaluationEngine.getFormulaView().addAll(formulaListNew);
										}
									}
								});

								// Batches run on multiples of recordsToProcess, counted only for
								// lines that reach this point.
								if ((rowCount.get() % recordsToProcess == 0)) {

									try {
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

											Map<String, Object> evaluationValue = s.getEvaluationValueMap();
											String cellValues = "";
											for (Map.Entry<String, Object> evaluationValueMap : evaluationValue
													.entrySet()) {
												cellValues = (String) evaluationValueMap.getValue();
											}
											totalAmount.addAndGet(Long.parseLong(cellValues.trim()));

										}
									});
									
									evaluationEngine.setFormulaView(new ArrayList<>());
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

				evaluationEngine.setFormulaView(new ArrayList<>());
			}
			
			
			LOGGER.info("processing remaining R251 records completed---->");
			
			Map<String, Formula> headerValueValidator = bsr1DataInputModel.getHeaderValueValidatorMap();
			
			LOGGER.info("header data total amount and row count match start---- >");

			for (Map.Entry<String, Formula> map : headerValueValidator.entrySet()) {
				List<FormulaView> formulaListNew = getFormulaListForHeaderValueValidation(map.getValue(),
						Long.valueOf(totalAmount.get()),rowCount.get());
				
				evaluationEngine.getFormulaView().addAll(formulaListNew);
			}

			
			// Not guarded, so an engine failure in the header checks ends the call with
			// TECHNICAL_ERROR.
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
		// The master relation map is fetched once, before the file is opened. A failure here
		// escapes as the raw exception rather than as TECHNICAL_ERROR.
		if(bsr7DataInputModel.getApiDetails() !=null) {
			bsr7DataInputModel.setMastersRelationMap(callApiToGetMap(bsr7DataInputModel.getApiDetails()));
		}

		try (Stream<String> stream = Files.lines(Paths.get(csvFilePath))) {

			stream.filter(x -> !x.startsWith(bsr7DataInputModel.getReturnName())).forEach(x -> {

				rowCount.incrementAndGet();
				String[] columns = (x.split(bsr7DataInputModel.getSpliterType(), -1));
				if (violationList.size() <= recordsToProcess) {
					// For R146, the first counted line must equal the expected text after
					// trimming, or it gets the row-2 code. Either way, that line is not validated
					// any further.
					if(rowCount.get()==1 && bsr7DataInputModel.getReturnCode().equals(CommonConstants.R146.getConstantVal())) {
						if (!x.trim().equals(bsr7DataInputModel.getRowNumber2ValidationForR146())) {
							prepareErrorReport(false, rowCount.get(), bsr7DataInputModel.getErrorCodeIfRow2NotValid(),
									errorCodeMessageLabelMap, errorCodeBusinessLabelMap, bsr7DataInputModel.getHeaderValueValidatorMap(), violationList,null);
						}
					}else {
						
					if (columns.length == bsr7DataInputModel.getRowDataLengthMax().getMaxLength()) {
						// The item code, read from the column of the field keyed by the item-code
						// position, picks this line's master relations. With none found, getMap
						// gives null and IS_ZERO_ALLOWED formulas give no views.
						String itemCodeValue=columns[dataValidateDetail.get(bsr7DataInputModel.getItemCodePosition()).getFieldPosition()];
						String itemCodeRelationWithOtherMasters=null;
						if(!(CollectionUtils.isEmpty(bsr7DataInputModel.getMastersRelationMap())))
							itemCodeRelationWithOtherMasters=bsr7DataInputModel.getMastersRelationMap().get(itemCodeValue);
						Map<String,String> evalItemCodeRelationWithOtherMasters=getMap(itemCodeRelationWithOtherMasters);

				
	
						dataValidateDetail.entrySet().stream().forEach(f -> {
							String cellValue="";
							// A field with a reference position is validated as reference column,
							// TILDA, own column.
							if(f.getValue().getReferrenceFieldPosition()!=null) {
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
								// A blank cell on a field that does not allow null gets the
								// value-null code, shown with a hyphen as its value.
								Map<String, Object> evalMap = new HashMap<>();
								evalMap.put(cellCode, CommonConstants.HYPHEN.getConstantVal());

								prepareErrorReport(false, rowCount.get(), bsr7DataInputModel.getErrorCodeIfValueIsNull(),
										errorCodeMessageLabelMap, errorCodeBusinessLabelMap, bsr7DataInputModel.getHeaderValueValidatorMap(), violationList,evalMap);
							}

						});
						
						if (rowCount.get() % recordsToProcess == 0) {
							try {
								eval.evaluate(evaluationEngine);
							} catch (EvaluationEngineException e) {
								e.printStackTrace();
							}
							evaluationEngine.getFormulaView().stream().forEach(s -> {
								// Views left with no result are not reported in these batches.
								if ((s.getEvaluationResult() != null) && (s.getEvaluationResult()==false)) {

									ErrorDetails error = prepareErrorNewImplementation(s, errorCodeMessageLabelMap,
											errorCodeBusinessLabelMap, bsr7DataInputModel.getHeaderValueValidatorMap(), s.getIsCustomEquation());
									violationList.add(error);
								}
							});
							evaluationEngine.setFormulaView(new ArrayList<>());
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
			if(!CollectionUtils.isEmpty(evaluationEngine.getFormulaView())){
				eval.evaluate(evaluationEngine);
				evaluationEngine.getFormulaView().stream().forEach(s -> {
					if ((s.getEvaluationResult() != null) && (s.getEvaluationResult()==false)) {
						ErrorDetails error = prepareErrorNewImplementation(s, errorCodeMessageLabelMap,
								errorCodeBusinessLabelMap, bsr7DataInputModel.getHeaderValueValidatorMap(), s.getIsCustomEquation());
						violationList.add(error);
					}
				});
				evaluationEngine.setFormulaView(new ArrayList<>());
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
		// Every data line must have exactly this many columns.
		int maxRowSize = bsr1DataInputModel.getRowDataLengthMax().getRowDataLengthForFileTypeI();
		List<ErrorDetails> violationList = new ArrayList<>();
		AtomicInteger rowCount = new AtomicInteger(0);
		// Resets the shared decimal total for this call.
		totalAmountInDecimal = new BigDecimal(0);
		DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss.SSS");
		
		try (Stream<String> stream = Files.lines(Paths.get(csvFilePath))) {

			stream.filter(x -> !x.startsWith(returnName)).forEach(x -> {

				rowCount.incrementAndGet();
				if(rowCount.get()%50000==0) {
					LocalDateTime now = LocalDateTime.now();
					LOGGER.info("inside IBS ----- >"+rowCount.get() + "current time : " +dtf.format(now));
				}
				if (violationList.size() <= recordsToProcess) {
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
								// A blank cell on a field that disallows null gets the value-null
								// code, shown under the cell code without its first character.
								Map<String, Object> evalMap = new HashMap<>();
								evalMap.put(f.getValue().getCellCode().substring(1, f.getValue().getCellCode().length()), "");
								prepareErrorReport(false, rowCount.get(), bsr1DataInputModel.getErrorCodeIfValueIsNull(),
										errorCodeMessageLabelMap, errorCodeBusinessLabelMap, bsr1DataInputModel.getHeaderValueValidatorMap(), violationList,evalMap);
							}

						});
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
								// Passing views for any of the three outstanding-amount formulas
								// add their value as a BigDecimal, so decimals and signs are kept.
								// Example: 12.50 then 7.5 give 20.00.
								if (((s.getFormula().equals(CommonConstants.AMOUNT_OUTSTANDING.getConstantVal())  || s.getFormula().equals(CommonConstants.AMOUNT_OUTSTANDING_R327.getConstantVal()) || s.getFormula().equals(CommonConstants.AMOUNT_OUTSTANDING_R328.getConstantVal())) && (s.getEvaluationResult() == true))) {
									Map<String, Object> evaluationValue = s.getEvaluationValueMap();
									String cellValues="";
									for (Map.Entry<String, Object> evaluationValueMap : evaluationValue.entrySet()) {
										cellValues=(String) evaluationValueMap.getValue();
									} 
									totalAmountInDecimal =  totalAmountInDecimal.add(new BigDecimal(cellValues.trim()));
								
								}
							});
							evaluationEngine.setFormulaView(new ArrayList<>());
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
				evaluationEngine.setFormulaView(new ArrayList<>());
			}
			LOGGER.info("processing remaining records completed---->");
			
			Map<String, Formula> headerValueValidator = bsr1DataInputModel.getHeaderValueValidatorMap();
			LOGGER.info("header data total amount and row count match start---- >");
			for (Map.Entry<String, Formula> map : headerValueValidator.entrySet()) {
				// The decimal overload is chosen here, so the report shows the total with its
				// scale.
				List<FormulaView> formulaListNew = getFormulaListForHeaderValueValidation(map.getValue(),
						totalAmountInDecimal, rowCount.get());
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
			LOGGER.error("exception in IBS" +e);
			throw new CSVValidatorException(CSVValidatorErrorConstants.TECHNICAL_ERROR.getCsvErrorCode(),
					CSVValidatorErrorConstants.TECHNICAL_ERROR.getCsvErrorMsg());
		}
		LOGGER.info("Total error list from csvBusinessValidationProcess---- >" +violationList.size());
		return violationList;
	}
	/**
	 * Fetches the whole master relation map from the configured API with an empty body. Returns
	 * null when the status is false or no response came back.
	 */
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




	/**
	 * Gets the map.
	 *
	 * @param itemCodeRelationWithOtherMasters
	 *            the item code relation with other masters
	 * @return the map
	 */
	private Map<String, String> getMap(String itemCodeRelationWithOtherMasters) {
		// Splits a relation value on TILDA into gender, age and population codes by position.
		// Example: parts a, b and c joined by TILDA give a, b and c under the three keys. A blank
		// value gives null. Fewer than three parts, including trailing empty parts that split
		// drops, throws out of the row and ends validateR146 with TECHNICAL_ERROR.
		if (StringUtils.isBlank(itemCodeRelationWithOtherMasters)) {
			return null;
		}
		String[] dataArr = itemCodeRelationWithOtherMasters.split(CommonConstants.TILDA.getConstantVal());
		Map<String, String> retMap = new HashMap<>();
		retMap.put(CommonConstants.GENDER_CODE.getConstantVal(), dataArr[0]);
		retMap.put(CommonConstants.AGE_CODE.getConstantVal(), dataArr[1]);
		retMap.put(CommonConstants.POPULATION_CODE.getConstantVal(), dataArr[2]);
		return retMap;
	}

	public List<ErrorDetails> validateBSR2(String csvFilePath, Bsr7DataInputModel bsr7DataInputModel,
			Map<String, String> errorCodeMessageLabelMap, Map<String, String> errorCodeBusinessLabelMap,
			Map<Integer, HeaderDetail> headerData, Integer recordsToProcess)
			throws EvaluationEngineException, CSVValidatorException {
		// Validates in two passes. The first pass counts lines, reports wrong column counts and
		// collects data-on-employment lines. Then, for each employment line, its own rules run,
		// and the file is read again to validate the data-on-deposit lines of the same part-1 code
		// with the deposit, custom and fixed-item-code rules.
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
				// Row numbers count only non-filtered lines. The deposit re-reads count the same
				// way, so the numbers match across passes.
				stream.filter(x -> (!x.startsWith(bsr7DataInputModel.getReturnName()))).forEach(x -> {
					rowCount.incrementAndGet();
					/* Btsr 2 validation */
					String[] columns = null;
					columns = x.split(bsr7DataInputModel.getSpliterType(), -1);
					if (violationList.size() <= recordsToProcess) {
						// Wrong column counts get the row-length code. Lines with the right count
						// that are not employment lines are left for the deposit passes.
						if (columns.length != bsr7DataInputModel.getRowDataLengthMax().getMaxLength()) {
							/*
							 * Error Code for rows not matching with file structure
							 */
							prepareErrorReport(false, rowCount.get(),
									bsr7DataInputModel.getRowDataLengthMax().getErrorCode(), errorCodeMessageLabelMap,
									errorCodeBusinessLabelMap, bsr7DataInputModel.getHeaderValueValidatorMap(),
									violationList, null);

						} else if (columns[1].equals(CommonConstants.ITEM_CODE_001.getConstantVal())) {
							// The ITEM_CODE_001 row of a part-1 code is its data on employment.
							Bsr2RowDetails bsr2RowDetailsDataOnEmployment = new Bsr2RowDetails();
							bsr2RowDetailsDataOnEmployment.setRow(x);
							bsr2RowDetailsDataOnEmployment.setRowNumber(rowCount.get());
							dataOnEmploymentList.add(bsr2RowDetailsDataOnEmployment);
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				LOGGER.error("Exception occoured " + e);
				throw new CSVValidatorException(CSVValidatorErrorConstants.TECHNICAL_ERROR.getCsvErrorCode(),
						CSVValidatorErrorConstants.TECHNICAL_ERROR.getCsvErrorMsg());
			}

			Map<String, Formula> headerValueValidator = bsr7DataInputModel.getHeaderValueValidatorMap();
			LOGGER.info("header data total amount and row count match start---- >");

			// Header checks run after the first pass and before any row formulas, with zero as the
			// amount.
			for (Map.Entry<String, Formula> map : headerValueValidator.entrySet()) {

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
			evaluationEngine.setFormulaView(new ArrayList<>());
			LOGGER.info("header data total amount and row count match completed---- >");

			// Row validation starts only if the first pass and the header checks stayed within
			// recordsToProcess violations.
			if (violationList.size() <= recordsToProcess) {
				List<String> part1CodeList = new ArrayList<>();
				List<String> duplicateCheckList = new ArrayList<>();
				if (!CollectionUtils.isEmpty(dataOnEmploymentList)) {
					Map<Long, String[]> columnMap = null;
					for (Bsr2RowDetails bsr2RowDetails : dataOnEmploymentList) {
						// The loop stops once violations reach recordsToProcess, one earlier than
						// the <= checks used elsewhere.
						if (violationList.size() >= recordsToProcess) {
							break;
						}
						// Each employment line is validated on its own, keyed by its row number.
						columnMap = new HashMap<>();
						String[] columns = bsr2RowDetails.getRow().split(bsr7DataInputModel.getSpliterType(), -1);
						columnMap.put(bsr2RowDetails.getRowNumber(), columns);
						getFormulaToSendEvaluationEngine(columnMap, bsr7DataInputModel.getDataOnEmploymentValidation(),
								evaluationEngine, bsr2RowDetails, headerData,
								bsr7DataInputModel.getUniqueCodePosition(), duplicateCheckList);

						// Deposit lines for this code are read and checked only when the
						// employment rules produced views.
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
							// The whole file is read again for every employment line, so the work
							// grows with the number of employment lines times the file length.
							try (Stream<String> stream = Files.lines(Paths.get(csvFilePath))) {
								stream.filter(x -> !x.startsWith(bsr7DataInputModel.getReturnName()))
										.forEach(x -> {
											rowCountForDataOnDeposit.incrementAndGet();
											String[] column = null;
											column = x.split(bsr7DataInputModel.getSpliterType(), -1);

											if (column.length == bsr7DataInputModel.getRowDataLengthMax()
													.getMaxLength()) {
												// Deposit lines share column 0 with the employment
												// line and carry any item code other than
												// ITEM_CODE_001.
												if (column[0].equals(part1Code) && !column[1]
														.equals(CommonConstants.ITEM_CODE_001.getConstantVal())) {
													Bsr2RowDetails bsr2RowDetailsDataOnDeposit = new Bsr2RowDetails();
													bsr2RowDetailsDataOnDeposit.setRow(x);
													bsr2RowDetailsDataOnDeposit
															.setRowNumber(rowCountForDataOnDeposit.get());
													dataOnDepositsList.add(bsr2RowDetailsDataOnDeposit);
												}
												// Every line's part-1 code must also appear on some
												// employment line; otherwise that line gets the
												// sequence-mismatch code. part1CodeList remembers
												// codes already checked, across employment lines
												// too, and drops the oldest when it reaches 200. A
												// code is therefore checked again only after it has
												// left the list.
												boolean isPart1CodePresentInTheDataOnEmployment = false;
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
								columnMap = new HashMap<>();
								for (Bsr2RowDetails bsr2RowDetailDataOnDeposits : dataOnDepositsList) {
									String[] columnsOfDataOnDeposits = bsr2RowDetailDataOnDeposits.getRow()
											.split(bsr7DataInputModel.getSpliterType(), -1);
									columnMap.put(bsr2RowDetailDataOnDeposits.getRowNumber(),
											columnsOfDataOnDeposits);

								}
								if (violationList.size() <= recordsToProcess) {
									// The employment line, not the deposit line, is passed as the
									// row text, so formulas that cut text from the row read the
									// employment line.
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
										// Custom validations run only after the deposit views have
										// been evaluated and cleared.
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
									// Fixed-item-code equations combine values across the deposit
									// lines of this code.
									getFixedItemCodeFormulaToSendEvaluationEngine(columnMap,
											bsr7DataInputModel.getFixedItemCodeValidate(), evaluationEngine);
									if (!CollectionUtils.isEmpty(evaluationEngine.getFormulaView())) {
										callEvaluationEngineAndPrepareErrorReport(evaluationEngine, violationList,
												errorCodeMessageLabelMap, errorCodeBusinessLabelMap,
												headerValueValidator, duplicateCheckList,
												bsr7DataInputModel.getApiDetails(),
												bsr7DataInputModel.getUploadId());
									}

								}
							}

						}

					}
				}
			}

		} catch (Exception e) {
			LOGGER.error("Exception occoured " + e);
			throw new CSVValidatorException(CSVValidatorErrorConstants.TECHNICAL_ERROR.getCsvErrorCode(),
					CSVValidatorErrorConstants.TECHNICAL_ERROR.getCsvErrorMsg());

		}

		LOGGER.info("validation of bsr2 data is End ----->");
		return violationList;
	}

	/**
	 * Queues one view per custom-equation rule, built across all rows of the column map. Rules
	 * that are not custom equations are ignored.
	 */
	private void getFixedItemCodeFormulaToSendEvaluationEngine(Map<Long, String[]> columnMap,
			Map<Integer, BusinessData> fixedItemCodeValidate, EvaluationEngineJson evaluationEngine) {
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
		// The rows whose values the formula reads, reported as the row numbers of its error.
		Set<Long> rowNumbers = new TreeSet<>();
		for (Map.Entry<String, Integer> fieldPositionMap : businessData.getFieldPositionsMap().entrySet()) {

			try {
				String[] columns = getColumns(fieldPositionMap.getKey(), columnMap);
				if (columns != null) {
					columnMap.forEach((row, values) -> {
						// Identity comparison finds the row number of exactly the array that
						// getColumns returned; the TreeSet sorts the numbers and drops repeats.
						if (values == columns) {
							rowNumbers.add(row);
						}
					});
					evaluationValueMap.put(fieldPositionMap.getKey().split("~")[0],
							columns[fieldPositionMap.getValue()]);
					fallBack.put(fieldPositionMap.getKey().split("~")[0], CommonConstants.ZERO.getConstantVal());
				} else {
					evaluationValueMap.put(fieldPositionMap.getKey().split("~")[0], "");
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
			formulaView.setIdentifier(StringUtils.join(rowNumbers, CommonConstants.COMMA.getConstantVal()));
			List<Formula> formulaList = businessData.getFormula();

			// Each formula overwrites the same view, so the view carries the last formula's
			// fields.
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

	/**
	 * Returns the first row, in map order, whose column 1 equals the part of the key after ~, or
	 * null if there is none. A key without ~ throws into the caller's catch.
	 */
	private String[] getColumns(String keys, Map<Long, String[]> columnMap) {

		for (Map.Entry<Long, String[]> map : columnMap.entrySet()) {
			if (map.getValue()[1].equals(keys.split("~")[1])) {
				return map.getValue();
			}
		}
		return null;
	}

	/**
	 * Expands each custom validation into one view per data column from 2 to maxLengthOfColumn
	 * minus 1. A failure anywhere is logged and stops all remaining validations.
	 */
	private void getFormulaForCustomValidations(List<Formula> customValidationList,
			EvaluationEngineJson evaluationEngine, String errorCode, Map<Long, String[]> columnMap,
			Integer maxLengthOfColumn, Map<Integer, BusinessData> dataOnDepositsMap, String uniqueCodePosition) {
		try {
			for (Formula formula : customValidationList) {
				String formulaVal = formula.getFormulaValues();
				Map<String, Object> tempMap = new LinkedHashMap<>();
				String key = CommonConstants.KEY.getConstantVal();
				int counter = 0;
				boolean first = true;
				String part1CodeItemCode = "";
				if (StringUtils.isNotBlank(formulaVal)) {
					// Tokens are split on whitespace. A numeric token that matches some row's item
					// code becomes that row, keyed by row number; any other token is kept as text,
					// keyed by the KEY constant plus its position. Example: 001 + 002 with those
					// item codes on rows 5 and 6 gives 5 mapped to row 5, the KEY constant plus 2
					// mapped to +, and 6 mapped to row 6.
					StringTokenizer stringTokenizer = new StringTokenizer(formulaVal);
					while (stringTokenizer.hasMoreElements()) {
						counter++;
						String token = (String) stringTokenizer.nextElement();

						if (StringUtils.isNumeric(token)) {
							String[] row = null;
							Long rowNumber = null;
							for (Map.Entry<Long, String[]> columnMaps : columnMap.entrySet()) {
								if (columnMaps.getValue()[1].equals(token)) {
									row = columnMaps.getValue();
									// The first matched row supplies the unique value, taken from
									// the column at the first part of uniqueCodePosition.
									if (first) {
										part1CodeItemCode = row[Integer
												.parseInt(uniqueCodePosition.split(CommonConstants.TILDA.getConstantVal())[0])];
										first = false;
									}
									rowNumber = columnMaps.getKey();
									break;
								}
							}
							// An item code used twice maps to the same row number, so the
							// LinkedHashMap keeps one entry at its first position.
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
							// The display name comes from the deposit rule keyed by the column
							// index. A missing rule throws and stops the remaining validations.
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


   
    /**
     * Turns the token map into one formula for column i. Operator tokens are copied, and numeric
     * literals become placeholders valued empty with ZERO as fallback. Rows become placeholders
     * HASH, UNDERSCORE, counter, UNDERSCORE, item code, valued at column i, and their row numbers
     * form the identifier. Example: 5 to row 5, + and 6 to row 6 at column 3 give placeholders 1
     * and 2 holding row 5's and row 6's column 3.
     */
    private FormulaView getFormulaWithValue(int i,Map<String, Object> tempMap){
        FormulaView formulaView=new FormulaView();
        Map<String, Object> evaluationValueMap=new HashMap<>();
        Map<String,Object> fallBack = new HashMap<>();
        StringBuilder formulaWithValue =new StringBuilder();
        
        String itemCode="";
        int counter =1;
        String  hashPrefix=CommonConstants.HASH.getConstantVal()+ CommonConstants.UNDERSCORE.getConstantVal();
        String rowNumbers="";
        
        for (Map.Entry<String, Object> map : tempMap.entrySet()) {
            if (StringUtils.equalsAny(map.getValue().toString(),
                    CommonConstants.PLUS_SIGN.getConstantVal(), CommonConstants.MINUS_SIGN.getConstantVal(),
                    CommonConstants.DOUBLE_EQUAL.getConstantVal().trim(), CommonConstants.GREATER_THAN.getConstantVal(),
                    CommonConstants.LESS_THAN.getConstantVal(),CommonConstants.GREATER_THAN_EQUAL_TO.getConstantVal(),CommonConstants.LESS_THAN_EQUAL_TO.getConstantVal(),CommonConstants.MINUS_SIGN.getConstantVal(),CommonConstants.OPENNING_ROUND_BRACKET.getConstantVal(),CommonConstants.CLOSING_ROUND_BRACKET.getConstantVal())) {
                formulaWithValue = formulaWithValue.append(CommonConstants.EMPTY_STRING.getConstantVal()).append(map.getValue().toString());
            } else if (StringUtils.isNumeric(map.getValue().toString())) {
                formulaWithValue = formulaWithValue.append(CommonConstants.EMPTY_STRING.getConstantVal()).append(hashPrefix).append(String.valueOf(counter)).
                        append(CommonConstants.UNDERSCORE.getConstantVal()).append(map.getValue().toString());
                String formula = hashPrefix + String.valueOf(counter)+CommonConstants.UNDERSCORE.getConstantVal() + map.getValue().toString();
                evaluationValueMap.put(formula,"");
                fallBack.put(formula,CommonConstants.ZERO.getConstantVal());
                // The counter numbers placeholders in order, so one item code used twice gets two
                // keys.
                counter++;
            } else {
                rowNumbers = rowNumbers + CommonConstants.COMMA.getConstantVal() + map.getKey();
                // Any token that is neither an operator nor numeric reaches this cast as text and
                // throws to the caller.
                String[] row = (String[]) map.getValue();
                
                itemCode = row[1];
                String formula = hashPrefix + String.valueOf(counter) + CommonConstants.UNDERSCORE.getConstantVal() + itemCode;
                formulaWithValue = formulaWithValue.append(CommonConstants.EMPTY_STRING.getConstantVal())
                        .append(hashPrefix).append(String.valueOf(counter)).append(CommonConstants.UNDERSCORE.getConstantVal()).
                        append(itemCode);
                evaluationValueMap.put(formula,row[i]);
                fallBack.put(formula,CommonConstants.ZERO.getConstantVal());
                counter++;
            }
        }
        // Null unless at least one row is referenced.
        if(StringUtils.isNotBlank(formulaWithValue) && StringUtils.isNotBlank(rowNumbers)) {
        	formulaView.setEvaluationValueMap(evaluationValueMap);
        	formulaView.setFallBack(fallBack);
        	// Drops the separator added before the first row number.
        	formulaView.setIdentifier(rowNumbers.substring(1));
        	formulaView.setFormula(formulaWithValue.toString().trim());
        } else {
        	formulaView=null;
        }
        return formulaView;  
    }
    
    /**
     * Reports a row-level failure without the engine. A synthetic ROW-target view with the row
     * number and error code goes through prepareErrorNewImplementation, and the result is appended
     * to violationList. The header map is read only for DOC targets, so callers may pass null.
     */
    private void prepareErrorReport(boolean isCustomEquation,int rowCount,String errorCode,Map<String,String> errorCodeMessageLabelMap,Map<String,String> errorCodeBusinessLabelMap,Map<String,Formula> headerValueValidatorMap,List<ErrorDetails> violationList,Map<String,Object> evalMap) {
        FormulaView formula=new FormulaView();
        formula.setErrorTarget(CommonConstants.ROW.getConstantVal());
        formula.setIdentifier(String.valueOf(rowCount));
        formula.setIsCustomEquation(isCustomEquation);
        formula.setErrorCode(errorCode);
        // With no map, a single HYPHEN entry is used, because prepareErrorNewImplementation sets
        // fields once per map entry and an empty map would give an empty error.
        if(!CollectionUtils.isEmpty(evalMap)) {
	    	formula.setEvaluationValueMap(evalMap);
	    }else {
	    	Map<String, Object> evaluationValueMap=new HashMap<>();
	    	evaluationValueMap.put(CommonConstants.HYPHEN.getConstantVal(), CommonConstants.HYPHEN.getConstantVal());
	    	formula.setEvaluationValueMap(evaluationValueMap);
	    }
        ErrorDetails error = prepareErrorNewImplementation(formula, errorCodeMessageLabelMap, errorCodeBusinessLabelMap,
    			headerValueValidatorMap, false);
        violationList.add(error);
	}

    /**
     * Evaluates all queued views, appends an error for each failed one and empties the queue, so
     * each group must be queued just before its call. An engine failure is only printed, and the
     * views are read as they are.
     */
    private void callEvaluationEngineAndPrepareErrorReport(EvaluationEngineJson evaluationEngine, List<ErrorDetails> violationList,
    		Map<String,String> errorCodeMessageLabelMap,Map<String,String> errorCodeBusinessLabelMap,Map<String,Formula> headerValueValidator,List<String> duplicateCheckList,ApiDetails apiDetails,Long uploadId) {

		try {
			eval.evaluate(evaluationEngine);
		} catch (EvaluationEngineException e) {
			e.printStackTrace();
		}
		evaluationEngine.getFormulaView().stream().forEach(s -> {
			if (!s.getEvaluationResult()) {
				ErrorDetails error = prepareErrorNewImplementation(s, errorCodeMessageLabelMap, errorCodeBusinessLabelMap,
						headerValueValidator, s.getIsCustomEquation());
				violationList.add(error);
				
			}
		});
		evaluationEngine.setFormulaView(new ArrayList<>());
	}
    
    /**
     * Queues the views of every row in the column map, each keyed by its row number: custom
     * equations through getCustomFormulaView and non-blank cells through getFormulaListNew. It
     * also records, per row, a key of the columns at the two positions in uniqueCodePosition
     * joined by PIPE.
     */
    private void getFormulaToSendEvaluationEngine(Map <Long,String[]> columnMap,Map<Integer,BusinessData> dataOnEmploymentValidation,EvaluationEngineJson evaluationEngine,Bsr2RowDetails bsr2RowDetails,Map<Integer,HeaderDetail> headerData,String uniqueCodePosition,List<String> duplicateCheckList) {
	    
    	for (Map.Entry<Long,String[]>columns:columnMap.entrySet()) {
    		String[] column=columns.getValue();
    		
    		String part1CodeItemCode=column[Integer.parseInt(uniqueCodePosition.split(CommonConstants.TILDA.getConstantVal())[0])]+CommonConstants.PIPE.getConstantVal()+column[Integer.parseInt(uniqueCodePosition.split(CommonConstants.TILDA.getConstantVal())[1])];
    		duplicateCheckList.add(part1CodeItemCode);
			dataOnEmploymentValidation.entrySet().stream().forEach(f -> {
				if (f.getValue().isCustomeEquation()) {
					
	            	FormulaView formulaView = getCustomFormulaView(f.getValue(), column,String.valueOf(columns.getKey()));
	            	if(formulaView!=null) {
	            		evaluationEngine.getFormulaView().add(formulaView);
	            	}
	            } else {
	            	
	                // Blank cells get neither formulas nor errors here.
	                String cellValue = column[f.getValue().getFieldPosition().intValue()];
	                String cellCode = f.getValue().getCellCode();
	                    List<Formula> formulaList = f.getValue().getFormula();
	                    if (StringUtils.isNotBlank(cellValue)){
	                        	List<FormulaView> formulaListNew = getFormulaListNew(cellCode, cellValue.trim(),String.valueOf(columns.getKey()),formulaList,bsr2RowDetails.getRow(),null,headerData);
	                    		evaluationEngine.getFormulaView().addAll(formulaListNew);
	                    	}
            		}
            
    		});
    	}
	}

    /**
     * Validates fixed-width lines of an exact length, batching formulas and summing outstanding
     * amounts, then compares the header total and the line count. No header data is passed on, so
     * header-dependent formulas are dropped.
     */
    public List<ErrorDetails> validateR250(String csvFilePath, Bsr1DataInputModel bsr1DataInputModel,
    		Map<String,String> errorCodeMessageLabelMap,Map<String,String> errorCodeBusinessLabelMap,Integer recordsToProcess)throws CSVValidatorException {
    	LOGGER.info("inside validate R250 NewImplementation ----- > "+bsr1DataInputModel.getReturnCode());
    	final Map<Integer, BusinessData> businessDataMap = bsr1DataInputModel.getDataValidateDetail();
    	
    	final EvaluationEngineJson evaluationEngine=new EvaluationEngineJson();
    	List<ErrorDetails> violationList =new ArrayList<ErrorDetails>();
    	AtomicInteger rowCount = new AtomicInteger(0);
    	AtomicLong totalAmount = new AtomicLong(0);
    	DateTimeFormatter dtf =  DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss.SSS");
    	try (Stream<String> stream = Files.lines(Paths.get(csvFilePath))) {
    		stream.filter(x -> !x.startsWith(bsr1DataInputModel.getReturnName())).forEach(x -> {
    			rowCount.incrementAndGet();
    			if (rowCount.get()  % 50000 == 0) {
    				LocalDateTime now = LocalDateTime.now();   
    				LOGGER.info("inside R250  ----- >"+rowCount.get()+"current time : "+dtf.format(now)); 
    			}
    			if(violationList.size() <= recordsToProcess) {
	    			if (x.length() == bsr1DataInputModel.getRowDataLengthMax().getMaxLength().intValue()) { 
	    				businessDataMap.entrySet().stream().forEach(f -> {  	
	    					String cellCode = f.getValue().getCellCode();
	    	                String cellValue = "";
	    	                List<Formula> formulaList = f.getValue().getFormula();
	    	                // A reference position lists ranges as start, TILDA, end, separated by
	    	                // commas. Each range's text, or nothing when it is blank, is joined
	    	                // with TILDA, and the leading separator is removed. Example: ranges
	    	                // holding ABC and blanks give ABC followed by TILDA. A single range
	    	                // with no comma leaves the cell empty, so the cell is skipped.
	    	                if (f.getValue().getReferrenceFieldPosition() != null) {
	    	                	String refFieldCheck = f.getValue().getReferrenceFieldPosition();
	    	                	String tempVal="";
	    	                	if (refFieldCheck.contains(CommonConstants.COMMA.getConstantVal())) {
	    	                		for(int i=0;i<refFieldCheck.split(CommonConstants.COMMA.getConstantVal()).length;i++) {
	    	                			int startPos = Integer.parseInt(refFieldCheck.split(CommonConstants.COMMA.getConstantVal())[i].split(CommonConstants.TILDA.getConstantVal())[0]);
	    	                			int endPos = Integer.parseInt(refFieldCheck.split(CommonConstants.COMMA.getConstantVal())[i].split(CommonConstants.TILDA.getConstantVal())[1]);
	    	                			String val=x.substring(startPos,endPos);
	    	                			if(StringUtils.isNotBlank(val)) {
	    	                				tempVal=tempVal+CommonConstants.TILDA.getConstantVal()+val;
	    	                			}else {
	    	                				tempVal=tempVal+CommonConstants.TILDA.getConstantVal();
	    	                			}
	    	                		}
	    	                		if(StringUtils.isNotBlank(tempVal)) {
	    	                			cellValue=tempVal.substring(1);
	    	                		}
	    	                	}     
	    	                }else {
	    	                	cellValue = x.substring(f.getValue().getStartPosition().intValue(), f.getValue().getEndPosition().intValue());
	    	                }
	    	                
	    	                //Check for default value and not equal to Zero for the field.
	    	                if ( StringUtils.isNotBlank(cellValue) && (StringUtils.isBlank(f.getValue().getDafaultValue()) || !f.getValue().getDafaultValue().equals(cellValue)) ) {
	    	                
		    	                	// Blank cells and cells equal to their default are skipped
		    	                	// without an error. isValidVal also skips a joined value whose
		    	                	// digits are all zeros.
		    	                	if (isValidVal(cellValue)) { 
			    	                    List<FormulaView> formulaListNew = getFormulaListNew(cellCode, cellValue.trim(),String.valueOf(rowCount.get()),formulaList,x,null,null);
			    	                    if(formulaListNew!=null) {
			    	                    	evaluationEngine.getFormulaView().addAll(formulaListNew);
			    	                    }
		    	                	}
	    	                }
	    	        	});
	    				if(rowCount.get() % recordsToProcess == 0){	    					
	    					try {
								eval.evaluate(evaluationEngine);
							} catch (EvaluationEngineException e) {
								LOGGER.error("Exception in evaluation engine---->"+e);
							}
	    					evaluationEngine.getFormulaView().stream().forEach(s -> {
	    						if(!s.getEvaluationResult()) {
	    							ErrorDetails error = prepareErrorNewImplementation(s, errorCodeMessageLabelMap, errorCodeBusinessLabelMap,
	    									bsr1DataInputModel.getHeaderValueValidatorMap(), s.getIsCustomEquation());
	    							violationList.add(error);
	    							
	    						}	    	    					
	    						// Only passing outstanding-amount views add to the total.
	    						if(s.getFormula().equals(CommonConstants.AMOUNT_OUTSTANDING.getConstantVal())) {
	    							if(s.getEvaluationResult()) {
		    							Map<String, Object> evaluationValue = s.getEvaluationValueMap();
		    							String cellValues="";
		    							for (Map.Entry<String, Object> evaluationValueMap : evaluationValue.entrySet()) {	    								
		    								cellValues = (String) evaluationValueMap.getValue();
		    							}
		    							totalAmount.addAndGet(Long.parseLong(cellValues.trim()));
	    							}
	    						}    	    						
	    	        		
							});
	    					evaluationEngine.setFormulaView(new ArrayList<>());
	    				}
	    			} else {
	    				prepareErrorReport(false,rowCount.get(),bsr1DataInputModel.getRowDataLengthMax().getErrorCode(), errorCodeMessageLabelMap, errorCodeBusinessLabelMap, null, violationList, null);
	    			}
    			}
			});
    		LOGGER.info("processing remaining records "+evaluationEngine.getFormulaView().size());
    		if( !CollectionUtils.isEmpty( evaluationEngine.getFormulaView()) ) {
        		try {
					eval.evaluate(evaluationEngine);
				} catch (EvaluationEngineException e) {
					LOGGER.error("Exception in evaluation engine---->"+e);
				}
				evaluationEngine.getFormulaView().stream().forEach(s -> {
						if(!s.getEvaluationResult()) {
							ErrorDetails error = prepareErrorNewImplementation(s, errorCodeMessageLabelMap, errorCodeBusinessLabelMap,
									bsr1DataInputModel.getHeaderValueValidatorMap(), s.getIsCustomEquation());
							violationList.add(error);
							
						}	    	    					
						if(s.getFormula().equals(CommonConstants.AMOUNT_OUTSTANDING.getConstantVal())) {
							if(s.getEvaluationResult()) {
    							Map<String, Object> evaluationValue = s.getEvaluationValueMap();
    							String cellValues="";
    							for (Map.Entry<String, Object> evaluationValueMap : evaluationValue.entrySet()) {	    								
    								cellValues = (String) evaluationValueMap.getValue();
    							}
    							totalAmount.addAndGet(Long.parseLong(cellValues.trim()));
							}
						}    	    						
	        		
					});
				evaluationEngine.setFormulaView(new ArrayList<>());
	    	}
    		LOGGER.info("processing remaining records completed---->");
    		Map<String, Formula> headerValueValidator=bsr1DataInputModel.getHeaderValueValidatorMap(); 
    		LOGGER.info("header data total amount and row count match start---- >");
        	for(Map.Entry<String,Formula> map: headerValueValidator.entrySet()) {
        		List<FormulaView> formulaListNew = getFormulaListForHeaderValueValidation(map.getValue(),Long.valueOf(totalAmount.get()),rowCount.get());
        		evaluationEngine.getFormulaView().addAll(formulaListNew);
        	}  	
        	// Not guarded, so an engine failure in the header checks ends the call with
        	// TECHNICAL_ERROR.
        	eval.evaluate(evaluationEngine);
        	evaluationEngine.getFormulaView().stream().forEach(s -> {
	    		if(!s.getEvaluationResult()) {
	    			ErrorDetails error = prepareErrorNewImplementation(s, errorCodeMessageLabelMap, errorCodeBusinessLabelMap,
	    					headerValueValidator, false);
	    			violationList.add(error);
	    			
	    		}
	    	});
        	LOGGER.info("header data total amount and row count match completed---- >");
                                       
       
    	}catch(Exception e) {
    		LOGGER.error("exception in Validate R250"+e);
    		throw new CSVValidatorException(CSVValidatorErrorConstants.TECHNICAL_ERROR.getCsvErrorCode(), CSVValidatorErrorConstants.TECHNICAL_ERROR.getCsvErrorMsg());
    	}
    	LOGGER.info("Total error list from csvBusinessValidationProcess R250---- >"+violationList.size());
    	return violationList;
    }
    
    /**
     * Without the TILDA separator, any non-blank value is valid. With it, the separators are
     * removed, and the rest is invalid when blank or when it is all digits equal to zero. Example:
     * 000, TILDA, 00 gives 00000, which is zero and invalid; 12, TILDA gives 12, which is valid.
     */
    private boolean isValidVal(String cellValue) {
        if (StringUtils.isNotBlank(cellValue)) {
        	if(cellValue.contains(CommonConstants.TILDA.getConstantVal())) {
        		String temp = cellValue.replace(CommonConstants.TILDA.getConstantVal(),"");
        		if ((StringUtils.isNumeric(temp) && Double.parseDouble(temp) == 0)) {
                    return false;
                } else if (StringUtils.isNotBlank(temp)) {
                    return true;
                } else {
                    return false;
                }
        	}else {
        		return true;
        	}
        } else {
            return false;
        }
        
    }






	/**
	 * Validates the R150 CSV file row by row, evaluates the collected formulas in batches, and finally
	 * checks the header total amount and row count against the accumulated values.
	 */
	public List<ErrorDetails> validateR150(String csvFilePath, Bsr7DataInputModel bsr7DataInputModel,
			Map<String, String> errorCodeMessageLabelMap, Map<String, String> errorCodeBusinessLabelMap,
			Integer recordsToProcess) throws Exception {

		LOGGER.info("validation of R150 data is started ----->");

		AtomicInteger rowCount = new AtomicInteger(0);
		AtomicLong totalAmount = new AtomicLong(0);

		List<ErrorDetails> violationList = new ArrayList<>();

		Map<Integer, BusinessData> dataValidateDetail = bsr7DataInputModel.getDataValidateDetail();
		EvaluationEngineJson evaluationEngine = new EvaluationEngineJson();

		try (Stream<String> stream = Files.lines(Paths.get(csvFilePath))) {
			stream.filter(x -> !x.startsWith(bsr7DataInputModel.getReturnName())).forEach(x -> {
				rowCount.incrementAndGet();

				String[] columns = x.split(bsr7DataInputModel.getSpliterType(), -1);

				// Every line must end with rowEndsWith, or it gets the row-2 code. This check runs
				// before the violation cap, so it keeps reporting after the cap is reached.
				if (!x.endsWith(bsr7DataInputModel.getRowEndsWith())) {
					prepareErrorReport(false, rowCount.get(), bsr7DataInputModel.getErrorCodeIfRow2NotValid(),
							errorCodeMessageLabelMap, errorCodeBusinessLabelMap,
							bsr7DataInputModel.getHeaderValueValidatorMap(), violationList, null);

				}

				if (violationList.size() <= recordsToProcess) {

					// The column count must lie within the min and max bounds, inclusive.
					if (columns.length < bsr7DataInputModel.getRowDataLengthMax().getMinLength()
							|| columns.length > bsr7DataInputModel.getRowDataLengthMax().getMaxLength()) {
						prepareErrorReport(false, rowCount.get(),
								bsr7DataInputModel.getRowDataLengthMax().getErrorCode(), errorCodeMessageLabelMap,
								errorCodeBusinessLabelMap, bsr7DataInputModel.getHeaderValueValidatorMap(),
								violationList, null);
					} else {

						String investorGroupCode = columns[bsr7DataInputModel.getInvestorGroupCodePosition()];

						// These field settings are forced on every line and change the input
						// model. Field 12 may be null and is reported; fields 10 and 11 are
						// treated as last elements and field 12 is not.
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

							// Reference and own column are joined with TILDA only when both are
							// non-blank; otherwise the own column alone is read.
							if (f.getValue().getReferrenceFieldPosition() != null
									&& StringUtils.isNotBlank(columns[f.getValue().getFieldPosition()])
									&& StringUtils
											.isNotBlank(columns[Integer.parseInt(f.getValue().getReferrenceFieldPosition())])) {
								cellValue = columns[Integer.parseInt(f.getValue().getReferrenceFieldPosition())]
										+ CommonConstants.TILDA.getConstantVal()
										+ columns[f.getValue().getFieldPosition()];

							} else {
								
								// A line shorter than this field's position leaves the cell empty
								// instead of failing.
								try {
									cellValue = columns[f.getValue().getFieldPosition()];
								}catch (ArrayIndexOutOfBoundsException e) {

									LOGGER.error("This exception can be ignore for R150 " + e);
								
								}

							}

							// For paired fields, the next column must not also be blank; when both
							// are blank, each field gets its own PanOrLEI null error. Otherwise
							// both fields are marked null-allowed, and that setting stays on the
							// model for all later lines.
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
									// The partner field is found under the detail key equal to
									// this field's position plus one.
									evalMap.put(dataValidateDetail.get(f.getValue().getFieldPosition() + 1).getCellCode().substring(1), "");
									prepareErrorReport(false, rowCount.get(),
											bsr7DataInputModel.getErrorCodeIfPanOrLEINull(), errorCodeMessageLabelMap,
											errorCodeBusinessLabelMap, bsr7DataInputModel.getHeaderValueValidatorMap(),
											violationList, evalMap);

								} else {

									bsr7DataInputModel.getDataValidateDetail().get(f.getKey() + 1).setNullAllow(true);
									bsr7DataInputModel.getDataValidateDetail().get(f.getKey()).setNullAllow(true);
								}
							}

							// The last character is dropped from a last-element cell that ends
							// with rowEndsWith. Example: with ; as the ending, ABC; becomes ABC.
							if (isLastElement && StringUtils.isNotBlank(cellValue)
									&& cellValue.endsWith(bsr7DataInputModel.getRowEndsWith())) {
								cellValue = cellValue.substring(0, cellValue.length() - 1);
							}

							// Sequence values must follow the row before. A numeric value that
							// differs from the row number is accepted only if it is exactly one
							// less and the row is past 2. Example: row 5 with 4 passes and with 3
							// fails; row 2 with 1 fails. The first failure turns the flag off on
							// the model, so at most one mismatch is reported.
							if (bsr7DataInputModel.getSequenceCheckFlag()
									&& cellCode.equalsIgnoreCase(bsr7DataInputModel.getSequenceCheckColumnName())) {
								if (StringUtils.isNotBlank(cellValue) && StringUtils.isNotBlank(cellValue)
										&& StringUtils.isNumeric(cellValue)
										&& !cellValue.equals(String.valueOf(rowCount.get()))) {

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
										bsr7DataInputModel.setSequenceCheckFlag(false);
									}

								}

							}

							// Non-blank cells are validated only when the field is marked to be
							// reported. Blank cells on fields that disallow null get the
							// value-null code.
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

									// Passing face-value amounts are summed as longs for the
									// header total check.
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
							
							evaluationEngine.setFormulaView(new ArrayList<>());
						}

					}
				}

			});
			
			LOGGER.info("processing remaining records " + evaluationEngine.getFormulaView().size());
			
			if(!CollectionUtils.isEmpty(evaluationEngine.getFormulaView())) {

				eval.evaluate(evaluationEngine);

				evaluationEngine.getFormulaView().stream().forEach(s -> {

					if (!s.getEvaluationResult()) {

						// Failed views and the violation list are also printed to standard output
						// as JSON.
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
				
				evaluationEngine.setFormulaView(new ArrayList<>());
				
			}


			Map<String, Formula> headerValueValidator = bsr7DataInputModel.getHeaderValueValidatorMap();
			LOGGER.info("header data total amount and row count match start---- >");
			// global level records
			for (Map.Entry<String, Formula> map : headerValueValidator.entrySet()) {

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

			// Lines are excluded by the return code here, not by the return name used elsewhere.
			stream.filter(x -> !x.startsWith(bsr7DataInputModel.getReturnCode())).forEach(x -> {
				rowCount.incrementAndGet();
				String[] columns = x.split(bsr7DataInputModel.getSpliterType(), -1);
				if (violationList.size() <= recordsToProcess) {
					// The column count must equal the maximum exactly.
					if (columns.length == bsr7DataInputModel.getRowDataLengthMax().getMaxLength().intValue()) {
						dataValidateDetail.entrySet().stream().forEach(f -> {

							String cellValue = columns[f.getValue().getFieldPosition().intValue()];
							String cellCode = f.getValue().getCellCode();
							System.out.println(cellCode);
							List<Formula> formulaList = f.getValue().getFormula();

							// A reference position of the form reference column, TILDA, part index
							// checks the cell against the master relation for the reference
							// column's value. The relation's TILDA-separated part at that index
							// reads as comparison type, HYPHEN, expected code.
							if (StringUtils.isNotBlank(f.getValue().getReferrenceFieldPosition())
									&& StringUtils.isNotBlank(cellValue)) {
								String referrenceField = f.getValue().getReferrenceFieldPosition()
										.split(CommonConstants.TILDA.getConstantVal())[0];
								String innerField = f.getValue().getReferrenceFieldPosition()
										.split(CommonConstants.TILDA.getConstantVal())[1];

								if (StringUtils.isNotBlank(columns[Integer.parseInt(referrenceField)])) {
									String recordTypeMap = bsr7DataInputModel.getMastersRelationMap()
											.get(columns[Integer.parseInt(referrenceField)]);
									if (StringUtils.isNotBlank(recordTypeMap)) {
										String codeToCheckExpression = recordTypeMap
												.split(CommonConstants.TILDA.getConstantVal())[Integer
														.parseInt(innerField)];

										String comparisonType = codeToCheckExpression
												.split(CommonConstants.HYPHEN.getConstantVal())[0];
										String codeToCheck = codeToCheckExpression
												.split(CommonConstants.HYPHEN.getConstantVal())[1];
										if (StringUtils.isNotBlank(codeToCheck)) {
											// EQUAL requires the trimmed cell to equal the code,
											// ignoring case; NOTEQUAL requires it to differ.
											if (comparisonType.equals(CommonConstants.EQUAL.getConstantVal())
													&& !cellValue.trim().equalsIgnoreCase(codeToCheck)) {

												Map<String, Object> evalMap = new HashMap<>();
												evalMap.put(f.getValue().getCellCode()
														.substring(1, f.getValue().getCellCode().length()),
														cellValue.trim());

												// The caller's label maps are edited only for this
												// one report and restored right after it, so later
												// errors with the same code see the templates again.
												String businessLabel = errorCodeBusinessLabelMap
														.get(bsr7DataInputModel.getCustomValidationErrorCode());
												errorCodeBusinessLabelMap.computeIfPresent(
														bsr7DataInputModel.getCustomValidationErrorCode(),
														(k, v) -> {
															return businessLabel.replace("#", cellCode);
														});
												String messageLabel = errorCodeMessageLabelMap
														.get(bsr7DataInputModel.getCustomValidationErrorCode());

												// The message is filled only when it holds all three
												// placeholders #, * and %, and only for the three
												// cell codes listed. # becomes the cell name, * a
												// fixed should-be or should-not-be phrase, and % the
												// reference column's value; other cells keep the
												// template.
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
																	return v
																			.replace("#",
																					cellCode.replace("#",
																							""))
																			.replace("*", "should be IN")
																			.replace("%",
																					columns[Integer
																							.parseInt(
																									referrenceField)]);
																});
													} else if (cellCode.equalsIgnoreCase("#Currency_Code")) {
														errorCodeMessageLabelMap.computeIfPresent(
																bsr7DataInputModel.getCustomValidationErrorCode(),
																(k, v) -> {
																	return v
																			.replace("#",
																					cellCode.replace("#",
																							""))
																			.replace("*", "should be INR")
																			.replace("%",
																					columns[Integer
																							.parseInt(
																									referrenceField)]);
																});
													} else if (cellCode
															.equalsIgnoreCase("#Merchant_Country_Code")) {
														errorCodeMessageLabelMap.computeIfPresent(
																bsr7DataInputModel.getCustomValidationErrorCode(),
																(k, v) -> {
																	return v
																			.replace("#",
																					cellCode.replace("#",
																							""))
																			.replace("*", "should be IN")
																			.replace("%",
																					columns[Integer
																							.parseInt(
																									referrenceField)]);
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
															return businessLabel;
														});
												errorCodeMessageLabelMap.computeIfPresent(
														bsr7DataInputModel.getCustomValidationErrorCode(),
														(k, v) -> {
															return messageLabel;
														});
											}
											if (comparisonType.equals(CommonConstants.NOTEQUAL.getConstantVal())
													&& cellValue.trim().equalsIgnoreCase(codeToCheck)) {
												Map<String, Object> evalMap = new HashMap<>();
												evalMap.put(f.getValue().getCellCode()
														.substring(1, f.getValue().getCellCode().length()),
														cellValue.trim());
												String businessLabel = errorCodeBusinessLabelMap
														.get(bsr7DataInputModel.getCustomValidationErrorCode());
												errorCodeBusinessLabelMap.computeIfPresent(
														bsr7DataInputModel.getCustomValidationErrorCode(),
														(k, v) -> {
															return businessLabel.replace(
																	CommonConstants.HASH.getConstantVal(), cellCode);
														});
												String messageLabel = errorCodeMessageLabelMap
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
																	return v
																			.replace("#",
																					cellCode.replace("#",
																							""))
																			.replace("*", "should not be IN")
																			.replace("%",
																					columns[Integer
																							.parseInt(
																									referrenceField)]);
																});
													} else if (cellCode.equalsIgnoreCase("#Currency_Code")) {
														errorCodeMessageLabelMap.computeIfPresent(
																bsr7DataInputModel.getCustomValidationErrorCode(),
																(k, v) -> {
																	return v
																			.replace("#",
																					cellCode.replace("#",
																							""))
																			.replace("*", "should not be INR")
																			.replace("%",
																					columns[Integer
																							.parseInt(
																									referrenceField)]);
																});
													} else if (cellCode
															.equalsIgnoreCase("#Merchant_Country_Code")) {
														errorCodeMessageLabelMap.computeIfPresent(
																bsr7DataInputModel.getCustomValidationErrorCode(),
																(k, v) -> {
																	return v
																			.replace("#",
																					cellCode.replace("#",
																							""))
																			.replace("*", "should not be IN")
																			.replace("%",
																					columns[Integer
																							.parseInt(
																									referrenceField)]);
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
															return businessLabel;
														});
												errorCodeMessageLabelMap.computeIfPresent(
														bsr7DataInputModel.getCustomValidationErrorCode(),
														(k, v) -> {
															return messageLabel;
														});
											}
										}
									}
								}
							}
							// Formulas still run on the cell whether or not the relation check
							// failed.
							if (StringUtils.isNotBlank(cellValue)) {
								List<FormulaView> formulaListNew = getFormulaListNew(cellCode, cellValue.trim(),
										String.valueOf(rowCount.get()), formulaList, x, null, headerData);
								evaluationEngine.getFormulaView().addAll(formulaListNew);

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
								// Passing AMOUNT views add their value to the decimal total.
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
							evaluationEngine.setFormulaView(new ArrayList<>());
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
				evaluationEngine.setFormulaView(new ArrayList<>());
			}

			// total amount and row count match
			Map<String, Formula> headerValueValidator = bsr7DataInputModel.getHeaderValueValidatorMap();

			LOGGER.info("header data total amount and row count match start---- >");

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
		// The count starts at -1, so the first non-filtered line gets 0 and is skipped, and the
		// second line is row 1.
		AtomicInteger rowCount = new AtomicInteger(-1);
		AtomicLong totalAmount = new AtomicLong(0L);
		DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss.SSS");
			try (Stream<String> stream = Files.lines(Paths.get(csvFilePath))){
			
			stream.filter(s-> !s.startsWith(inputModel.getReturnName())).forEach(x -> {
	
				rowCount.incrementAndGet();
				if(rowCount.get() >= 1)
				{
					if(rowCount.get() % 50000  == 0 )
					{
						LocalDateTime now = LocalDateTime.now();
						LOGGER.info("inside validateBSR1NewImplementation ----- >"+rowCount.get()+"current time : "+dtf.format(now));
					}
					
					// Past the violation cap, each further line adds one row-length error and
					// nothing else, so the list keeps growing by one per line.
					if(violationList.size() > recordsToProcess) {
						prepareErrorReport(false,rowCount.get(),inputModel.getRowDataLengthMax().getErrorCode(), errorCodeMessageLabelMap, errorCodeBusinessLabelMap,null,violationList,null);
						return;
					}
					
					
					businessDataMap.entrySet().stream().forEach(f -> {
	
						String cellValue = null;
						String cellCode = f.getValue().getCellCode();
						
						// There is no length check, so a line shorter than a field's end position
						// throws and ends the call with TECHNICAL_ERROR.
						cellValue = x.substring(f.getValue().getStartPosition(), f.getValue().getEndPosition());

						List<Formula> formulaList = f.getValue().getFormula();

						// A cell equal to its default, compared untrimmed, is not validated; every
						// other cell is.
						if (StringUtils.isNotBlank(f.getValue().getDafaultValue())
								&& f.getValue().getDafaultValue().equals(cellValue)) {

							// exclude const value validation
						} else {

							List<FormulaView> formulaListNew = getFormulaListNew(cellCode, cellValue.trim(),
									String.valueOf(rowCount.get()), formulaList, x, null,headerData);

							if (formulaListNew != null) {

								evaluationEngine.getFormulaView().addAll(formulaListNew);
							}
						}
					});
	
				// Batches run on multiples of recordsToProcess among the rows numbered from 1.
				if (rowCount.get() % recordsToProcess == 0) {
					try {
						eval.evaluate(evaluationEngine);

					} catch (EvaluationEngineException e2) {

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
						for (Map.Entry<String, Object> evaluationValueMap : evaluationValue.entrySet()) {
							cellValues = (String) evaluationValueMap.getValue();

						}

						totalAmount.addAndGet(Long.parseLong(cellValues.trim()));

					}
				});

					evaluationEngine.setFormulaView(new ArrayList<>());
				}

				}
			});
			
			LOGGER.info("processing remaining records "+evaluationEngine.getFormulaView().size());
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

							totalAmount.addAndGet(Long.parseLong(cellValues.trim()));

						}
					});
				
				evaluationEngine.setFormulaView(new ArrayList<>());
			}
			LOGGER.info("processing remaining records completed---->" );
			  Map<String, Formula> headerValueValidator = inputModel.getHeaderValueValidatorMap();
			  LOGGER.info("header data total amount and row count match start---- >");
				for (Map.Entry<String, Formula> map : headerValueValidator.entrySet()) {

					// A file with no non-filtered lines leaves the count at -1, which is raised to
					// 0 so the header count compares against zero. Example: one filtered line and
					// 10 other lines give a count of 9.
					if(totalAmount.get() == 0L  && rowCount.get() == -1) {
							rowCount.set(0);
					}
					
					List<FormulaView> formulaListNew = getFormulaListForHeaderValueValidation(map.getValue(),
							Long.valueOf(totalAmount.get()), rowCount.get());
					evaluationEngine.getFormulaView().addAll(formulaListNew);

				}

				// Not guarded, so an engine failure in the header checks ends the call with
				// TECHNICAL_ERROR.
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
