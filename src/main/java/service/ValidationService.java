/*
 * Gathers the inputs that business-rule validation of a CSV return needs and hands them to one
 * shared CSVBusinessValidationProcessor. executeValidation finds the return template from the
 * header end date, builds the formula file path and loads the return's table maps. It then fills
 * the two error-code maps through errorCodeLabelProcessing before calling startValidation.
 * executeValidationJsonApproach takes the same steps but gets the formula file name, table maps
 * and label map from its caller. A failed lookup in either of these two methods ends the run with
 * a plain Exception whose message carries the job processing id, and the other static methods pass
 * BSR and other return-specific validations to the matching processor method, some only when the
 * return code equals a fixed value.
 */
package service;

import com.valrotra.bean.ErrorCodeLabelMapping;
import com.valrotra.bean.ErrorVersionChannelMapping;
import com.valrotra.bean.EvaluationEngineException;
import com.valrotra.bean.Return;
import com.valrotra.bean.ReturnTableMap;
import com.valrotra.bean.ReturnTemplate;
import com.valrotra.bean.output.CsvFormulaResult;
import com.valrotra.bsr1bsr7.bean.Bsr1DataInputModel;
import com.valrotra.bsr1bsr7.bean.Bsr1HeaderInputModel;
import com.valrotra.bsr1bsr7.bean.Bsr7DataInputModel;
import com.valrotra.bsr1bsr7.bean.ErrorDetails;
import com.valrotra.bsr1bsr7.bean.HeaderDetail;
import com.valrotra.csvProcessing.bean.CSVFileExtractorResult;
import com.valrotra.processor.CSVBusinessValidationProcessor;
import com.valrotra.util.exceptions.CSVValidatorException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import util.NonXBRLConstants;

public class ValidationService {
	/**
	 * A single processor instance, created when the class loads and reused by every static method,
	 * so any state it keeps is shared across jobs and threads.
	 */
	private static CSVBusinessValidationProcessor csvBusinessValidationProcessor = new CSVBusinessValidationProcessor();
	private static final Logger LOGGER = LogManager.getLogger(ValidationService.class);

