/*
 * Tests CSVReaderProcessor on the R007 sample and on small CSV files written to a temporary
 * folder. The tests cover which tables are kept, where R010's extra General Information columns
 * go, the fixed checks of R258 and R340, and the reporting start date derived from end date and
 * frequency. extract builds the CSVInputModel the same way for every test, with "Table Start" as
 * the table marker.
 */
package com.valrotra.csvProcessing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import com.google.gson.Gson;

import com.valrotra.csvProcessing.bean.CSVFileExtractorResult;
import com.valrotra.csvProcessing.bean.CSVInputModel;
import com.valrotra.csvProcessing.bean.CSVReadJson;
import com.valrotra.csvProcessing.helper.CSVReaderHelper;
import com.valrotra.processor.CSVBusinessValidationProcessor;

/** Marker-style extraction, the General Information table, the reporting start date (job 15). */
class CSVReaderProcessorTest {

	/**
	 * A minimal T001 table for return code RC, Monthly, ending 31032024. Replacing "RC" changes
	 * both the table code and the return code cell, e.g. to R258-T001.
	 */
	static final String GENERAL_INFO = "Table Start\nGeneral Information,RC-T001\n"
			+ "Entity Code,Entity Name,Return Code,Return Name,Frequency,Reporting End Date\n"
			+ "E001,Test Bank,RC,Sample Return,Monthly,31032024\n";

	static CSVFileExtractorResult extract(String returnCode, String csv, boolean businessData) throws Exception {
		CSVInputModel input = new CSVInputModel();
		input.setReturnCode(returnCode);
		input.setCsvFilePath(csv);
		input.setIsBusinessDataRequired(businessData);
		input.setTableStartText("Table Start");
		return new CSVReaderProcessor().extractCSVData(input);
	}

	@Test
	void withoutBusinessDataOnlyTheFirstTableIsKept() throws Exception {
		// With business data off, the result holds R007-T001 alone.
		assertEquals(Set.of("R007-T001"),
				extract("R007", "samples/R007/R007_e2e_return.csv", false).getCsvDataRecords().keySet());
	}

	@Test
	void returnJsonLeavesAFieldWithNoLabelNull() {
		CSVReadJson json = new CSVReadJson();
		json.setReturnCode("Return Code");
		Map<String, String> values = CSVReaderHelper.createDataPointMapForCSV(json);
		values.put("Return Code", "R007");
		// Only returnCode has a label, so the other fields stay null; Gson omits nulls by default
		// and writes just that one key.
		assertEquals("{\"returnCode\":\"R007\"}", CSVReaderHelper.createCSVReturnJson(json, values, new Gson()));
	}

	// the fixed checks a first formula on R258 or R340 starts: R258-T002 row 1 of type D needs columns 10 to 12
	@ParameterizedTest
	@CsvSource({ "R258,'',0", "R258,'Table Start|Data,R258-T002|A,B,C,D,E,Type|1,2,3,4,5,D|',3", "R340,'',0" })
	void r258AndR340ChecksReportMissingCellsAndSkipMissingTables(String returnCode, String table, int errors,
			@TempDir Path dir) throws Exception {
		// '|' in the table argument becomes a newline. An empty table argument leaves only the
		// General Information table in the file.
		Path csv = Files.writeString(dir.resolve("return.csv"), GENERAL_INFO.replace("RC", returnCode) + table.replace('|', '\n'));
		// The only formula targets T001, so the expected counts come from the fixed checks: 3
		// missing cells for the D row, and 0 when R258-T002 or any R340 table is absent.
		Path rules = Files.writeString(dir.resolve("rules.xml"), "<fieldValidateRule formId=\"1\"><validationFormula id=\"1\" "
				+ "formulaType=\"mandatory\" tableCode=\"" + returnCode + "-T001\"><element errType=\"error\" errCode=\"E01\" "
				+ "formula=\"1\"/></validationFormula></fieldValidateRule>");
		// Map.of is immutable, so it is copied into a HashMap; the same map is passed as both
		// label maps.
		Map<String, String> labels = new HashMap<>(Map.of("E01", "E01"));
		assertEquals(errors, new CSVBusinessValidationProcessor().startValidation(extract(returnCode, csv.toString(), true),
				rules.toString(), "job1", new HashSet<>(), labels, labels).getErrorCount());
	}

	@Test
	void r010StatusAndVersionColumnsAreAccepted(@TempDir Path dir) throws Exception {
		Path csv = dir.resolve("R010.csv");
		Files.writeString(csv, "Table Start\nGeneral Information,R010-T001\n"
				+ "Entity Code,Entity Name,Return Code,Return Name,Frequency,Reporting End Date,Report Type,Version\n"
				+ "ENT001,Sample Entity,R010,Sample Return,Monthly,30112021,Original,2\n");
		Map<String, String> row = extract("R010", csv.toString(), true).getCsvDataRecords().get("R010-T001")
				.getTabularData();
		// Report Type and Version, read from columns 7 and 8, are moved to 1_9 and 1_10.
		assertEquals("Original", row.get("1_9"));
		assertEquals("2", row.get("1_10"));
		// The end date 30112021 is rewritten as dd/MM/yyyy, and a Monthly period starts on the
		// first of that month.
		assertEquals("30/11/2021", row.get("1_6"));
		assertEquals("01/11/2021", row.get("1_0"));
	}

	// one end date per frequency family, as written in the frequency column of the General Information table
	@ParameterizedTest
	@CsvSource({ "Daily,15112021,15/11/2021", "Weekly,19112021,13/11/2021", "Weekly,18112021,''",
			"Fortnightly,19112021,06/11/2021", "Fortnightly With Fifteen Days,19112021,05/11/2021",
			"Half Monthly,15112021,01/11/2021", "Half Monthly,30112021,16/11/2021",
			"First Half Monthly Exclude Holiday,15112021,01/11/2021", "Monthly,30112021,01/11/2021",
			"Monthly,29112021,''", "Monthly With Last Fortnight Of Month,19112021,01/11/2021",
			"Customized Monthly With Last Fortnight Of Month,19112021,23/10/2021",
			"Customized Monthly With Last Friday Of Month,29102021,25/09/2021", "Quarterly,31122021,01/10/2021",
			"Quarterly With Last Fortnight Of Quarter,31122021,01/10/2021",
			"Customized Quarterly With Last Fortnight Of Quarter,31122021,25/09/2021",
			"Half Yearly,31032022,01/10/2021", "Customized Half Yearly,31122021,01/07/2021",
			"Annually,31032022,01/04/2021", "Customized Annually,31122021,01/01/2021",
			"Customized Annually With Last Friday Of Financial Year,25032022,27/03/2021",
			"Customized Annually With Last Friday Of June,24062022,26/06/2021", "As And When,15112021,14/11/2021",
			"Adhoc,15112021,15/11/2021" })
	void startDatePerFrequency(String frequency, String endDate, String startDate) {
		// '' expects an empty string, not null. That is the result for Weekly ending Thursday
		// 18/11/2021 and for Monthly ending 29/11/2021, while 19/11/2021 and 30/11/2021 give real
		// dates.
		assertEquals(startDate, new CSVReaderProcessor().calculateStartDateForNewCSV(endDate, frequency));
	}

	@Test
	void noStartDateForUnknownFrequencyOrBadEndDate() {
		// An unknown frequency text and an impossible end date, 31 February, both give null rather
		// than an empty string.
		assertNull(new CSVReaderProcessor().calculateStartDateForNewCSV("31122021", "Yearly"));
		assertNull(new CSVReaderProcessor().calculateStartDateForNewCSV("31022021", "Monthly"));
	}
}
