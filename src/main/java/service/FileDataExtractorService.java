/*
 * Builds a CSVInputModel from a return's JSON read configuration, points it at the file to read,
 * and hands it to ExtractFileData. fetchFile only picks the Return's first file format entry and
 * delegates to fetchFileJsonApproach, so both paths share the same parsing and logging.
 */
package service;

import com.google.gson.Gson;
import com.valrotra.bean.Return;
import com.valrotra.csvProcessing.bean.CSVFileExtractorResult;
import com.valrotra.csvProcessing.bean.CSVInputModel;
import com.valrotra.fileDataExtract.ExtractFileData;

import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import util.NonXBRLConstants;

public class FileDataExtractorService {
	private static final Logger LOGGER = LogManager.getLogger(FileDataExtractorService.class);

	/**
	 * jsonToReadFile is the CSVInputModel JSON of the return (returnCode, isBusinessDataRequired,
	 * tableStartText, defaultValue); the file path is set from returnFilePath.
	 */
	public static CSVFileExtractorResult fetchFileJsonApproach(Gson gson, String jsonToReadFile, String returnFilePath,
			Properties prop) throws Exception {
		CSVInputModel csvInputModel = gson.fromJson(jsonToReadFile, CSVInputModel.class);
		// The path is set after parsing, so any file path value the JSON carried is replaced by
		// returnFilePath.
		csvInputModel.setCsvFilePath(returnFilePath);
		LOGGER.debug("Job Processing Id - " + NonXBRLConstants.jobProcessingId + ", CSV Input Model - " + csvInputModel);
		return new ExtractFileData().readCSVFileData(csvInputModel);
	}

	/**
	 * The same, with the JSON of the return's first file format map.
	 */
	public static CSVFileExtractorResult fetchFile(Gson gson, Return returnObj, String returnFilePath, Properties prop)
			throws Exception {
		// Only the first entry is read; an empty format list makes get(0) throw
		// IndexOutOfBoundsException.
		return fetchFileJsonApproach(gson, returnObj.getReturnFileFormatMapList().get(0).getJsonToReadFile(),
				returnFilePath, prop);
	}

}