	/**
	 * Checks run in a fixed order: template, table maps, business labels, then labels. The first
	 * missing item throws, and only when all are present does startValidation run, with its result
	 * returned unchanged. errorCodeBusinessLabelMap is the caller's own map and gains entries
	 * during this call.
	 */
	public static CsvFormulaResult executeValidation(CSVFileExtractorResult csvFileExtractorResult, Return returnObj,
			Properties prop, Map<String, String> errorCodeBusinessLabelMap,String jobProcessingId) throws Exception {

		// The end date comes from the record whose key is the return code joined to
		// FIRST_TABLE_CODE, at position END_DATE_POSITION of its tabular data. It is the value
		// used to pick the template for this submission.
		String headerEndDate = csvFileExtractorResult.getCsvDataRecords().get(returnObj.getReturnCode() + NonXBRLConstants.FIRST_TABLE_CODE)
				.getTabularData().get(NonXBRLConstants.END_DATE_POSITION);
		LOGGER.debug("Job Processing Id - " + jobProcessingId + ", Header End Date - " + headerEndDate);
		ReturnTemplate returnTemplate = ReturnTemplateService.getReturnTemplate(headerEndDate, returnObj);
		// A template whose id is 0 is treated the same as no template at all and leads to the
		// "Return Template Not Found" exception.
		if (returnTemplate != null && returnTemplate.getReturnTemplateId() != 0) {
			LOGGER.debug("Job Processing Id - " + jobProcessingId + ", Return Template ID - "
					+ returnTemplate.getReturnTemplateId());
			// The path is the base.path property, the return code, FILE_SEPARATOR, FILE_PATH and
			// the template's formula file name, joined with no separators added. Any separator
			// needed between base.path and the return code must already be part of the property
			// value.
			String businessRuleFilePath = prop.getProperty("base.path") + returnObj.getReturnCode() + NonXBRLConstants.FILE_SEPARATOR
					+ NonXBRLConstants.FILE_PATH + returnTemplate.getFormulaFileName();
			LOGGER.debug("Job Processing Id - " + jobProcessingId + ", Business Validation File Path - " + businessRuleFilePath);
			List<ReturnTableMap> returnTableMapsList = ReturnTableMapService
					.getReturnTableFromReturnCode(returnObj.getReturnCode());
			if (!CollectionUtils.isEmpty(returnTableMapsList)) {
				LOGGER.debug("Job Processing Id - " + jobProcessingId + ", Return Table Maps size - " + returnTableMapsList.size());
				// Copying into a Set drops entries that are equal by equals and loses the list
				// order before the processor receives them.
				Set<ReturnTableMap> returnTableMapsSet = returnTableMapsList.stream().collect(Collectors.toSet());
				Map<String, String> errorCodeLabelMap = new HashMap<>();
				LOGGER.debug("Job Processing Id - " + jobProcessingId + ", Error Code Label Processing Start");
				// This must run before the emptiness checks that follow. It fills the empty
				// errorCodeLabelMap and adds to errorCodeBusinessLabelMap, so a business map
				// passed in empty can still pass its check.
				errorCodeLabelProcessing(returnTemplate, errorCodeBusinessLabelMap, errorCodeLabelMap);
				LOGGER.debug("Job Processing Id - " + jobProcessingId + ", Error Code Label Processing End");
				// Because this check comes after the processing step, it fails only when neither
				// the caller nor the processing supplied a business label.
				if (!MapUtils.isEmpty(errorCodeBusinessLabelMap)) {
					// This map is empty when no matched label mapping carried a non-blank
					// file-based label.
					if (!MapUtils.isEmpty(errorCodeLabelMap)) {
						LOGGER.debug("Job Processing Id - " + jobProcessingId + ", Error Code Business Label Map - " + errorCodeBusinessLabelMap.size());
						LOGGER.debug("Job Processing Id - " + jobProcessingId + ", Error Code Label Map - " + errorCodeLabelMap.size());
						CsvFormulaResult csvFormulaResult = null;
							LOGGER.debug("Job Processing Id - " + jobProcessingId + "Validation process start");
							LOGGER.debug("Job Processing Id - " + jobProcessingId + "csvFileExtractorResult::" + csvFileExtractorResult
									+ "businessRuleFilePath::" + businessRuleFilePath + "returnTableMapsSet:: "
									+ returnTableMapsSet + "errorCodeLabelMap:: " + errorCodeLabelMap
									+ "errorCodeBusinessLabelMap:: " + errorCodeBusinessLabelMap);
							// Both maps are keyed by technical error code, as
							// errorCodeLabelProcessing builds them.
							csvFormulaResult = csvBusinessValidationProcessor.startValidation(csvFileExtractorResult,
									businessRuleFilePath, jobProcessingId, returnTableMapsSet, errorCodeLabelMap, errorCodeBusinessLabelMap);
							LOGGER.debug("Job Processing Id - " + jobProcessingId + "Validation process End:: " + csvFormulaResult);

						return csvFormulaResult;
					} else {
						throw new Exception("Job Processing Id - " + jobProcessingId + ", Error Code Label Not Found");
					}
				} else {
					throw new Exception("Job Processing Id - " + jobProcessingId + ", Error Code Business Label Not Found");
				}
			} else {
				throw new Exception("Job Processing Id - " + jobProcessingId + ", Return Table Map Not Found");
			}
		} else {
			throw new Exception("Job Processing Id - " + jobProcessingId + ", Return Template Not Found");
		}
	}

