package com.valrotra.validator;

import com.valrotra.csvProcessing.bean.CSVFileExtractorResult;
import com.valrotra.util.exceptions.CSVValidatorErrorConstants;
import com.valrotra.util.exceptions.CSVValidatorException;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CsvBusinessValidation {

	public static final Logger LOGGER = LoggerFactory.getLogger(CsvBusinessValidation.class);
	
	/**
	 * This method is used to check request data is not empty and valid xml path is
	 * available. If invalid data found then it will throw exception.
	 * 
	 * @param csvFileExtractorResult
	 * @param businessValidationXmlPath
	 * @throws CSVValidatorException
	 */
	public static void validateRequestData(CSVFileExtractorResult csvFileExtractorResult,
			String businessValidationXmlPath) throws CSVValidatorException {

		
		// The path is checked first, so a blank path is reported even when the CSV data is also
		// missing.
		if (StringUtils.isBlank(businessValidationXmlPath)) {
			LOGGER.error("NOT A VALID XML PATH");
			throw new CSVValidatorException(CSVValidatorErrorConstants.XML_PATH_ERROR.getCsvErrorCode(),
					CSVValidatorErrorConstants.XML_PATH_ERROR.getCsvErrorMsg());
		}

		// A null extractor result, a null records map and an empty records map all raise
		// NOT_VALID_CSV_DATA. When no exception is thrown, callers get a non-empty records map.
		if (csvFileExtractorResult == null || MapUtils.isEmpty(csvFileExtractorResult.getCsvDataRecords())) {
			LOGGER.error("NOT VALID CSV DATA");
			throw new CSVValidatorException(CSVValidatorErrorConstants.NOT_VALID_CSV_DATA.getCsvErrorCode(),
					CSVValidatorErrorConstants.NOT_VALID_CSV_DATA.getCsvErrorMsg());
		}
	}
}
