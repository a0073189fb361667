/*
 * Runs value checks and BSR API lookups against a separate stub server process. startStub launches
 * the stub with the current JDK in single-file source mode on port 0, and reads the chosen port
 * from its first output line. withPort copies a sample into a temp folder with that port and one
 * optional text swap, and runCsv passes the copies to CsvValidatorProcessor.main while capturing
 * both output streams. reported parses the printed formula result back into beans and maps each
 * error code to the cells it flagged. All tests share one stub, which is destroyed after the last
 * test.
 */
package com.valrotra.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrotra.bean.CsvElement;
import com.valrotra.bean.output.CsvFormulaResult;
import com.valrotra.bean.output.CsvTableResult;
import com.valrotra.bean.output.CsvValidationResult;
import com.valrotra.controller.CsvValidatorProcessor;
import com.valrotra.util.exceptions.CSVValidatorErrorConstants;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import util.Validator;

/**
 * Runs the value checks and BSR API calls against stubs/MastersServer.java, started on a free port
 * with stubs/masters.txt; the sample files name port 8089 (the README's), which is swapped for it.
 */
class MastersServiceTest {

	static Process stub;
	static String port;

	@BeforeAll
	static void startStub() throws Exception {
		stub = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/MastersServer.java", "0", "stubs/masters.txt").redirectErrorStream(true).start();
		// Blocks until the stub writes its first line. Because error output is merged in, a
		// startup message is read here too, and readLine returns null only when the process ends
		// without printing.
		String line = new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
		assertNotNull(line, "stub did not start");
		// The port is the text after the last space, so a line ending in " 53121" gives "53121".
		port = line.substring(line.lastIndexOf(' ') + 1);
	}

	@AfterAll
	static void stopStub() {
		stub.destroy();
	}

	static Path withPort(String sample, Path dir, String from, String to) throws Exception {
		Path copy = dir.resolve(Paths.get(sample).getFileName());
		// The port is swapped before the caller's pair. Replacing an empty string with an empty
		// one leaves the text unchanged, which is how tests ask for no extra swap.
		Files.writeString(copy, Files.readString(Paths.get(sample)).replace("localhost:8089", "localhost:" + port)
				.replace(from, to));
		return copy;
	}

	/** Runs CsvValidatorProcessor on the R021 sample; gives its standard output and error. */
	static String[] runCsv(Path dir, String from, String to) throws Exception {
		return runCsv(dir, "R021", "samples/R021/masters_return.csv", "samples/R021/CSV_FILE/1.0.0/masters_rules.xml", from, to);
	}

	static String[] runCsv(Path dir, String returnCode, String csvFile, String rulesFile, String from, String to)
			throws Exception {
		Path rules = withPort(rulesFile, dir, from, to);
		// Files.copy refuses an existing target and the copy is always named masters_return.csv,
		// so each call needs a fresh folder, which the per-test TempDir gives.
		Path csv = Files.copy(Paths.get(csvFile), dir.resolve("masters_return.csv"));
		PrintStream oldOut = System.out;
		PrintStream oldErr = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		System.setErr(new PrintStream(err, true, StandardCharsets.UTF_8));
		try {
			// The argument order is return code, CSV, rules, supporting JSON, and the mode word
			// marker.
			CsvValidatorProcessor.main(new String[] {
					returnCode + "," + csv + "," + rules + ",samples/R021/masters_supporting.json,marker" });
		} finally {
			System.setOut(oldOut);
			System.setErr(oldErr);
		}
		return new String[] { out.toString(StandardCharsets.UTF_8), err.toString(StandardCharsets.UTF_8) };
	}

	/** The cells each error code reports in the table, from the printed formula result. */
	static Map<String, String> reported(String out, String tableCode) {
		// 17 is the length of "Formula Result - ". The JSON is taken as the rest of that output
		// line only.
		String json = out.substring(out.indexOf("Formula Result - ") + 17).split("\\R")[0];
		CsvTableResult table = new Gson().fromJson(json, CsvFormulaResult.class).getCsvTableResults().get(tableCode);
		Map<String, String> reported = new TreeMap<>();
		for (CsvValidationResult result : table.getCsvValidationResults()) {
			for (CsvElement element : result.getElement()) {
				StringBuilder cells = new StringBuilder();
				element.getElementDataList().forEach(data -> cells.append(data.getElementInfo()).append(' '));
				// Keyed by error code, so if two elements share a code, the later element's cells
				// replace the earlier one's.
				reported.put(element.getErrCode(), cells.toString().trim());
			}
		}
		return reported;
	}

	// valueChk by keys (codes) and by values (names), of one cell (3_6: the blank cells above it are
	// not its concern), valueChkMandatory, valueChkReqBody pairs
	static final Map<String, String> R021_REPORTED = Map.of("ER021T00001", "3_2", "ER021T00002", "2_3", "ER021T00005",
			"3_6", "ER021T00003", "2_4", "ER021T00004", "2_2 2_5 3_2 3_5");

