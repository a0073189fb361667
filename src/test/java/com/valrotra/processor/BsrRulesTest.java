/*
 * Runs BSR return files through CSVBusinessValidationProcessor with models from the samples
 * directory. Header models and label maps come from each return's request JSON, and data rules
 * come from its CSV_FILE/1.0.0 data JSON. Each test writes its lines to a temp file, reads the
 * header into the model and copies the header totals into the total formulas before validating
 * rows, the order read keeps. Errors are reduced to sorted row:code strings.
 */
package com.valrotra.processor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.valrotra.bsr1bsr7.FileReader;
import com.valrotra.bsr1bsr7.bean.Bsr1DataInputModel;
import com.valrotra.bsr1bsr7.bean.Bsr1HeaderInputModel;
import com.valrotra.bsr1bsr7.bean.Bsr7DataInputModel;
import com.valrotra.bsr1bsr7.bean.ErrorDetails;
import com.valrotra.bsr1bsr7.bean.Formula;
import com.valrotra.bsr1bsr7.bean.HeaderDetail;

import service.ValidationService;

/**
 * Rules the BSR families rest on, run on the sample models: header validation as a public call,
 * the BSR1 row layout, the violation cap with batched evaluation, and the R251 relief-measure rows.
 */
class BsrRulesTest {

	static final Gson GSON = new Gson();
	/**
	 * The anonymous subclass keeps the Map<String, String> type for Gson, so the label lookups get
	 * string maps.
	 */
	static final Type MAP = new TypeToken<Map<String, String>>() {
	}.getType();

	@TempDir
	Path dir;

	final CSVBusinessValidationProcessor processor = new CSVBusinessValidationProcessor();

	static JsonObject request(String rc) throws Exception {
		// headerJsonBSR inside this request holds the header model as a JSON string, so header
		// parses it a second time.
		return JsonParser.parseString(Files.readString(Path.of("samples", rc, rc + "_request.json"))).getAsJsonObject();
	}

	static Bsr1HeaderInputModel header(String rc) throws Exception {
		return GSON.fromJson(request(rc).get("headerJsonBSR").getAsString(), Bsr1HeaderInputModel.class);
	}

	static <T> T data(String rc, Class<T> type) throws Exception {
		return GSON.fromJson(Files.readString(Path.of("samples", rc, "CSV_FILE", "1.0.0", rc + "_data.json")), type);
	}

	static Map<String, String> labels(String rc, String name) throws Exception {
		return GSON.fromJson(request(rc).get(name), MAP);
	}

	Path file(String... lines) throws Exception {
		// Each call makes a new temp file, so one test can hold several files; each line is
		// written with a line separator.
		return Files.write(Files.createTempFile(dir, "return", ".txt"), List.of(lines));
	}

	/** The header fields read from the file, with the header totals set as Validator sets them. */
	static Map<Integer, HeaderDetail> read(String rc, Path file, Map<String, Formula> totals) throws Exception {
		Bsr1HeaderInputModel model = header(rc);
		new FileReader().getBSR1Header(file.toString(), model);
		// Each total formula's headerPosition is parsed as a key into the header detail map, and
		// the value read there becomes its valueInHeader. A position absent from the map throws
		// NullPointerException.
		totals.values().forEach(t -> t.setValueInHeader(model.getHeaderDetail().get(Integer.parseInt(t.getHeaderPosition())).getHeaderVal()));
		return model.getHeaderDetail();
	}

	static List<String> codes(List<ErrorDetails> errors) {
		List<String> list = new ArrayList<>();
		// Row errors are keyed by row number and document errors by their error target, such as
		// doc; sorting makes the list independent of the order errors are found in.
		errors.forEach(e -> list.add((e.getRowNo() == null ? e.getErrorTarget() : e.getRowNo()) + ":" + e.getErrorCode()));
		list.sort(null);
		return list;
	}

	@Test
	void headerValidationReturnsFailedPositions() throws Exception {
		// Fields are colon-separated and the header ends with a semicolon. A null expected end
		// date leaves that comparison out, and an empty map means no position failed.
		String good = "BSR1:062024:BANK001:15072024:2:1500;";
		assertEquals(Map.of(), processor.getAndValidateBSRHeader(file(good).toString(), header("R002"), null));
		// Only the changed fields fail: BSR2 at position 0, BANK009 at 2, the date 15132024 with
		// month 13 at 3, and the total 15x0 at 5.
		assertEquals(Map.of(0, List.of("ER002T01031"), 2, List.of("ER002T01033"), 3, List.of("ER002T01034"), 5,
				List.of("ER002T01035")),
				processor.getAndValidateBSRHeader(file("BSR2:062024:BANK009:15132024:2:15x0;").toString(), header("R002"), null));
		// wrong separator: the header's identifier position carries the layout error
		assertEquals(Map.of(0, List.of("ER002T01030")),
				processor.getAndValidateBSRHeader(file(good.replace(':', '|')).toString(), header("R002"), null));
		// prepared before the end of the quarter
		assertEquals(Map.of(7, List.of("ER002T01037")),
				processor.getAndValidateBSRHeader(file(good.replace("15072024", "15062024")).toString(), header("R002"), null));
		// the period end date must be the one expected by the caller
		assertEquals(Map.of(1, List.of("E0730")), processor.getAndValidateBSRHeader(file(good).toString(), header("R002"), "30092024"));
		// the service call takes the model once the header file has been read into it
		Bsr1HeaderInputModel model = header("R251");
		new FileReader().getBSR1Header(file("R251:032024:BANK001:15032024:31032024:3:1600;").toString(), model);
		// Only position 4 fails here, with E1155.
		assertEquals(Map.of(4, List.of("E1155")), ValidationService.validateHeader(model));
		// A header file that does not exist gives null, not an empty map, so callers have to tell
		// the two apart.
		assertNull(processor.getAndValidateBSRHeader(dir.resolve("missing.txt").toString(), header("R002"), null));
		// a reporting date too short to read fails the header instead of passing it unchecked
		assertEquals(Map.of(0, List.of("ER002T01030")),
				processor.getAndValidateBSRHeader(file(good.replace("15072024", "1507")).toString(), header("R002"), null));
		// a header model without a reporting date still runs its field checks
		model = header("R002");
		model.getHeaderDetail().get(3).setHeaderName("#fileDate");
		assertEquals(Map.of(2, List.of("ER002T01033")),
				processor.getAndValidateBSRHeader(file(good.replace("BANK001", "BANK009")).toString(), model, null));
	}