	/**
	 * Fills two maps keyed by technical error code. errorCodeLabelMap gets the file-based label
	 * from the label mappings, and errorCodeBusinessLabelMap gets the business error code from the
	 * version-channel mappings. The mappings are fetched by template id, then the labels for all
	 * their error code detail ids are fetched in one call with a comma-joined id list. An empty
	 * result from either lookup throws. Log and exception messages use
	 * NonXBRLConstants.jobProcessingId, since no id is passed in.
	 */
	public static void errorCodeLabelProcessing(ReturnTemplate returnTemplate,
			Map<String, String> errorCodeBusinessLabelMap, Map<String, String> errorCodeLabelMap) throws Exception {
		LOGGER.debug("Job Processing Id -" + NonXBRLConstants.jobProcessingId + ", Error Code Label Processing start with Return Template Id - "
				+ returnTemplate.getReturnTemplateId());
		List<ErrorVersionChannelMapping> errorVersionChannelMappingList = ErrorVersionChannelMappingService
				.getErrorVersionChannelFromTemplateId(returnTemplate.getReturnTemplateId());
		LOGGER.debug("Job Processing Id -" + NonXBRLConstants.jobProcessingId + ", ");
		if (!CollectionUtils.isEmpty(errorVersionChannelMappingList)) {
			String errorCodeListStr = "";
			for (ErrorVersionChannelMapping errorVersionChannelMapping : errorVersionChannelMappingList) {
				// Builds a comma-separated id list that ends in a trailing comma. For example, ids
				// 5 and 9 give "5,9,", which the trim below turns into "5,9".
				errorCodeListStr += errorVersionChannelMapping.getErrorCodeDetailIdFk().getErrorCodeDetailId() + ",";
			}
			// drop the trailing comma
			errorCodeListStr = errorCodeListStr.substring(0, errorCodeListStr.length() - 1);
			// The mapping list is non-empty at this point, so the string holds at least one comma
			// and cutting off its last character cannot go out of range.
			List<ErrorCodeLabelMapping> errorCodeLabelMappingList = ErrorCodeLabelService
					.getErrorCodeLabelFromErrorCodeList(errorCodeListStr);
			if (!CollectionUtils.isEmpty(errorCodeLabelMappingList)) {
				// For each version-channel mapping, the first label mapping with the same
				// technical code supplies the values, compared ignoring case. The break makes
				// later label mappings for that code ignored. A version-channel mapping with no
				// match adds nothing to either map.
				for (ErrorVersionChannelMapping errorVersionChannelMapping : errorVersionChannelMappingList) {
					String errorCode = errorVersionChannelMapping.getErrorCodeDetailIdFk().getTechnicalErrorCode();
					String errorLabel = null;
					String errorCodeBusinessLabel = null;
					for (ErrorCodeLabelMapping errorCodeLabelMapping : errorCodeLabelMappingList) {
						if (errorCodeLabelMapping.getErrorCodeDetailIdFk().getTechnicalErrorCode()
								.equalsIgnoreCase(errorCode)) {
							errorLabel = errorCodeLabelMapping.getErrorKeyLabelForFileBased();
							errorCodeBusinessLabel = errorVersionChannelMapping.getErrorCodeDetailIdFk()
									.getBusinessErrorCode();
							// Blank values are skipped separately, so a code can end up in one map
							// and be missing from the other. When two version-channel mappings
							// share a technical code, the later one overwrites the earlier entry.
							if (!StringUtils.isBlank(errorLabel))
								errorCodeLabelMap.put(errorCode, errorLabel);
							if (!StringUtils.isBlank(errorCodeBusinessLabel))
								errorCodeBusinessLabelMap.put(errorCode, errorCodeBusinessLabel);
							break;
						}
					}

				}
				LOGGER.debug("Job Processing Id -" + NonXBRLConstants.jobProcessingId + ", Error Code Label Processing End");
			} else {
				throw new Exception("Job Processing Id - " + NonXBRLConstants.jobProcessingId + ",  Error Code Label Maping Not Found");
			}
		} else {
			throw new Exception(
					"Job Processing Id - " + NonXBRLConstants.jobProcessingId + ",  Error Version channel Maping Not Found");
		}

	}