	@Test
	void csvValueChecksReportOnlyValuesOutsideTheMasterLists(@TempDir Path dir) throws Exception {
		// Empty from and to strings run the rules as shipped, apart from the port.
		assertEquals(R021_REPORTED, reported(runCsv(dir, "", "")[0], "R021-T002"));
	}

	/**
	 * Appending a placeholder that names table R021-T009, which the return lacks, must give the
	 * same report as the plain URI.
	 */
	@Test
	void aUriPlaceholderOfATableNotInTheReturnReadsAsBlank(@TempDir Path dir) throws Exception {
		// the pairs go to .../STATE/ as they go to .../STATE
		assertEquals(R021_REPORTED,
				reported(runCsv(dir, "masters/STATE\"", "masters/STATE/#R021-T009_1_1\"")[0], "R021-T002"));
	}

	/**
	 * Replaces the 2~5 formula on the STATE list with cell 1_6 checked against the census
	 * endpoint. Only the ER021T00004 entry is compared.
	 */
	@Test
	void aNumericCheckReportsABlankCell(@TempDir Path dir) throws Exception {
		// "crr" (in the query, which the stub ignores) makes the cell a number to compare with the answer
		String out = runCsv(dir, "formula=\"2~5\" methodURI=\"http://localhost:" + port + "/masters/STATE\"",
				"formula=\"1_6\" methodURI=\"http://localhost:" + port + "/masters/fetchCensusData/MjcyMTUx?crr\"")[0];
		assertEquals("1_6", reported(out, "R021-T002").get("ER021T00004"));
	}

	@Test
	void anR340ColumnCheckStartsAtRowOne(@TempDir Path dir) throws Exception {
		// Uses the R340 return and rules from src/test/resources/i20 with no swap, and reads table
		// R340-T002.
		String out = runCsv(dir, "R340", "src/test/resources/i20/R340.csv", "src/test/resources/i20/R340_masters_rules.xml",
				"", "")[0];
		assertEquals(Map.of("ER021T00001", "3_2"), reported(out, "R340-T002"));
	}

	@Test
	void anErrorAnswerStopsTheValidationWithATechnicalError(@TempDir Path dir) throws Exception {
		// Pointing the CURRENCY lookup at a list the stub does not serve must print no formula
		// result and must put the technical error code on standard error.
		String[] outAndErr = runCsv(dir, "masters/CURRENCY", "masters/NO_SUCH_LIST");
		assertFalse(outAndErr[0].contains("Formula Result"));
		assertTrue(outAndErr[1].contains(CSVValidatorErrorConstants.TECHNICAL_ERROR.getCsvErrorCode()), outAndErr[1]);
	}

	@Test
	void bsrApiValidationAndTheR146MastersMapAskTheService(@TempDir Path dir) throws Exception {
		// the data model must sit under base.path, so the copy with the port lives there for the run;
		// its apiDetails name a produce type other than JSON, and the JSON replies are still read
		Path model = withPort("samples/R146/CSV_FILE/1.0.0/masters_R146_data.json",
				Files.createDirectories(Paths.get("samples/R146/CSV_FILE/1.0.0/masters_" + port)),
				"\"produceType\": \"application/json\"", "\"produceType\": \"text/plain\"");
		JsonObject request = JsonParser.parseString(Files.readString(Paths.get("samples/R146/masters_R146_request.json")))
				.getAsJsonObject();
		request.addProperty("returnFilePath",
				Files.copy(Paths.get("samples/R146/masters_R146.txt"), dir.resolve("masters_R146.txt")).toString());
		// The data model name is given relative to the samples folder that holds it, including the
		// port-named subfolder.
		request.addProperty("dataJasonFileName", "masters_" + port + "/" + model.getFileName());
		Path requestFile = Files.writeString(dir.resolve("request.json"), request.toString());
		try {
			Validator.main(new String[] { requestFile.toString() });
		} finally {
			Files.delete(model);
			Files.delete(model.getParent());
		}
		List<String> errors = new ArrayList<>();
		// The output folder and file names come from the job id in the sample request, inside the
		// temp folder the return file was copied to.
		for (JsonElement error : JsonParser.parseString(Files.readString(dir.resolve("R146-masters_OUT/R146-masters.json")))
				.getAsJsonArray()) {
			errors.add(error.getAsJsonObject().get("rowNo").getAsString() + ":"
					+ error.getAsJsonObject().get("errorCode").getAsString());
		}
		// A null comparator sorts by natural order, so the list compares independently of the
		// order errors were written.
		errors.sort(null);
		// row 3: gender 3 is outside item 1's codes in the service's map (the built-in map allows
		// it), census code 999999 is not in the list, "Other Bank" is not BANK001's name
		assertEquals(List.of("3:E01022", "3:E01040", "3:E01041"), errors);
	}
}
