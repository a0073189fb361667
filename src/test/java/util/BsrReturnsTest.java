/*
 * Drives Validator.main in JSON-request mode for several BSR return families. sample reads a
 * sample return's lines, at patches text at fixed positions, and run writes the lines to a temp
 * subfolder, points a copy of the family's sample request at them and reads back the errors as
 * sorted "row:code" strings. Each test first shows that the untouched sample gives no errors, then
 * damages rows and expects an exact error list. List index i shows up as row i, because index 0 is
 * the header. run also checks that an HTML report exists exactly when there are errors.
 */
package util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * BSR returns through Validator's JSON-request mode: each family's sample request, with the return
 * file copied to a temporary folder, gives [] for the sample file and the real errors for bad rows.
 */
class BsrReturnsTest {

	/**
	 * JUnit gives each test method a fresh folder, so output from one test cannot leak into
	 * another.
	 */
	@TempDir
	Path dir;

	/** The sample return file's lines. */
	static List<String> sample(String name) throws Exception {
		// The first four characters choose the family folder, so R014_I.txt is read from
		// samples/R014. Copying into an ArrayList lets tests set and add lines.
		return new ArrayList<>(Files.readAllLines(Path.of("samples", name.substring(0, 4), name)));
	}

	/** Overwrites row text from the given positions on: at(row, 0, "X", 5, "Y"). */
	static String at(String row, Object... posText) {
		// Each pair overwrites exactly text.length() characters: at("ABCDEF", 2, "xy") gives
		// "ABxyEF". StringBuilder.replace clamps an end past the row's length, so text there
		// lengthens the row, while a position past the end throws.
		StringBuilder sb = new StringBuilder(row);
		for (int i = 0; i < posText.length; i += 2) {
			int pos = (Integer) posText[i];
			String text = (String) posText[i + 1];
			sb.replace(pos, pos + text.length(), text);
		}
		return sb.toString();
	}

	/**
	 * Runs Validator.main on the family's sample request with the return file replaced by lines,
	 * and returns the errors written as "rowNo:code" (or "doc:code"), or null when no JSON came out.
	 */
	List<String> run(String rc, String sub, List<String> lines, String headerJson) throws Exception {
		// Separate subfolders keep the good and bad runs of one test from sharing output files.
		Path folder = Files.createDirectories(dir.resolve(sub));
		Path file = folder.resolve(rc + ".txt");
		Files.write(file, lines);
		Path sample = Path.of("samples", rc, rc + "_request.json");
		// Some families keep their request under CSV_FILE/1.0.0 with a lower-case name instead of
		// in the family folder.
		if (!Files.exists(sample)) {
			sample = Path.of("samples", rc, "CSV_FILE", "1.0.0", rc.toLowerCase() + "_request.json");
		}
		JsonObject request = JsonParser.parseString(Files.readString(sample)).getAsJsonObject();
		// The job id from the sample names the output folder and files, so it is read before the
		// request is rewritten.
		String job = request.get("jobProcessingId").getAsString();
		request.addProperty("returnFilePath", file.toString());
		if (headerJson != null) {
			request.addProperty("headerJsonBSR", headerJson);
		}
		Path requestFile = folder.resolve("request.json");
		Files.writeString(requestFile, request.toString());
		Validator.main(new String[] { requestFile.toString() });
		Path json = folder.resolve(job + "_OUT").resolve(job + ".json");
		// No JSON means the request was rejected before validation, and blankHeaderJsonIsRejected
		// relies on this null.
		if (!Files.exists(json)) {
			return null;
		}
		List<String> errors = new ArrayList<>();
		for (JsonElement e : JsonParser.parseString(Files.readString(json)).getAsJsonArray()) {
			JsonObject error = e.getAsJsonObject();
			// File-level errors carry errorTarget instead of rowNo, and the expectations show them
			// as "doc".
			String where = error.has("rowNo") ? error.get("rowNo").getAsString() : error.get("errorTarget").getAsString();
			errors.add(where + ":" + error.get("errorCode").getAsString());
		}
		// Sorting is by text, so "10:" comes before "5:". sorted() orders the expected list the
		// same way.
		errors.sort(null);
		// The HTML report must exist exactly when the error list is non-empty, and a clean file
		// must leave no report.
		assertEquals(!errors.isEmpty(), Files.exists(json.resolveSibling(job + ".html")), "HTML only on errors");
		return errors;
	}

	List<String> run(String rc, String sub, List<String> lines) throws Exception {
		return run(rc, sub, lines, null);
	}

	static List<String> sorted(String... errors) {
		List<String> list = new ArrayList<>(List.of(errors));
		list.sort(null);
		return list;
	}