	/**
	 * Follows the same flow as executeValidation, but the caller supplies the formula file name,
	 * table maps and error-code label map. No template or table-map lookup happens here, and this
	 * method adds nothing to either map. Both maps must already be non-empty, or an exception is
	 * thrown.
	 */
	public static CsvFormulaResult executeValidationJsonApproach(CSVFileExtractorResult csvFileExtractorResult, Return returnObj,
			Properties prop, Map<String, String> errorCodeBusinessLabelMap, String jobProcessingId,String formulaFileName,List<ReturnTableMap> returnTableMapsList,Map<String, String> errorCodeLabelMap) throws Exception {

		// The end date here is only read and logged. Unlike in executeValidation, nothing later in
		// this method depends on it.
		String headerEndDate = csvFileExtractorResult.getCsvDataRecords().get(returnObj.getReturnCode() + NonXBRLConstants.FIRST_TABLE_CODE)
				.getTabularData().get(NonXBRLConstants.END_DATE_POSITION);
		LOGGER.debug("Job Processing Id - " + jobProcessingId + ", Header End Date - " + headerEndDate);
		// A blank formula file name is reported as a missing return template, with the same
		// message executeValidation uses.
		if (StringUtils.isNotBlank(formulaFileName)) {
			LOGGER.debug("Job Processing Id - " + jobProcessingId + ", Return Template ID - "
					+ formulaFileName);
			// The path is built the same way as in executeValidation, with the caller's
			// formulaFileName in place of the template's file name.
			String businessRuleFilePath = prop.getProperty("base.path") + returnObj.getReturnCode() + NonXBRLConstants.FILE_SEPARATOR
					+ NonXBRLConstants.FILE_PATH + formulaFileName;
			LOGGER.debug("Job Processing Id - " + jobProcessingId + ", Business Validation File Path - " + businessRuleFilePath);
			if (!CollectionUtils.isEmpty(returnTableMapsList)) {
				LOGGER.debug("Job Processing Id - " + jobProcessingId + ", Return Table Maps size - " + returnTableMapsList.size());
				Set<ReturnTableMap> returnTableMapsSet = returnTableMapsList.stream().collect(Collectors.toSet());
				if (!MapUtils.isEmpty(errorCodeBusinessLabelMap)) {
					if (!MapUtils.isEmpty(errorCodeLabelMap)) {
						LOGGER.debug("Job Processing Id - " + jobProcessingId + ", Error Code Business Label Map - " + errorCodeBusinessLabelMap.size());
						LOGGER.debug("Job Processing Id - " + jobProcessingId + ", Error Code Label Map - " + errorCodeLabelMap.size());
						CsvFormulaResult csvFormulaResult = null;
							LOGGER.debug("Job Processing Id - " + jobProcessingId + "csv validator calling start");
							LOGGER.debug("Job Processing Id - " + jobProcessingId + "csvFileExtractorResult::" + csvFileExtractorResult
									+ "businessRuleFilePath::" + businessRuleFilePath + "returnTableMapsSet:: "
									+ returnTableMapsSet + "errorCodeLabelMap:: " + errorCodeLabelMap
									+ "errorCodeBusinessLabelMap:: " + errorCodeBusinessLabelMap);
							csvFormulaResult = csvBusinessValidationProcessor.startValidation(csvFileExtractorResult,
									businessRuleFilePath, jobProcessingId, returnTableMapsSet, errorCodeLabelMap, errorCodeBusinessLabelMap);
							LOGGER.debug("Job Processing Id - " + jobProcessingId + "csv validator calling End::  " + csvFormulaResult);
						return csvFormulaResult;
					} else {
						throw new Exception("Job Processing Id - " + jobProcessingId + ", Error Code Label Not Found");
					}
				} else {
					throw new Exception("Job Processing Id - " + jobProcessingId + ", Error Code Business Label Not Found");
				}
			} else {
				throw new Exception("Job Processing Id - " + jobProcessingId + ", Return Table Map Not Found");
			}
		} else {
			throw new Exception("Job Processing Id - " + jobProcessingId + ", Return Template Not Found");
		}
	}
	
    /**
     * The empty list created first is always replaced by the processor's result. "R014" takes the
     * BSR7 route, the only one that receives rowDataLength and bsr7DataInputModel; every other
     * code, including unknown ones, takes the BSR1 route. A null returnCode throws
     * NullPointerException at the equals call.
     */
    public static List<ErrorDetails> executeBsr1And7Validation(String returnCode, String returnFilePath, Bsr1DataInputModel bsr1DataInputModel, Bsr7DataInputModel bsr7DataInputModel, Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap, Integer recordsToProcess, Integer rowDataLength, Map<Integer, HeaderDetail> headerData) throws CSVValidatorException {
        List<ErrorDetails> errorDetailsList = new ArrayList<ErrorDetails>();
        if(returnCode.equals("R014")) {
            errorDetailsList = csvBusinessValidationProcessor.validateBSR7NewImplementation(returnFilePath, bsr7DataInputModel, errorCodeLabelMap, errorCodeBusinessLabelMap, recordsToProcess, rowDataLength, headerData);
        } else {
            errorDetailsList = csvBusinessValidationProcessor.validateBSR1NewImplementation(returnFilePath, bsr1DataInputModel, errorCodeLabelMap, errorCodeBusinessLabelMap, recordsToProcess, headerData);
        }
        return errorDetailsList;
    }

    /**
     * Passes header checks to the processor with null as the second argument. The result maps an
     * Integer key to a list of strings, returned exactly as the processor gives it.
     */
    public static Map<Integer, List<String>> validateHeader(Bsr1HeaderInputModel bsrInputModel) {
        return csvBusinessValidationProcessor.validateBSR1HeaderDetails(bsrInputModel, null);
    }

