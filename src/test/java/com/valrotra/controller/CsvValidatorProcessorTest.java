/*
 * Runs CsvValidatorProcessor.main with one comma-joined argument and returns what it printed, for
 * this class and the format tests.
 */
package com.valrotra.controller;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class CsvValidatorProcessorTest {

	static String runMain(String arg) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// System.out is swapped for a UTF-8 buffer and restored in finally, so other tests print
		// normally even when main throws.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			CsvValidatorProcessor.main(new String[] { arg });
		} finally {
			System.setOut(old);
		}
		return out.toString("UTF-8");
	}

	@Test
	void wrongArgumentCountIsRejected() throws Exception {
		// Only two comma-separated values are given, which must produce the invalid-parameters
		// message.
		assertTrue(runMain("R001,only-two").contains("Input parameters are not valid"));
	}
}
