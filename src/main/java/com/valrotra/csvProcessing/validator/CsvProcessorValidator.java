/*
 * Rejects a CSVInputModel whose CSV file path or table start text is null, empty or whitespace, by
 * throwing the matching code and message.
 */
package com.valrotra.csvProcessing.validator;

import com.valrotra.csvProcessing.bean.CSVInputModel;
import com.valrotra.csvProcessing.exceptions.CSVProcessorErrorConstants;
import com.valrotra.csvProcessing.exceptions.CSVProcessorException;

import org.apache.commons.lang3.StringUtils;

public class CsvProcessorValidator {
	public static void validateRequestData(CSVInputModel csvInputModel)
			throws CSVProcessorException {
		// The path is checked first, so a request missing both values reports ERR002. A null model
		// throws NullPointerException here.
		if (StringUtils.isBlank(csvInputModel.getCsvFilePath())) {
			throw new CSVProcessorException(
					CSVProcessorErrorConstants.CSV_PATH_NOT_VALID
							.getCsvErrorCode(),
					CSVProcessorErrorConstants.CSV_PATH_NOT_VALID
							.getCsvErrorMsg());
		}
		if (StringUtils.isBlank(csvInputModel.getTableStartText())) {
			throw new CSVProcessorException(
					CSVProcessorErrorConstants.TABLE_START_TAXT_NOT_VALID
							.getCsvErrorCode(),
					CSVProcessorErrorConstants.TABLE_START_TAXT_NOT_VALID
							.getCsvErrorMsg());
		}

	}
}
