/*
 * Command-line entry point that reads a CSV instance file, loads a JSON settings file and runs
 * business validation over both. main splits one comma-separated argument into five values and
 * fills a CSVInputModel. It then picks an extraction path, parses the JSON with Gson, calls
 * startValidation and prints the result as JSON.
 */
package com.valrotra.controller;

import com.google.gson.Gson;
import com.valrotra.bean.JsonInputObjectModel;
import com.valrotra.bean.output.CsvFormulaResult;
import com.valrotra.csvProcessing.CSVReaderProcessor;
import com.valrotra.csvProcessing.bean.CSVFileExtractorResult;
import com.valrotra.csvProcessing.bean.CSVInputModel;
import com.valrotra.processor.CSVBusinessValidationProcessor;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CsvValidatorProcessor {

	public static final Logger LOGGER = LoggerFactory.getLogger(CsvValidatorProcessor.class);

	public static void main(String[] args) throws Exception {

		CSVBusinessValidationProcessor csvBusinessValidationProcessor = new CSVBusinessValidationProcessor();
		CSVReaderProcessor csvReaderProcessor = new CSVReaderProcessor();
		Gson gson = new Gson();

		// The array is sized from the split count, so anything but exactly five comma-separated
		// values ends the run. For example, "R1,/in/a.csv,X,/in/s.json,NewCSVFormat" yields return
		// code R1, CSV path /in/a.csv, X for startValidation, JSON path /in/s.json and the format
		// switch.
		String[] arg = new String[args[0].split(",").length];
		if (arg.length != 5) {
			System.out.println("Input parameters are not valid");
			return;
		}

		if (args != null && args[0].contains(",") ) {
			for (int i = 0; i < args[0].split(",").length; i++) {
				arg[i] = args[0].split(",")[i];
				System.out.println(i + " parameter is : " + arg[i]);

			}
		}
		CSVInputModel csvInputModel = new CSVInputModel();
		csvInputModel.setReturnCode(arg[0]);
		csvInputModel.setCsvFilePath(arg[1]);
		csvInputModel.setIsBusinessDataRequired(true);
		csvInputModel.setTableStartText("Table Start");
		System.out.println("CSV Input Model - "+csvInputModel);
		
		//Function to start extraction of CSVData
		CSVFileExtractorResult csvFileExtractorResult =null;
		// The match ignores case, so "newcsvformat" also selects extractNewCSVData; any other
		// fifth value falls back to extractCSVData.
		if("NewCSVFormat".equalsIgnoreCase(arg[4]))
		{
			System.out.println("Executing new csv data extract ");
			csvFileExtractorResult = csvReaderProcessor.extractNewCSVData(csvInputModel);
		}
		else
		{

			csvFileExtractorResult = csvReaderProcessor.extractCSVData(csvInputModel);
		}
		// A null extraction result stops the run before the JSON file is read.
		if (csvFileExtractorResult == null) {
			System.out.println("Error while reading instance file");
			return;
		}

		String supportingJsonPath = arg[3];
		String jsonInputData = new String(Files.readAllBytes(Paths.get(supportingJsonPath)));
		LOGGER.info("Json conversion start");

		JsonInputObjectModel jsonInputModel = gson.fromJson(jsonInputData,
				JsonInputObjectModel.class);
		// Validation runs only when the JSON supplies the table list and both error-code maps.
		// Otherwise only a log line is written and main returns normally.
		if (jsonInputModel != null && jsonInputModel.getReturnTableList() != null
				&& jsonInputModel.getErrorCodeBusinessLabelMap() != null
				&& jsonInputModel.getErrorCodeLabelMap() != null) {
			CsvFormulaResult formulaResult = null;
			try {
				// The table list is copied into a HashSet, which drops duplicate entries and any
				// order before validation sees it.
				formulaResult = csvBusinessValidationProcessor.startValidation(csvFileExtractorResult, arg[2],
						jsonInputModel.getJobProcessingId(), new HashSet<>(jsonInputModel.getReturnTableList()),
						jsonInputModel.getErrorCodeLabelMap(), jsonInputModel.getErrorCodeBusinessLabelMap());
				System.out.println("Formula Result - "+gson.toJson(formulaResult));
			} catch (Exception e) {
				// Failures inside validation are printed and swallowed, so the process still ends
				// normally.
				e.printStackTrace();
			}
		} else {
			LOGGER.info("Request required parameter is not valid");
		}

	}
}
