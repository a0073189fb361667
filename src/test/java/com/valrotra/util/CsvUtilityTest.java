/*
 * Runs the command-line entry point on the R011 sample while capturing standard output, then looks
 * in the printed formula result for the error count and one business error label.
 */
package com.valrotra.util;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import com.valrotra.controller.CsvValidatorProcessor;

/** Job 5 on i18c/R011: row 1 passes a rounded sum, an $AND/$OR comparison and a mandatory column; row 2 fails each. */
class CsvUtilityTest {

	@Test
	void onlyTheFailingRowIsReported() throws Exception {
		String dir = "src/test/resources/i18c/R011";
		// Standard output is redirected to a UTF-8 buffer and restored in finally, so later tests
		// print normally even if main throws.
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			// The single argument is comma-separated: return code, CSV path, rules XML, supporting
			// JSON and the mode word CSV.
			CsvValidatorProcessor.main(new String[] { "R011," + dir + ".csv," + dir + "_rules.xml," + dir + "_supporting.json,CSV" });
		} finally {
			System.setOut(old);
		}
		String result = out.toString("UTF-8");
		// Including the trailing comma pins the count at exactly 3, so a count such as 30 would
		// not match.
		assertTrue(result.contains("Formula Result - {\"errorCount\":3,"), result);
		assertTrue(result.contains("\"businessErrorCodeLabel\":\"Borrower Name_Mandatory\""), result);
	}
}
