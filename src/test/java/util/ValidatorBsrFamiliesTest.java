/*
 * Runs each family's sample request on a good and a bad return file from
 * samples/<RC>/CSV_FILE/1.0.0, and checks the error codes. run copies the file into the temp
 * folder, sets the job id to the file name without .txt, points the request at the copy and reads
 * <jobId>_OUT/<jobId>.json back from the temp folder. assertFamily requires an empty array for the
 * good file and exactly the listed distinct codes for the bad one, and returns the raw errors for
 * finer checks. has finds one error by code and a string field's value.
 */
package util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * util.Validator in JSON-request mode on the BSR families R105/R336 (BSR2), R327/R328 (IBS), R150,
 * the card returns and R252, each with the sample request of samples/<RC>/CSV_FILE/1.0.0/.
 */
class ValidatorBsrFamiliesTest {

	@TempDir
	Path dir;

	/** Runs the family's sample request on a copy of the return file; returns the JSON written. */
	private JsonArray run(String returnCode, String returnFile) throws Exception {
		Path folder = Paths.get("samples", returnCode, "CSV_FILE", "1.0.0");
		Path copy = Files.copy(folder.resolve(returnFile), dir.resolve(returnFile));
		JsonObject request = JsonParser.parseString(
				Files.readString(folder.resolve(returnCode.toLowerCase() + "_request.json"))).getAsJsonObject();
		// The job id is the file name without .txt, for example r105_bad, so the good and bad runs
		// of a family write to separate output folders.
		String jobId = returnFile.replace(".txt", "");
		request.addProperty("jobProcessingId", jobId);
		request.addProperty("returnFilePath", copy.toString());
		Path requestFile = Files.writeString(dir.resolve(jobId + ".json"), request.toString());
		Validator.main(new String[] { requestFile.toString() });
		return JsonParser.parseString(Files.readString(dir.resolve(jobId + "_OUT").resolve(jobId + ".json")))
				.getAsJsonArray();
	}

	/** The good file passes; the bad one gives exactly the expected business error codes. */
	private JsonArray assertFamily(String returnCode, String... expectedCodes) throws Exception {
		String name = returnCode.toLowerCase();
		// The good file must give an empty JSON array, not merely an array without the listed
		// codes.
		assertEquals(0, run(returnCode, name + "_good.txt").size());
		JsonArray errors = run(returnCode, name + "_bad.txt");
		Set<String> codes = new TreeSet<>();
		for (JsonElement error : errors) {
			codes.add(error.getAsJsonObject().get("errorCode").getAsString());
		}
		// Comparing sets means repeated codes and their order are ignored; only which codes
		// appear, and that no others do, is checked.
		assertEquals(new TreeSet<>(Set.of(expectedCodes)), codes);
		return errors;
	}

	private static boolean has(JsonArray errors, String code, String field, String value) {
		for (JsonElement e : errors) {
			JsonObject error = e.getAsJsonObject();
			// Matches text inside the compact JSON that Gson's toString prints, so only
			// string-valued fields with this exact value and no spaces around the colon are found.
			if (error.get("errorCode").getAsString().equals(code) && error.toString().contains("\"" + field + "\":\"" + value + "\"")) {
				return true;
			}
		}
		return false;
	}

	@Test
	void bsr2RunsEmploymentDepositAndSequenceChecks() throws Exception {
		JsonArray errors = assertFamily("R105", "R105-ROWLEN", "R105-ROWCNT", "R105-EMP", "R105-DEP", "R105-SUM",
				"R105-SEQ", "R105-FIX");
		// the custom sums are reported once each, and the fixed-item error names the rows it read
		List<String> found = new ArrayList<>();
		for (JsonElement error : errors) {
			JsonObject e = error.getAsJsonObject();
			// An error that spans several rows carries a comma-joined rowNo such as "6,7,8", and
			// errors with no rowNo are counted as doc.
			found.add((e.has("rowNo") ? e.get("rowNo").getAsString() : "doc") + ":" + e.get("errorCode").getAsString());
		}
		found.sort(null);
		// The strings sort as text, so "10:" comes before "5:", and the two identical SUM entries
		// show that each custom sum is listed on its own.
		assertEquals(List.of("10:R105-ROWLEN", "5:R105-EMP", "6,7,8:R105-SUM", "6,7,8:R105-SUM", "6,7:R105-FIX",
				"8:R105-DEP", "9:R105-SEQ", "doc:R105-ROWCNT"), found);
	}

	@Test
	void ibs() throws Exception {
		assertFamily("R327", "R327-CTRY", "R327-QTR", "R327-ROWLEN", "R327-NULL", "R327-ROWCNT", "R327-TOTAMT");
	}

	@Test
	void r150NamesBothEmptyPanAndLeiFields() throws Exception {
		JsonArray errors = assertFamily("R150", "R150-ISIN", "R150-PANLEI", "R150-DATE", "R150-SEQ", "R150-END", "R150-TOTAMT");
		// The PAN-or-LEI error must name both columns in separate entries.
		assertTrue(has(errors, "R150-PANLEI", "column", "PAN"), errors.toString());
		assertTrue(has(errors, "R150-PANLEI", "column", "LEI Code"), errors.toString());
	}

	@Test
	void cardReturns() throws Exception {
		// The two reasons show the master check applies in both directions: IN is required for
		// type D and forbidden for type I.
		JsonArray errors = assertFamily("R266", "R266-MASTER", "R266-ROWLEN", "R266-NULL", "R266-ROWCNT");
		assertTrue(has(errors, "R266-MASTER", "errorReason", "Country_Code should be IN for transaction type D"), errors.toString());
		assertTrue(has(errors, "R266-MASTER", "errorReason", "Country_Code should not be IN for transaction type I"), errors.toString());
	}

	@Test
	void r252() throws Exception {
		assertFamily("R252", "R252-ACC", "R252-RAT", "R252-TOTAMT");
	}
}