	@ParameterizedTest
	@ValueSource(strings = { "R002", "R088" })
	void bsr1FixedWidth(String rc) throws Exception {
		List<String> lines = sample(rc + ".txt");
		assertEquals(List.of(), run(rc, "good", lines));

		String good = lines.get(1);
		lines.set(1, at(good, 0, "ac-0000001", 10, "40", 12, "31132024", 20, "1100  ", 26, "R2D2      ", 54,
				"00000000000000ABCD"));
		// Appended as row 3. It differs from the good row only in the field at position 54, and is
		// expected as 3:E01028.
		lines.add(at(good, 54, "000000999999999999"));
		// Row 4 is far shorter than a fixed-width row. E01013 is the code each family in this
		// class gives for a row of the wrong shape.
		lines.add("SHORT ROW");
		// a date that does not parse fails its own row's date checks; the rest of the file is checked
		lines.add(at(good, 12, "15AB2024"));
		assertEquals(sorted("1:E01021", "1:E01022", "1:E01023", "1:E01024", "1:E01025", "1:E01026", "1:E01027",
				"3:E01028", "4:E01013", "5:E01023", "5:E01024", "doc:E01001", "doc:E01002"), run(rc, "bad", lines));
	}

	@Test
	void bsr7DelimitedFileTypesDAndI() throws Exception {
		assertEquals(List.of(), run("R014", "good", sample("R014.txt")));
		assertEquals(List.of(), run("R014", "goodI", sample("R014_I.txt")));

		List<String> lines = sample("R014.txt");
		// Several fields are wrong at once on row 1. Row 2 becomes blank and gives E01014, and the
		// appended row 3 has a field layout the family rejects.
		lines.set(1, "ac-1|30|31132024|A VERY LONG HOLDER NAME|100|5|999");
		lines.set(2, "");
		lines.add("AC00000005|IN0001234567|01012024|5000|IN0001234567");
		assertEquals(sorted("1:E01021", "1:E01022", "1:E01023", "1:E01025", "1:E01028", "2:E01014", "3:E01013",
				"doc:E01002"), run("R014", "bad", lines));
	}

	@Test
	void r251ReliefMeasureRows() throws Exception {
		List<String> lines = sample("R251.txt");
		assertEquals(List.of(), run("R251", "good", lines));

		// row 1 (flag R) has a restructure date after the period end read from the header
		lines.set(1, at(lines.get(1), 121, "15052024"));
		// Row 2 gets an unexpected flag at position 120, and row 3 a changed account field.
		lines.set(2, at(lines.get(2), 120, "X"));
		lines.set(3, at(lines.get(3), 0, "ac-0000003"));
		// Row 4 is row 1 cut to 128 characters. It still carries the later restructure date set
		// above, but it is reported only for its length.
		lines.add(lines.get(1).substring(0, 128));
		assertEquals(sorted("1:E01024", "2:E01015", "3:E01021", "4:E01013", "doc:E01001", "doc:E01002"),
				run("R251", "bad", lines));
	}

	@Test
	void r250ReferenceFields() throws Exception {
		List<String> lines = sample("R250.txt");
		assertEquals(List.of(), run("R250", "good", lines));

		// Row 1 gets an impossible date and letters in numeric fields. Row 2 gets one extra
		// character, which changes its length.
		lines.set(1, at(lines.get(1), 10, "31132024", 36, "08X0", 40, "0001000A", 56, "B01 "));
		lines.set(2, lines.get(2) + "X");
		assertEquals(sorted("1:E01022", "1:E01023", "1:E01025", "1:E01026", "2:E01013", "doc:E01001"),
				run("R250", "bad", lines));
	}

	@Test
	void r146ItemCodesAgainstMasters() throws Exception {
		List<String> lines = sample("R146.txt");
		assertEquals(List.of(), run("R146", "good", lines));

		// R146 is comma-separated: rows 1 to 3 are replaced with a non-numeric row, out-of-range
		// codes and a blank field, and a short row 4 is appended.
		lines.set(1, "ITEM,GENDER");
		lines.set(2, "1,5,2,0,150");
		lines.set(3, "22,1,,3,x");
		lines.add("1,1,1");
		assertEquals(sorted("1:E01016", "2:E01022", "3:E01014", "3:E01022", "3:E01027", "4:E01013", "doc:E01002"),
				run("R146", "bad", lines));
	}

	@Test
	void unreadableHeaderLineStillGivesTheReport() throws Exception {
		// the header fields stay unset, so the header total checks fail in the engine instead of
		// ending the whole file as a technical error
		List<String> lines = sample("R002.txt");
		// Turning the header's colons into pipes leaves it unreadable, yet only the two file-level
		// codes are expected.
		lines.set(0, lines.get(0).replace(':', '|'));
		assertEquals(sorted("doc:E01001", "doc:E01002"), run("R002", "header", lines));
	}

	@Test
	void shortHeaderPeriodIsAnUnmappedPeriod() throws Exception {
		// "2024" lacks the quarter digit: the rows' quarters differ from the header, the run goes on
		List<String> lines = Files.readAllLines(Path.of("samples", "R327", "CSV_FILE", "1.0.0", "r327_good.txt"));
		lines.set(0, lines.get(0).replace(":20241:", ":2024:"));
		assertEquals(sorted("1:R327-QTR", "2:R327-QTR", "3:R327-QTR"), run("R327", "period", lines));
	}

	@Test
	void blankHeaderJsonIsRejected() throws Exception {
		// A header JSON of one space gives no JSON output, and no output folder under the sample's
		// job id is created.
		assertEquals(null, run("R002", "blank", sample("R002.txt"), " "));
		assertFalse(Files.exists(dir.resolve("blank").resolve("R002-sample_OUT")));
	}
}