    /**
     * Runs R251 validation only when returnCode equals "R251" exactly, with case significant. Any
     * other code returns an empty, modifiable ArrayList without calling the processor.
     */
    public static List<ErrorDetails> validateR251(String returnCode, String returnFilePath, Bsr1DataInputModel bsr1DataInputModel, Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap, Integer recordsToProcess, Map<Integer, HeaderDetail> headerData) throws CSVValidatorException {
        List<ErrorDetails> errorDetailsList = new ArrayList<ErrorDetails>();
        if(returnCode.equals("R251")) {
            errorDetailsList = csvBusinessValidationProcessor.validateR251(returnFilePath, bsr1DataInputModel, errorCodeLabelMap, errorCodeBusinessLabelMap, recordsToProcess, headerData);
        }
        return errorDetailsList;
    }

    /**
     * Gated the same way as validateR251, but on "R146". Before validating, it stores a freshly
     * built masters map on bsr7DataInputModel through setMastersRelationMap, so the caller's model
     * changes. It must come before validateR146, which receives that model.
     */
    public static List<ErrorDetails> validateR146(String returnCode, String returnFilePath, Bsr7DataInputModel bsr7DataInputModel, Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap, Integer recordsToProcess, Map<Integer, HeaderDetail> headerData) throws Exception {
        List<ErrorDetails> errorDetailsList = new ArrayList<ErrorDetails>();
        if(returnCode.equals("R146")) {
            bsr7DataInputModel.setMastersRelationMap(getMPFIMasters(bsr7DataInputModel));
            errorDetailsList = csvBusinessValidationProcessor.validateR146(returnFilePath, bsr7DataInputModel, errorCodeLabelMap, errorCodeBusinessLabelMap, recordsToProcess, headerData);
        }
        return errorDetailsList;
    }

    /**
     * Builds a fixed table keyed by the strings "1" to "47". Each value has three segments
     * separated by "~", and each segment is either a comma list of digits or "0". A new HashMap is
     * built on every call, so callers never share one instance.
     */
    private static Map<String, String> getMPFIMasters(Bsr7DataInputModel bsr7DataInputModel){
        Map<String, String> mpfiItemCode = new HashMap<>();
        mpfiItemCode.put("1", "1,2,3~1,2,3,4~0");
        mpfiItemCode.put("2", "1,2,3~1,2,3,4~0");
        mpfiItemCode.put("3", "1,2,3~1,2,3,4~0");
        mpfiItemCode.put("4", "1,2,3~1,2,3,4~0");
        mpfiItemCode.put("5", "1,2,3~1,2,3,4~0");
        mpfiItemCode.put("6", "1,2,3~1,2,3,4~0");
        mpfiItemCode.put("7", "1,2,3~1,2,3,4~0");
        mpfiItemCode.put("8", "1,2,3~1,2,3,4~0");
        mpfiItemCode.put("9", "1,2,3~1,2,3,4~0");
        mpfiItemCode.put("10", "1,2,3~1,2,3,4~0");
        mpfiItemCode.put("11", "1,2,3~1,2,3,4~0");
        mpfiItemCode.put("12", "1,2,3,4~1,2,3,4,5~0");
        mpfiItemCode.put("13", "1,2,3,4~1,2,3,4,5~0");
        mpfiItemCode.put("14", "1,2,3,4~1,2,3,4,5~0");
        mpfiItemCode.put("15", "1,2,3,4~1,2,3,4,5~0");
        mpfiItemCode.put("16", "1,2,3,4~1,2,3,4,5~0");
        mpfiItemCode.put("17", "1,2,3,4~1,2,3,4,5~0");
        mpfiItemCode.put("18", "1,2,3~1,2,3,4~0");
        mpfiItemCode.put("19", "1,2,3~1,2,3,4~0");
        mpfiItemCode.put("20", "1,2,3,4~1,2,3,4,5~0");
        mpfiItemCode.put("21", "1,2,3,4~1,2,3,4,5~0");
        mpfiItemCode.put("22", "0~0~1,2,3,4");
        mpfiItemCode.put("23", "0~0~1,2,3,4");
        mpfiItemCode.put("24", "0~0~1,2,3,4");
        mpfiItemCode.put("25", "0~0~1,2,3,4");
        mpfiItemCode.put("26", "0~0~1,2,3,4");
        mpfiItemCode.put("27", "0~0~1,2,3,4");
        mpfiItemCode.put("28", "0~0~0");
        mpfiItemCode.put("29", "0~0~0");
        mpfiItemCode.put("30", "1,2,3~4~0");
        mpfiItemCode.put("31", "1,2,3~4~0");
        mpfiItemCode.put("32", "1,2,3~0~0");
        mpfiItemCode.put("33", "0~0~0");
        mpfiItemCode.put("34", "0~0~0");
        mpfiItemCode.put("35", "0~0~0");
        mpfiItemCode.put("36", "0~0~0");
        mpfiItemCode.put("37", "0~0~0");
        mpfiItemCode.put("38", "0~0~0");
        mpfiItemCode.put("39", "0~0~0");
        mpfiItemCode.put("40", "0~0~0");
        mpfiItemCode.put("41", "0~0~0");
        mpfiItemCode.put("42", "0~0~0");
        mpfiItemCode.put("43", "0~0~0");
        mpfiItemCode.put("44", "0~0~0");
        mpfiItemCode.put("45", "0~0~0");
        mpfiItemCode.put("46", "1,2,3,4~0~0");
        mpfiItemCode.put("47", "1,2,3,4~0~0");
        return mpfiItemCode;
    }

