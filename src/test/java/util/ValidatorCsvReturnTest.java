/*
 * Runs Validator.main end to end on the R007 sample CSV and checks the JSON result, the HTML
 * report, and the exporter's failure on an unwritable path. run writes the CSV into the temp
 * folder, points a copy of the sample request at it under the given job id, and reads
 * <jobId>_OUT/<jobId>.json from the temp folder.
 */
package util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRRuntimeException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrotra.bean.LabelForReport;
import com.valrotra.bean.output.CsvFormulaResult;

import service.JasperReportExporter;

/** Job 1: util.Validator with a JSON request for a marker-style CSV return (samples/R007). */
class ValidatorCsvReturnTest {

	@TempDir
	Path dir;

	private JsonObject run(String jobId, String csv) throws Exception {
		// Both jobs reuse the same return file name and overwrite its content; only the job id
		// keeps their output apart.
		Path returnFile = dir.resolve("R007_e2e_return.csv");
		Files.writeString(returnFile, csv);
		JsonObject request = JsonParser.parseString(Files.readString(Paths.get("samples/R007/R007_e2e_request.json")))
				.getAsJsonObject();
		request.addProperty("jobProcessingId", jobId);
		request.addProperty("returnFilePath", returnFile.toString());
		Path requestFile = dir.resolve(jobId + ".request.json");
		Files.writeString(requestFile, request.toString());
		Validator.main(new String[] { requestFile.toString() });
		return JsonParser.parseString(Files.readString(dir.resolve(jobId + "_OUT/" + jobId + ".json"))).getAsJsonObject();
	}

	@Test
	void errorsGiveJsonAndHtmlReportAndCleanReturnGivesEmptyResult() throws Exception {
		String csv = Files.readString(Paths.get("samples/R007/R007_e2e_return.csv"));

		JsonObject result = run("71", csv);
		// All three errors of the sample belong to the R007-T002 table.
		assertEquals(3, result.get("errorCount").getAsInt());
		JsonObject loans = result.getAsJsonObject("csvTableResults").getAsJsonObject("R007-T002");
		assertEquals(3, loans.getAsJsonArray("csvValidationResults").size());
		String html = Files.readString(dir.resolve("71_OUT/71.html"));
		// start date worked out from the quarterly end date 31122021 of the General Information table
		assertTrue(html.contains("01/10/2021") && html.contains("31/12/2021") && html.contains("Sanction Date")
				&& html.contains("Error Type: error"), html);

		// Filling the name, giving a valid decimal and replacing the impossible date 31/11/2021
		// with 30/11/2021 clears all three errors. The result then holds only the two counts, and
		// no HTML is written.
		result = run("72", csv.replace("2,,12a,31/11/2021", "2,Beta Mills,12.50,30/11/2021"));
		assertEquals("{\"errorCount\":0,\"warningCount\":0}", result.toString());
		assertFalse(Files.exists(dir.resolve("72_OUT/72.html")));
	}

	@Test
	void reportThatCannotBeWrittenFailsTheCall() {
		// An empty table map is enough for the call. The missing subfolder is never created, so
		// writing the report throws JRRuntimeException out of prepareAndExportReport.
		CsvFormulaResult result = new CsvFormulaResult();
		result.setCsvTableResults(new HashMap<>());
		assertThrows(JRRuntimeException.class, () -> new JasperReportExporter().prepareAndExportReport("csv", result, null,
				new LabelForReport(), dir.resolve("missing/71.html").toString(), Map.of()));
	}
}
