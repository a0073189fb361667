package com.valrotra.processor;
import com.valrotra.bean.EvaluationEngineException;
import com.valrotra.bean.EvaluationEngineJson;
import com.valrotra.bean.FormulaView;
import com.valrotra.bsr1bsr7.bean.Bsr1HeaderInputModel;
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
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

public class CSVBusinessValidationProcessor {

	public static final Logger LOGGER = LoggerFactory.getLogger(CSVBusinessValidationProcessor.class);

	public static final DateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");


	EvaluatorEngine eval = EvaluationFactory.getDefaultInstance();


	private List<FormulaView> getFormulaListNewHeader(String cellCode, String cellValue, String rowNum,
													  List<Formula> formulaList, Boolean isValidHeader, String fileDetailsEntityCode, String returnCode) {
		List<FormulaView> formulaListNew = new ArrayList<FormulaView>();
		try {
			formulaList.stream().forEach(f -> {
				FormulaView formulaView = new FormulaView();
				Map<String, Object> evaluationMap = new HashMap<String, Object>();
				if ((cellCode.equals(CommonConstants.ENTITY_CODE.getConstantVal())
						|| cellCode.equals(CommonConstants.BANK_CODE.getConstantVal()))
						&& f.getFormulaType().equals(CommonConstants.STRING_COMPARE.getConstantVal())) {
					// This writes the file details entity code into the shared Formula, so the
					// change stays on the input model after this call.
					f.setFormulaValues(fileDetailsEntityCode);
				}
				if (cellCode.equals(CommonConstants.REPORTING_PERIOD_END_DATE.getConstantVal()) && isValidHeader) {
					// For a valid header only the part before the separator is evaluated as the
					// end date. Line 65 puts the whole value back for quarter comparisons.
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
				// Period date and quarter comparison views are kept only for a valid header. All
				// other views are always kept.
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
	 * Expects "value~pattern", with the separator taken from CommonConstants.TILDA. Without a
	 * second part, index 1 throws to the caller, because only ParseException is caught.
	 */
	private boolean isValidReportingDate(String reportingDate, boolean strict) {
		String[] reportingDateSplit = reportingDate.split(CommonConstants.TILDA.getConstantVal());
		String value = reportingDateSplit[0];
		String format = reportingDateSplit[1];
		Boolean result = true;
		Date date = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			// Non-lenient parsing plus the round trip below rejects values that parse but format
			// differently. For example, "01-2-2024" against "d-M-yyyy" formats back without the
			// leading zero.
			sdf.setLenient(false);
			date = sdf.parse(value);
			if (!value.equals(sdf.format(date))) {
				date = null;
			}
		} catch (ParseException ex) {
			result = false;
		}
		if (date == null) {
			result = false;
		}
		// In strict mode the value must also be exactly as long as the pattern, for example 8
		// characters for "ddMMyyyy".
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
		EvaluationEngineJson evaluationEngine = new EvaluationEngineJson();
		Map<Integer, List<String>> validationMap = new HashMap<Integer, List<String>>();
		try {
			if (bsrInputModel.getIsValidHeaderFormat()) {
				String fileDetailsEntityCode = bsrInputModel.getEntityCodeInFileDetails();
				Boolean isValidHeader = bsrInputModel.getIsValidHeader();
				Map<Integer, HeaderDetail> headerDetailsMap = bsrInputModel.getHeaderDetail();
				// Reference date and end date checks run only when the header was already valid.
				if (isValidHeader.equals(Boolean.TRUE)) {
					Map.Entry<Integer, HeaderDetail> HeaderDetail1 = headerDetailsMap.entrySet().stream()
							.filter(f -> (f.getValue().getHeaderName()
									.equals(CommonConstants.REPORTING_DATE.getConstantVal())))
							.findAny().orElse(null);

					if (HeaderDetail1 != null) {

						// The reporting date check overwrites isValidHeader. This decides whether
						// period date and quarter formulas are built in the loop below. The
						// pattern comes from the first formula of that header.
						isValidHeader = isValidReportingDate(
								HeaderDetail1.getValue().getHeaderVal() + CommonConstants.TILDA.getConstantVal()
										+ HeaderDetail1.getValue().getFormula().get(0).getFormulaValues(),
								true);

					}

					Map.Entry<Integer, HeaderDetail> HeaderDetails = headerDetailsMap.entrySet().stream()
							.filter(f -> (f.getValue().getHeaderName()
									.equals(CommonConstants.REPORTING_PERIOD_END_DATE.getConstantVal())))
							.findAny().orElse(null);

					if (HeaderDetails != null) {

						if (endDate != null) {

							// A substring match, so the end date header only has to contain
							// endDate somewhere.
							if (!HeaderDetails.getValue().getHeaderVal().contains(endDate)) {
								Integer identifier = 1;
								List<String> errorCodeList = new ArrayList<>();
								errorCodeList.add("E0730");
								validationMap.put(identifier, errorCodeList);

							}

						}

						if (!bsrInputModel.getReturnCode().equalsIgnoreCase("R146")) {

							if (HeaderDetail1.getValue().getHeaderVal().matches("^[0-9]+$")) { // refernce date
								Date refrenceDate = dateFormat.parse(HeaderDetail1.getValue().getHeaderVal());
								// Limit 2 keeps everything after the first "~" in the second part.
								// R251 and R252 compare against the part before it and other
								// returns against the part after it. A value with no "~" throws
								// here; the outer catch then skips every later check.
								String[] reportingEndDate = HeaderDetails.getValue().getHeaderVal().split("~", 2);
								Date reportingEnd = null;
								if (bsrInputModel.getReturnCode().equalsIgnoreCase("R251")
										|| bsrInputModel.getReturnCode()
												.equalsIgnoreCase("R252")) {
									reportingEnd = dateFormat.parse(reportingEndDate[0]);

								} else {
									reportingEnd = dateFormat.parse(reportingEndDate[1]);
								}
								// Raises E1155 only when the reference date is strictly earlier
								// than the end date. Equal dates pass, and R252 never gets this
								// error.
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
				

				if ((bsrInputModel.getReturnCode().equalsIgnoreCase("R250")
						|| bsrInputModel.getReturnCode().equalsIgnoreCase("R251"))) {

					String currentdateAsString = dateFormat.format(new Date());

					// Formatting today with the day-only pattern and parsing it back drops the
					// time of day, so an end date equal to today is not later than today and does
					// not raise E3003.
					Date currentDateAsDate = dateFormat.parse(currentdateAsString);
					// DateFormat.parse reads from the start and ignores trailing text, so a header
					// value such as "ddMMyyyy~..." still parses on its date part alone.
					Date reportingEndDateAsDate = dateFormat
							.parse(bsrInputModel.getHeaderDetail().get(4)
									.getHeaderVal());

					if (reportingEndDateAsDate.compareTo(currentDateAsDate) > 0) {
						Integer identifier = 4;
						List<String> errorCodeList = new ArrayList<>();
						errorCodeList.add("E3003");
						// put replaces any list already stored under identifier 4, so for R250 and
						// R251 an E3003 here takes the place of an E1155 added above.
						validationMap.put(identifier, errorCodeList);

					}
				}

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
						// Evaluation failures are appended to any list already under the same
						// identifier rather than replacing it.
						prepareMetaDataFailedMap(s, validationMap);
					}
				});
			} else {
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
		}
		return validationMap;
	}

	private void prepareHeaderFailedMap(String errorCode, String identifier,
			Map<Integer, List<String>> validationMap) {
		List<String> errorCodeList = null;
		try {
			// A non-numeric identifier throws NumberFormatException, which is caught, so no error
			// is recorded.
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

	private void prepareMetaDataFailedMap(FormulaView formulaView, Map<Integer, List<String>> validationMap) {
		// Parsed outside the try, so a non-numeric identifier throws to the caller.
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
		LOGGER.info("validation of bsr7 data is started ----->" + bsr7DataInputModel.getReturnCode());
		AtomicInteger rowCount = new AtomicInteger(0);
		List<ErrorDetails> violationList = new ArrayList<ErrorDetails>();

		// values of columns marked for the unique check
		List<String> duplicateCheckList = new ArrayList<String>();
		Map<Integer, BusinessData> dataValidateDetail = bsr7DataInputModel.getDataValidateDetail();

		EvaluationEngineJson evaluationEngine = new EvaluationEngineJson();
		try {
			try (Stream<String> stream = Files.lines(Paths.get(csvFilePath))) {
				// Lines starting with the return name are skipped and not counted. Any other line,
				// including a blank one, is treated as a data row.
				stream.filter(x -> !x.startsWith(bsr7DataInputModel.getReturnName())).forEach(x -> {

					// Counted before the cap and the length checks, so row identifiers are 1-based
					// positions among the lines not skipped by the filter above.
					rowCount.incrementAndGet();
					// The split argument is a regular expression. The limit of -1 keeps trailing
					// empty columns, so "a,b," gives three columns and still matches
					// rowDataLength.
					String[] columns = x.split(bsr7DataInputModel.getSpliterType(), -1);
					// rows are only validated while the violation count has not exceeded recordsToProcess
					if (violationList.size() <= recordsToProcess) {

						if (columns.length == rowDataLength) {

							dataValidateDetail.entrySet().stream().forEach(f -> {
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
									// Blank cells skip their formulas but are still added to the
									// unique-check list below.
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

							// Batches are flushed on rowCount, which also counts rows rejected for
							// length. If the row that reaches a multiple of recordsToProcess is
							// rejected, no flush happens until the next multiple. A
							// recordsToProcess of zero throws here, and that surfaces as the
							// technical-error CSVValidatorException.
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
								// A fresh list is set so the next batch does not evaluate these
								// views again or report their violations twice.
								List<FormulaView> formulaListNewBatch = new ArrayList<FormulaView>();
								evaluationEngine.setFormulaView(formulaListNewBatch);

							}

						} else {
							// A blank line splits into one empty column and is reported with the
							// null-value error code. Any other mismatched count gets the row
							// length error.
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
					eval.evaluate(evaluationEngine);

					evaluationEngine.getFormulaView().stream().forEach(s -> {
						if (!s.getEvaluationResult()) {
							ErrorDetails error = prepareErrorNewImplementation(s, errorCodeMessageLabelMap,
									errorCodeBusinessLabelMap, bsr7DataInputModel.getHeaderValueValidatorMap(),s.getIsCustomEquation());
							violationList.add(error);
						}
					});
					List<FormulaView> formulaListNewRemaining = new ArrayList<FormulaView>();
					evaluationEngine.setFormulaView(formulaListNewRemaining);
				}

				// totalAmt or rowCount validation
				Map<String, Formula> headerValueValidator = bsr7DataInputModel.getHeaderValueValidatorMap();
				LOGGER.info("header data total amount and row count match start---- >");
				for (Map.Entry<String, Formula> map : headerValueValidator.entrySet()) {
					// Header validators are evaluated with 0L as the amount and with the count of
					// every non-skipped line, including rejected and uncapped rows.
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
			try {
				clearDuplicateCheckTable(bsr7DataInputModel.getUploadId(), bsr7DataInputModel.getApiDetails());
			} catch (Exception e) {
				LOGGER.error("Exception occoured while clearing duplocate check table " + e);
			}
		}
		LOGGER.info("validation of bsr7 data is End ----->");
		return violationList;
	}

	

}