    /**
     * Gated on returnCode equal to "R250", like validateR251. Otherwise it returns an empty list
     * without calling the processor.
     */
    public static List<ErrorDetails> validateR250(String returnCode, String returnFilePath, Bsr1DataInputModel bsr1DataInputModel, Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap, Integer recordsToProcess, Map<Integer, HeaderDetail> headerData) throws CSVValidatorException {
        List<ErrorDetails> errorDetailsList = new ArrayList<ErrorDetails>();
        if(returnCode.equals("R250")) {
            errorDetailsList = csvBusinessValidationProcessor.validateR250(returnFilePath, bsr1DataInputModel, errorCodeLabelMap, errorCodeBusinessLabelMap, recordsToProcess);
        }
        return errorDetailsList;
    }

    /**
     * Hands BSR2 validation to the processor and returns its list as is. The processor method
     * takes headerData before recordsToProcess, the reverse of this method's parameter order, so
     * keep that in mind when changing either signature.
     */
    public static List<ErrorDetails> validateBSR2(String returnCode, String returnFilePath, Bsr7DataInputModel bsr7DataInputModel, Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap, Integer recordsToProcess, Map<Integer, HeaderDetail> headerData) throws EvaluationEngineException, CSVValidatorException {
        return csvBusinessValidationProcessor.validateBSR2(returnFilePath, bsr7DataInputModel, errorCodeLabelMap, errorCodeBusinessLabelMap, headerData, recordsToProcess);
        
    }

    /**
     * Hands IBS validation to the processor and returns its list as is, with recordsToProcess
     * placed before headerData.
     */
    public static List<ErrorDetails> validateIBS(String returnCode, String returnFilePath, Bsr1DataInputModel bsr1DataInputModel, Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap, Integer recordsToProcess, Map<Integer, HeaderDetail> headerData) throws CSVValidatorException {
        return csvBusinessValidationProcessor.validateIBS(returnFilePath, bsr1DataInputModel, errorCodeLabelMap, errorCodeBusinessLabelMap,  recordsToProcess, headerData);

    }

    /**
     * Hands R150 validation to the processor. This method takes no header data, so none reaches
     * the processor.
     */
    public static List<ErrorDetails> validateR150(String returnCode, String returnFilePath, Bsr7DataInputModel bsr7DataInputModel, Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap, Integer recordsToProcess) throws Exception {
        return csvBusinessValidationProcessor.validateR150(returnFilePath, bsr7DataInputModel, errorCodeLabelMap, errorCodeBusinessLabelMap, recordsToProcess);
    }

    /**
     * R266, R267, R268 and R331. The return code is not checked; validation always runs.
     */
    public static List<ErrorDetails> validateCardReturns(String returnCode, String returnFilePath, Bsr7DataInputModel bsr7DataInputModel, Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap, Integer recordsToProcess, Map<Integer, HeaderDetail> headerData) throws CSVValidatorException {
        return csvBusinessValidationProcessor.validateCardReturns(returnFilePath, bsr7DataInputModel, errorCodeLabelMap, errorCodeBusinessLabelMap, recordsToProcess, headerData);
    }

    /**
     * Hands R252 validation to the processor with recordsToProcess and headerData in that order,
     * and returns its list as is.
     */
    public static List<ErrorDetails> validateR252(String returnCode, String returnFilePath, Bsr1DataInputModel bsr1DataInputModel, Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap, Integer recordsToProcess, Map<Integer, HeaderDetail> headerData) throws CSVValidatorException {
        return csvBusinessValidationProcessor.validateR252(returnFilePath, bsr1DataInputModel, errorCodeLabelMap, errorCodeBusinessLabelMap, recordsToProcess, headerData);
    }
}