	@Test
	void bsr1RowLayout() throws Exception {
		String good = Files.readAllLines(Path.of("samples", "R002", "R002.txt")).get(1);
		// Row 2 puts X at index 72, row 3 writes A: over 73 and 74, row 4 cuts the row to 94
		// characters and row 5 adds a trailing space. All four fail with E01013 while row 1
		// passes, so fixed positions and the row length are both checked.
		Path file = file("BSR1:062024:BANK001:15072024:5:500;", good, good.substring(0, 72) + "X" + good.substring(73),
				good.substring(0, 73) + "A:" + good.substring(75), good.substring(0, 93) + "X", good + " ");
		Bsr1DataInputModel model = data("R002", Bsr1DataInputModel.class);
		List<ErrorDetails> errors = processor.validateBSR1NewImplementation(file.toString(), model,
				labels("R002", "errorCodeLabelMap"), labels("R002", "errorCodeBusinessLabelMap"), 1000,
				read("R002", file, model.getHeaderValueValidatorMap()));
		// Row numbers count data rows from 1; the header is not counted.
		assertEquals(List.of("2:E01013", "3:E01013", "4:E01013", "5:E01013"), codes(errors));
	}

	@Test
	void violationCapStopsRowChecksButNotTheRowCount() throws Exception {
		// The header announces 6 rows but 7 follow, and every row carries the same fault.
		Path file = file("BSR7|D|062024|BANK001|15072024|6;", "A000000001|30|01012024|X|1|0|1", "A000000002|30|01012024|X|1|0|1",
				"A000000003|30|01012024|X|1|0|1", "A000000004|30|01012024|X|1|0|1", "A000000005|30|01012024|X|1|0|1",
				"A000000006|30|01012024|X|1|0|1", "A000000007|30|01012024|X|1|0|1");
		Bsr7DataInputModel model = data("R014", Bsr7DataInputModel.class);
		// Only the rules for file type D stay, matching the D in the header.
		model.getDataValidateDetail().values().removeIf(b -> !"D".equals(b.getFileType()));
		// rows are evaluated in batches of two; once more than two errors are held, later rows are
		// only counted
		List<ErrorDetails> errors = processor.validateBSR7NewImplementation(file.toString(), model,
				labels("R014", "errorCodeLabelMap"), labels("R014", "errorCodeBusinessLabelMap"), 2, 7,
				read("R014", file, model.getHeaderValueValidatorMap()));
		// Worked trace: the first batch, rows 1 and 2, holds 2 errors, not more than two, so rows
		// 3 and 4 are checked too. With 4 errors the row checks end and rows 5 to 7 are only
		// counted, yet the count mismatch is still reported with the actual 7.
		assertEquals(List.of("1:E01022", "2:E01022", "3:E01022", "4:E01022", "doc:E01002"), codes(errors));
		assertEquals("7", errors.get(4).getComparedValue());
	}

	@Test
	void r251MeasureFlagsAndDefaultValues() throws Exception {
		List<String> rows = Files.readAllLines(Path.of("samples", "R251", "R251.txt"));
		String r = rows.get(1), f = rows.get(2), n = rows.get(3);
		// an N row narrows the checks to the N fields, the next F row checks every field again, an R
		// row checks fields left at their default value, an F row does not
		Path file = file("R251:032024:BANK001:15042024:31032024:4:2600;", n, f.substring(0, 129) + "00000000ABCD",
				r.substring(0, 121) + "00000000000000000000", f);
		Bsr1DataInputModel model = data("R251", Bsr1DataInputModel.class);
		List<ErrorDetails> errors = processor.validateR251(file.toString(), model, labels("R251", "errorCodeLabelMap"),
				labels("R251", "errorCodeBusinessLabelMap"), 1000, read("R251", file, model.getHeaderValueValidatorMap()));
		// Row 2's altered tail fails with E01028 and row 3's zeroed tail with E01023, while rows 1
		// and 4 pass.
		assertEquals(List.of("2:E01028", "3:E01023"), codes(errors));
		// with a header of the wrong layout the end date comparison cannot be built, and the date
		// format check after it still runs
		file = file("R251:032024:BANK001:15042024:31032024:4;", f.substring(0, 121) + "3113202X" + f.substring(129));
		errors = processor.validateR251(file.toString(), model, labels("R251", "errorCodeLabelMap"),
				labels("R251", "errorCodeBusinessLabelMap"), 1000, read("R251", file, model.getHeaderValueValidatorMap()));
		// The row's date error is still reported beside the two document-level errors.
		assertEquals(List.of("1:E01023", "doc:E01001", "doc:E01002"), codes(errors));
	}
}
